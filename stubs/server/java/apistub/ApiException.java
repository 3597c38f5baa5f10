package apistub;

/** A refused request; answered as {"code":"<code>","data":{"error":"<message>"}}. */
public class ApiException extends Exception {

    private final String code;

    public ApiException(String message) {
        this(Reply.CODE_ERROR, message);
    }

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
