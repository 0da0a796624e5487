/*
 * Immutable pair of a numeric code and a message, and getCode returns the public code field.
 */
package app.sdk.client.core.http;

public class Result {
    public final int code;
    public final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
