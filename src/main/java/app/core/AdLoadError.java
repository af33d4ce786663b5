/*
 * Immutable pair of an error code in text and its message, passed to Listener.onLoadFailed when a
 * load fails.
 */
package app.core;

public class AdLoadError {
    private final String code;
    private final String message;

    public AdLoadError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
