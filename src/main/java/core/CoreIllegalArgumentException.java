/*
 * Unchecked exception for illegal arguments whose four constructors pass message and cause
 * straight to RuntimeException.
 */
package core;

public class CoreIllegalArgumentException extends RuntimeException {
    public CoreIllegalArgumentException() {
        super();
    }

    public CoreIllegalArgumentException(String message) {
        super(message);
    }

    public CoreIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoreIllegalArgumentException(Throwable cause) {
        super(cause);
    }
}
