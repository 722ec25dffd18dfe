package app.encoders;

/**
 * An enum whose encoded value is its own number, not its ordinal.
 */
public interface NumberedEnum {
    int getNumber();
}
