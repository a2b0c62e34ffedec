package errors;

/**
 * A player failure with its code (2: no rendition without a video).
 */
public class PlayerException extends RuntimeException {
    private final int code;

    public PlayerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
