// Part of the backend stand-in server: the Dispatcher that hands each request to the route registered for its path.
package server;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes by method and path. A path may hold {name} segments ({@link Call#pathParam}). A handler returns the
 * response (see {@link Envelope}); throwing {@link Reject} answers with its code and message.
 */
public final class Router extends Dispatcher {
    /** A route's work. */
    public interface Handler {
        okhttp3.mockwebserver.MockResponse handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    private final StandInServer server;
    private final List<Route> routes = new ArrayList<>();

    Router(StandInServer server) {
        this.server = server;
    }

    public void get(String path, Handler handler) {
        routes.add(new Route("GET", path, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", path, handler));
    }

    /** Any method (PUT, DELETE, a WebSocket upgrade...). */
    public void any(String path, Handler handler) {
        routes.add(new Route(null, path, handler));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Call call = new Call(server, request);
        server.record(call);
        String[] parts = call.path.split("/");
        for (Route route : routes) {
            if (route.method != null && !route.method.equals(call.method) || !matches(route.parts, parts, call)) {
                continue;
            }
            try {
                synchronized (server) {
                    return route.handler.handle(call);
                }
            } catch (Reject r) {
                return Envelope.fail(r.code, r.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return Envelope.fail("500", String.valueOf(e));
            }
        }
        return new MockResponse().setResponseCode(404).setBody("no route: " + call.method + " " + call.path);
    }

    private static boolean matches(String[] pattern, String[] parts, Call call) {
        if (pattern.length != parts.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                continue;
            }
            if (!p.equals(parts[i])) {
                return false;
            }
        }
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                call.pathParams.put(p.substring(1, p.length() - 1), parts[i]);
            }
        }
        return true;
    }
}
