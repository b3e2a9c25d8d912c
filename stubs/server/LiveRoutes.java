// Part of the backend stand-in server: the live classes (LiveService, jxa /jingxiaoai/...) area.
package server;

/** Endpoints of live classes (LiveService, jxa /jingxiaoai/...). Register each with router.get/post; read the data with server.list(key). */
final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StandInServer server, Router router) {
    }
}
