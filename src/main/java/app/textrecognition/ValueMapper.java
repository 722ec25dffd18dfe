/*
 * Maps one object to another through its single abstract method.
 */
package app.textrecognition;

public interface ValueMapper {
    Object map(Object value);
}
