// Stands in for the app's backend (the /kaoyanProd/... services, the jxa /jingxiaoai/... services and the
// scoring WebSocket): one in-process server, state in memory, seeded from a JSON data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The backend stand-in. {@link #start} seeds the state from a data file (null: the default {@code stubs/server/data.json})
 * and serves every area's routes; {@link #hostPort()} is what the app's {@code backend} setting takes.
 */
public final class StandInServer {
    /** The default data file, relative to the project's root. */
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final MockWebServer web = new MockWebServer();
    private final Router router = new Router(this);
    private final JsonObject data;
    private final List<Call> log = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> tokenProblems = new HashMap<>();
    private final Random random = new Random();

    private StandInServer(JsonObject data) {
        this.data = data;
        AccountRoutes.register(this, router);
        CourseRoutes.register(this, router);
        LiveRoutes.register(this, router);
        OrderRoutes.register(this, router);
        QuestionRoutes.register(this, router);
        WordRoutes.register(this, router);
        web.setDispatcher(router);
    }

    /** Starts a server on the given port (0: a free one) with the data of the given file (null: the default data). */
    public static StandInServer start(File dataFile, int port) throws IOException {
        StandInServer server = new StandInServer(readData(dataFile));
        server.web.start(InetAddress.getLoopbackAddress(), port);
        return server;
    }

    private static JsonObject readData(File dataFile) throws IOException {
        File file = dataFile != null ? dataFile : new File(DEFAULT_DATA);
        if (!file.isFile()) {
            file = new File(System.getProperty("user.dir"), DEFAULT_DATA);
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** host:port, the value of the app's {@code backend} setting. */
    public String hostPort() {
        return web.getHostName() + ":" + web.getPort();
    }

    public void shutdown() {
        try {
            web.shutdown();
        } catch (IOException ignored) {
            // already down
        }
    }

    // ---- state ----

    /** The whole data, as seeded and changed since. Guard changes with {@code synchronized (server)}. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The array under the given key, created empty when the data has none. */
    public synchronized JsonArray list(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The first object of list(key) whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String key, String field, Object value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The next free numeric id of list(key) (field "id"). */
    public synchronized int nextId(String key) {
        int max = 0;
        for (JsonElement e : list(key)) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    // ---- SMS codes and tokens ----

    /** Issues a fresh 6-digit code for the phone and keeps it; a test reads it with {@link #smsCode}. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether the code is the one last sent to the phone. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Hands out a new token for the user; the user's older tokens now answer "logged in elsewhere" (503). */
    public synchronized String issueToken(int userId) {
        return newToken("k", userId);
    }

    /** Hands out a new jxa token (the live services' own session), apart from the app's token. */
    public synchronized String issueJxaToken(int userId) {
        return newToken("j", userId);
    }

    private String newToken(String kind, int userId) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getKey().startsWith(kind) && e.getValue() == userId && !tokenProblems.containsKey(e.getKey())) {
                tokenProblems.put(e.getKey(), Envelope.TOKEN_ELSEWHERE);
            }
        }
        String token = kind + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(userId);
        tokens.put(token, userId);
        return token;
    }

    /** Makes the token answer "timed out" (501) from now on; for tests. */
    public synchronized void expireToken(String token) {
        tokenProblems.put(token, Envelope.TOKEN_TIMEOUT);
    }

    /** Ends the token (log out): it answers as unknown (502) from now on. */
    public synchronized void dropToken(String token) {
        tokens.remove(token);
        tokenProblems.remove(token);
    }

    // ---- request log ----

    synchronized void record(Call call) {
        log.add(call);
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Call> requests() {
        return new ArrayList<>(log);
    }

    /** The requests received on the path (without query), oldest first. */
    public synchronized List<Call> requests(String path) {
        List<Call> found = new ArrayList<>();
        for (Call c : log) {
            if (c.path.equals(path)) {
                found.add(c);
            }
        }
        return found;
    }

    /** The last request received on the path, or null. */
    public synchronized Call lastRequest(String path) {
        List<Call> found = requests(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs the server until the process is killed. Args: [data file]. Prints host:port. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? new File(args[0]) : null, 0);
        System.out.println(server.hostPort());
        Thread.currentThread().join();
    }
}
