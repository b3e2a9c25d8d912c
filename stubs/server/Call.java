// Part of the backend stand-in server: one received request, with its params read from query, form, multipart or JSON.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A request as routes read it and as tests find it in the server's log. */
public final class Call {
    public final String method;
    /** The path without query, e.g. /kaoyanProd/api/user/login. */
    public final String path;
    public final RecordedRequest request;
    /** The body as text ("" when none). */
    public final String body;
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final StandInServer server;
    private JsonObject json;

    Call(StandInServer server, RecordedRequest request) {
        this.server = server;
        this.request = request;
        this.method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        this.path = url != null ? url.encodedPath() : String.valueOf(request.getPath());
        this.body = request.getBody().clone().readUtf8();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        readBody();
    }

    private void readBody() {
        String type = request.getHeader("Content-Type");
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        try {
            if (mediaType != null && "multipart".equals(mediaType.type())) {
                try (MultipartReader reader = new MultipartReader(new Buffer().writeUtf8(body), mediaType.parameter("boundary"))) {
                    MultipartReader.Part part;
                    while ((part = reader.nextPart()) != null) {
                        String disposition = part.headers().get("Content-Disposition");
                        String name = disposition == null ? null : between(disposition, "name=\"", "\"");
                        String value = part.body().readUtf8();
                        if (name != null) {
                            params.put(name, value);
                        }
                    }
                }
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (body.trim().startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable body leaves only the query params
        }
    }

    private static String between(String s, String start, String end) {
        int a = s.indexOf(start);
        if (a < 0) {
            return null;
        }
        a += start.length();
        int b = s.indexOf(end, a);
        return b < 0 ? null : s.substring(a, b);
    }

    /** A param from the query, a form or multipart field, or a top-level JSON field; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The first of the names that is present, e.g. param("phoneNumber", "phone"). */
    public String param(String... names) {
        for (String n : names) {
            if (params.get(n) != null) {
                return params.get(n);
            }
        }
        return null;
    }

    /** A param that must be present and non-empty; else the request is refused (400). */
    public String required(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new Reject(Envelope.BAD_REQUEST, "缺少参数 " + name);
        }
        return v;
    }

    public int intParam(String name, int fallback) {
        String v = params.get(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The bytes of the request's file part (multipart), or the whole body. */
    public byte[] filePart() throws IOException {
        String type = header("Content-Type");
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        if (mediaType != null && "multipart".equals(mediaType.type())) {
            try (MultipartReader reader = new MultipartReader(request.getBody().clone(), mediaType.parameter("boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    if (disposition != null && disposition.contains("filename")) {
                        return part.body().readByteArray();
                    }
                }
            }
        }
        return request.getBody().clone().readByteArray();
    }

    /** All params read, in order. */
    public Map<String, String> params() {
        return new LinkedHashMap<>(params);
    }

    /** The JSON body, or null when the body is not a JSON object. */
    public JsonObject json() {
        return json;
    }

    /** A {name} segment of the route's path. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String header(String name) {
        return request.getHeader(name);
    }

    /**
     * The token the request carries: header {@code token}, header {@code Authorization} ("Bearer " dropped; the jxa
     * client sends {@code authorization: Bearer <jxa token>}), or param {@code token}; null when none.
     */
    public String token() {
        String t = header("token");
        if (t == null || t.isEmpty()) {
            t = header("Authorization");
            if (t != null && t.regionMatches(true, 0, "Bearer ", 0, 7)) {
                t = t.substring(7).trim();
            }
        }
        if (t == null || t.isEmpty() || "null".equals(t)) {
            t = param("token");
        }
        return t == null || t.isEmpty() || "null".equals(t) ? null : t;
    }

    /**
     * The user the token belongs to (the object of data "users"). Otherwise the request is refused: a given token
     * with the app's token codes, 501 timed out, 502 unknown, 503 logged in elsewhere; no token as a logged-out
     * user's (400); jxa paths (/jingxiaoai/, /services/) with 401.
     */
    public JsonObject user() {
        String token = token();
        boolean jxa = path.startsWith("/jingxiaoai/") || path.startsWith("/services/");
        if (token == null && !jxa) {
            throw new Reject(Envelope.BAD_REQUEST, "请先登录");
        }
        String problem = token == null ? Envelope.TOKEN_ERROR : server.tokenProblems.get(token);
        if (problem == null && !server.tokens.containsKey(token)) {
            problem = Envelope.TOKEN_ERROR;
        }
        if (problem != null) {
            if (jxa) {
                throw new Reject(Envelope.JXA_UNAUTHORIZED, "账号信息已过期");
            }
            throw new Reject(problem, Envelope.TOKEN_ELSEWHERE.equals(problem) ? "账号已在其他设备登录"
                    : Envelope.TOKEN_TIMEOUT.equals(problem) ? "登录已超时" : "请先登录");
        }
        JsonObject user = server.find("users", "id", server.tokens.get(token));
        if (user == null) {
            throw new Reject(Envelope.TOKEN_ERROR, "请先登录");
        }
        return user;
    }

    /** The token's user, or null for a request with no token (a logged-out user); a bad token is refused as by user(). */
    public JsonObject userOrNone() {
        return token() == null ? null : user();
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
