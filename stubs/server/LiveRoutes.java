// Part of the backend stand-in server: the live classes (LiveService, jxa /jingxiaoai/...) area.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of live classes (LiveService, jxa /jingxiaoai/...), from data "liveCourses" (each course with its
 * teachers, slides, announcements, ads, welfare items, adviser and settings) and "liveComments" (courseId, userName,
 * content, time, timelongFromStart, role). What users do is kept: "liveJoins" (sign-ups), "livePresence" (who is in
 * which room), "liveEvaluations". A priced course is entered only when "livePaid" holds the user (nothing here adds
 * one: billing answers unpaid). The live tab's purchased courses are the user's "purchases" of "courses".
 */
final class LiveRoutes {
    private static final String J = "/jingxiaoai";
    private static final String L = J + "/v3/liveCourse";

    private LiveRoutes() {
    }

    static void register(StandInServer server, Router router) {
        router.get(J + "/getBasicInfoOfUser", call -> {
            JsonObject user = call.user();
            JsonObject data = new JsonObject();
            data.addProperty("userId", user.get("id").getAsString());
            data.add("nickname", user.get("nickName"));
            data.add("profilePicUrl", user.get("headImage"));
            data.addProperty("sex", user.has("sex") ? user.get("sex").getAsString() : "0");
            return Envelope.ok(data);
        });
        // the live tab's list, page by page
        router.get(L + "/getCoursesList/{pageSize}/{currentPage}/{platformType}", call -> {
            JsonObject user = call.user();
            JsonArray all = new JsonArray();
            for (JsonElement e : server.list("liveCourses")) {
                all.add(listItem(server, e.getAsJsonObject(), user));
            }
            int page = Integer.parseInt(call.pathParam("currentPage"));
            int size = Integer.parseInt(call.pathParam("pageSize"));
            JsonObject data = Paging.page(all, page, size);
            data.add("courses", data.remove("list"));
            data.addProperty("shareUrl", "https://www.edu-platform.example/live/share");
            data.addProperty("selfWebviewUrl", "https://www.edu-platform.example/live/detail");
            return Envelope.ok(data);
        });
        // sign-up: the user joins the course (once)
        router.get(L + "/joinCourseImmediately/{id}", call -> {
            JsonObject user = call.user();
            JsonObject course = course(server, call.pathParam("id"));
            if (!joined(server, user, course)) {
                JsonObject join = new JsonObject();
                join.add("userId", user.get("id"));
                join.add("courseId", course.get("courseId"));
                server.list("liveJoins").add(join);
            }
            JsonObject data = new JsonObject();
            data.addProperty("success", 1);
            data.add("recordResourseUrl", course.get("recordResourseUrl"));
            return Envelope.ok(data);
        });
        router.get(L + "/getCourseInfoById/{id}", call -> Envelope.ok(detail(server, course(server, call.pathParam("id")), call.user())));
        router.get(L + "/getLivingPageInfo/{id}", call -> Envelope.ok(room(server, call)));
        router.get(L + "/getLivingPageInfo/{id}/{aicourseid}", call -> Envelope.ok(room(server, call)));
        router.get(L + "/getCourseRecommandData/{id}", call -> {
            JsonObject user = call.user();
            JsonObject data = new JsonObject();
            data.add("coursesRecommend", recommended(server, course(server, call.pathParam("id")), user));
            return Envelope.ok(data);
        });
        Router.Handler enter = call -> presence(server, call, true);
        Router.Handler leave = call -> presence(server, call, false);
        router.get(L + "/notifyInRoom/{id}", enter);
        router.get(L + "/notifyInRoom/{id}/{isDurPlayback}", enter);
        router.get(L + "/notifyLeaveRoom/{id}", leave);
        router.get(L + "/notifyLeaveRoom/{id}/{isDurPlayback}", leave);
        // the room's older comments: the `limit` latest before endTime, oldest first
        router.post(L + "/getCommentsBeforeByTimeAndLimit", call -> {
            call.user();
            JsonObject course = course(server, call.required("courseId"));
            String end = call.required("endTime");
            int limit = call.intParam("limit", 25);
            JsonArray before = new JsonArray();
            for (JsonObject c : comments(server, course)) {
                if (c.get("time").getAsString().compareTo(end) < 0) {
                    before.add(c);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, before.size() - limit); i < before.size(); i++) {
                page.add(before.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("comments", page);
            return Envelope.ok(data);
        });
        // the replay's comments made between startPoint and endPoint ms of the class
        router.post(L + "/getCommentsByTimeRange", call -> {
            call.user();
            JsonObject course = course(server, call.required("courseId"));
            long from = Long.parseLong(call.required("startPoint"));
            long to = Long.parseLong(call.required("endPoint"));
            JsonArray span = new JsonArray();
            for (JsonObject c : comments(server, course)) {
                long t = c.get("timelongFromStart").getAsLong();
                if (t >= from && t < to) {
                    span.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("comments", span);
            return Envelope.ok(data);
        });
        // star 1-5, labels (a JSON array), content; one rating a user and course
        router.post(L + "/evaluateCourse", call -> {
            JsonObject user = call.user();
            JsonObject course = course(server, call.required("courseId"));
            int star = call.intParam("star", 0);
            if (star < 1 || star > 5) {
                throw new Reject(Envelope.BAD_REQUEST, "请选择评分");
            }
            if (evaluated(server, user, course)) {
                throw new Reject(Envelope.BAD_REQUEST, "已评价过该课程");
            }
            JsonObject e = new JsonObject();
            e.add("userId", user.get("id"));
            e.add("courseId", course.get("courseId"));
            e.addProperty("star", star);
            e.addProperty("labels", call.param("labels"));
            e.addProperty("content", call.param("content"));
            server.list("liveEvaluations").add(e);
            return Envelope.ok();
        });
        // the live tab's purchased courses: the user's bought courses ("purchases"), page by page
        router.get("/kaoyanProd/v1/netem/course/myCourseListLimit", call -> {
            JsonObject user = call.user();
            JsonArray mine = new JsonArray();
            for (JsonElement e : server.list("purchases")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject c = server.find("courses", "id", p.get("courseId").getAsString());
                if (p.get("userId").getAsInt() == user.get("id").getAsInt() && c != null) {
                    mine.add(CourseRoutes.course(server, c, user.get("id").getAsInt()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("courseInfo", Paging.slice(mine, call.intParam("page", 1), call.intParam("pageSize", 10)));
            return Envelope.ok(data);
        });
        router.post("/services/v1/discover/liveCourse/getClassAdviserInfo", call -> {
            call.user();
            JsonObject course = course(server, call.required("liveCourseId"));
            if (!course.has("adviser")) {
                throw new Reject(Envelope.BAD_REQUEST, "暂无班主任");
            }
            return Envelope.ok(course.get("adviser"));
        });
    }

    private static JsonObject course(StandInServer server, String id) {
        JsonObject course = server.find("liveCourses", "courseId", id);
        if (course == null) {
            throw new Reject(Envelope.BAD_REQUEST, "课程不存在");
        }
        return course;
    }

    private static boolean has(StandInServer server, String key, JsonObject user, JsonObject course) {
        for (JsonElement e : server.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user.get("id").getAsInt()
                    && o.get("courseId").getAsInt() == course.get("courseId").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    private static boolean joined(StandInServer server, JsonObject user, JsonObject course) {
        return has(server, "liveJoins", user, course);
    }

    private static boolean evaluated(StandInServer server, JsonObject user, JsonObject course) {
        return has(server, "liveEvaluations", user, course);
    }

    /** 1 when the user may attend: a free course, or a priced one the user has paid for. */
    private static int purchased(StandInServer server, JsonObject course, JsonObject user) {
        return course.get("price").getAsInt() == 0 || has(server, "livePaid", user, course) ? 1 : 0;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject listItem(StandInServer server, JsonObject course, JsonObject user) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"courseId", "name", "roomId", "fromTime", "toTime", "guidePicUrl", "status",
                "survival", "price", "recordResourseUrl", "liveCourseLabel", "type"}) {
            item.add(key, course.get(key));
        }
        item.addProperty("purchaseStatus", purchased(server, course, user));
        item.addProperty("studentCanInRoomNow", course.get("status").getAsInt() == 4);
        JsonArray teachers = new JsonArray();
        for (JsonElement t : course.getAsJsonArray("teachers")) {
            JsonObject teacher = new JsonObject();
            teacher.add("name", t.getAsJsonObject().get("name"));
            teacher.add("profilePicUrl", t.getAsJsonObject().get("profilePicUrl"));
            teachers.add(teacher);
        }
        item.add("teacherSetting", teachers);
        return item;
    }

    private static JsonObject detail(StandInServer server, JsonObject course, JsonObject user) {
        JsonObject main = course.getAsJsonArray("teachers").get(0).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.add("liveCourseName", course.get("name"));
        for (String key : new String[]{"fromTime", "toTime", "status", "survival", "price", "roomId",
                "recordResourseUrl", "liveCourseLabel", "shareSetting", "operationSetting"}) {
            d.add(key, course.get(key));
        }
        d.add("imageUrl", course.get("guidePicUrl"));
        d.add("courseIntro", course.get("intro"));
        d.add("teacherName", main.get("name"));
        d.add("teacherProfilePicUrl", main.get("profilePicUrl"));
        d.addProperty("purchaseStatus", purchased(server, course, user));
        int joins = 0;
        for (JsonElement e : server.list("liveJoins")) {
            if (e.getAsJsonObject().get("courseId").getAsInt() == course.get("courseId").getAsInt()) {
                joins++;
            }
        }
        d.addProperty("appointmentCount", joins);
        return d;
    }

    /** The living-page info; a priced course the user has not paid for is refused. */
    private static JsonObject room(StandInServer server, Call call) {
        JsonObject user = call.user();
        JsonObject course = course(server, call.pathParam("id"));
        if (purchased(server, course, user) == 0) {
            throw new Reject(Envelope.BAD_REQUEST, "请先购买课程");
        }
        JsonObject c = new JsonObject();
        for (String key : new String[]{"name", "roomId", "status", "fromTime", "toTime", "commentSupport",
                "recordResourseUrl", "studentHotWords", "shareSetting"}) {
            c.add(key, course.get(key));
        }
        JsonObject teachers = new JsonObject();
        teachers.add("teahers", course.get("teachers"));
        c.add("teacherSetting", teachers);
        JsonObject setting = new JsonObject();
        setting.add("coursewareInfos", course.get("courseware"));
        c.add("courseSetting", setting);
        c.add("evaluationSetting", course.get("evaluation"));
        c.addProperty("bannedAll", false);
        c.addProperty("selfHasBeenBanned", false);
        JsonArray last = new JsonArray();
        java.util.List<JsonObject> all = comments(server, course);
        for (JsonObject comment : all.subList(Math.max(0, all.size() - 20), all.size())) {
            last.add(comment);
        }
        JsonObject d = new JsonObject();
        d.addProperty("userIdForIm", "u" + user.get("id").getAsString());
        d.addProperty("userSigForIm", "sig-u" + user.get("id").getAsString() + "-" + course.get("roomId").getAsString());
        d.addProperty("refreshInfoTime", 15);
        d.addProperty("hasEvaluateCourse", evaluated(server, user, course));
        d.addProperty("shareUrl", "https://www.edu-platform.example/live/share");
        d.addProperty("selfWebviewUrl", "https://www.edu-platform.example/live/detail");
        d.addProperty("welfareUrl", "https://www.edu-platform.example/live/welfare");
        d.addProperty("courseRealStartTime", course.get("status").getAsInt() >= 4 ? text(course, "fromTime") : "");
        d.add("course", c);
        d.add("announcements", course.get("announcements"));
        d.add("commentsLast", last);
        d.add("coursesRecommend", recommended(server, course, user));
        d.add("advertisements", course.get("advertisements"));
        d.add("welfarePopHistory", course.has("welfare") ? course.get("welfare") : new JsonArray());
        return d;
    }

    /** The other courses, not yet over, as recommendations. */
    private static JsonArray recommended(StandInServer server, JsonObject course, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.list("liveCourses")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("courseId").getAsInt() != course.get("courseId").getAsInt() && other.get("status").getAsInt() < 5) {
                out.add(listItem(server, other, user));
            }
        }
        return out;
    }

    /** The course's comments in time order. */
    private static java.util.List<JsonObject> comments(StandInServer server, JsonObject course) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : server.list("liveComments")) {
            if (e.getAsJsonObject().get("courseId").getAsInt() == course.get("courseId").getAsInt()) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        return out;
    }

    private static okhttp3.mockwebserver.MockResponse presence(StandInServer server, Call call, boolean in) {
        JsonObject user = call.user();
        JsonObject course = course(server, call.pathParam("id"));
        JsonArray presence = server.list("livePresence");
        for (int i = presence.size() - 1; i >= 0; i--) {
            JsonObject p = presence.get(i).getAsJsonObject();
            if (p.get("userId").getAsInt() == user.get("id").getAsInt()
                    && p.get("courseId").getAsInt() == course.get("courseId").getAsInt()) {
                presence.remove(i);
            }
        }
        if (in) {
            JsonObject p = new JsonObject();
            p.add("userId", user.get("id"));
            p.add("courseId", course.get("courseId"));
            p.addProperty("replay", call.pathParam("isDurPlayback") != null);
            presence.add(p);
        }
        return Envelope.ok();
    }
}
