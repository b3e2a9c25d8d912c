// Part of the backend stand-in server: the courses (Course1Service, CourseService, CourseAllService...) area.
package server;

/** Endpoints of courses (Course1Service, CourseService, CourseAllService...). Register each with router.get/post; read the data with server.list(key). */
final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(StandInServer server, Router router) {
    }
}
