// Part of the backend stand-in server: the vocabulary (com.example.libwords services and the scoring WebSocket) area.
package server;

/** Endpoints of vocabulary (com.example.libwords services and the scoring WebSocket). Register each with router.get/post; read the data with server.list(key). */
final class WordRoutes {
    private WordRoutes() {
    }

    static void register(StandInServer server, Router router) {
    }
}
