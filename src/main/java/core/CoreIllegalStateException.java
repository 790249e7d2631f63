/*
 * Final unchecked exception for illegal state, with the usual message and cause constructors
 * delegating to RuntimeException.
 */
package core;

public final class CoreIllegalStateException extends RuntimeException {
    public CoreIllegalStateException() {
        super();
    }

    public CoreIllegalStateException(String message) {
        super(message);
    }

    public CoreIllegalStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoreIllegalStateException(Throwable cause) {
        super(cause);
    }
}
