/*
 * Wraps Collections.singletonList, giving an immutable one-element list that may hold null, with a
 * Kotlin not-null check on the result.
 */
package app.textrecognition;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class Lists {
    public static List singletonOf(Object obj) {
        List singletonList = Collections.singletonList(obj);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(...)");
        return singletonList;
    }
}
