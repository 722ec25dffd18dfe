/*
 * A SparseArray subclass that adds no members of its own.
 */
package app.location;

import android.util.SparseArray;

public final class CustomSparseArray extends SparseArray {}
