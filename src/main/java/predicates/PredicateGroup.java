package predicates;

import java.io.Serializable;

// Written from its callers in the visitor-chat SDK: a settings value (a group of conditions) that the
// models only hold and compare.
public final class PredicateGroup implements Serializable {
}
