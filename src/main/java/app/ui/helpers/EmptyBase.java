/*
 * Declares no members; being abstract, it can only be subclassed.
 */
package app.ui.helpers;

public abstract class EmptyBase {
}
