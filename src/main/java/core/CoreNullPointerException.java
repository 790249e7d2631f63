/*
 * NullPointerException subclass offering only no-argument and message constructors, with no cause.
 */
package core;

public class CoreNullPointerException extends NullPointerException {
    public CoreNullPointerException() {
        super();
    }

    public CoreNullPointerException(String message) {
        super(message);
    }
}
