package apistub;

/** Answers one request path. Throw {@link ApiException} to answer the error form. */
public interface Handler {

    Reply handle(Request req) throws ApiException;
}
