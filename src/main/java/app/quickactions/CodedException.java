package app.quickactions;

/** Error class for Pigeon errors. */
public final class CodedException extends RuntimeException {

  /** The error code. */
  public final String code;

  /** The error details. */
  public final Object details;

  /**
   * The message goes to RuntimeException; code and details are kept alongside unchanged.
   */
  public CodedException(String code, String message, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }
}
