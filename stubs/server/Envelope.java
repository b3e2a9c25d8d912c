// Part of the backend stand-in server: the app's response envelope {"code": "200", "msg": ..., "data": ...}.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * Both clients read the same shape: the /kaoyanProd services' BaseResponse and the jxa services' BaseJson and
 * result beans all hold a text code ("200" is success), msg and data (jxa's login adds a top-level token).
 */
public final class Envelope {
    public static final String SUCCESS = "200";
    /** Token codes of the /kaoyanProd services (the app's TokenErrorType): timed out, unknown, logged in elsewhere. */
    public static final String TOKEN_TIMEOUT = "501";
    public static final String TOKEN_ERROR = "502";
    public static final String TOKEN_ELSEWHERE = "503";
    /** The jxa services' "account expired" code. */
    public static final String JXA_UNAUTHORIZED = "401";
    /** A request the server refuses (wrong code, wrong password, missing field...). */
    public static final String BAD_REQUEST = "400";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Envelope() {
    }

    /** Success with the data (any bean, map, list or JsonElement; null allowed). */
    public static MockResponse ok(Object data) {
        return json(envelope(SUCCESS, "success", data));
    }

    public static MockResponse ok() {
        return ok(null);
    }

    /** Failure with the app's code and message. */
    public static MockResponse fail(String code, String msg) {
        return json(envelope(code, msg, null));
    }

    /** The envelope object, for routes that add fields (e.g. jxa's top-level token). */
    public static JsonObject envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** Any JSON body with HTTP 200. */
    public static MockResponse json(Object body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body));
    }
}
