/*
 * Empty abstract parent that marks its subclasses as Serializable without adding members.
 */
package app.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
