// Part of the backend stand-in server: the the question bank (com.example.libquestionbank services) area.
package server;

/** Endpoints of the question bank (com.example.libquestionbank services). Register each with router.get/post; read the data with server.list(key). */
final class QuestionRoutes {
    private QuestionRoutes() {
    }

    static void register(StandInServer server, Router router) {
    }
}
