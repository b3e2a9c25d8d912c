// Part of the backend stand-in server: thrown by a route to answer with the app's error envelope.
package server;

/** Answers the request with {@code {"code": code, "msg": message, "data": null}}. */
public final class Reject extends RuntimeException {
    public final String code;

    public Reject(String code, String message) {
        super(message);
        this.code = code;
    }
}
