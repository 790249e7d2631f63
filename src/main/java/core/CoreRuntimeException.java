/*
 * Final general unchecked exception whose four constructors pass message and cause directly to
 * RuntimeException.
 */
package core;

public final class CoreRuntimeException extends RuntimeException {
    public CoreRuntimeException() {
        super();
    }

    public CoreRuntimeException(String message) {
        super(message);
    }

    public CoreRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoreRuntimeException(Throwable cause) {
        super(cause);
    }
}
