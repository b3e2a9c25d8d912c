// Part of the backend stand-in server: the courses area (home page, categories, course lists, bundles, course
// detail, the customer-service bot, play records and play logs).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of Course1Service, CourseService, ChatService and PlayEventService.
 * Data: "banners", "yearClasses" (each with its "homeClassList"), "subClasses", "courses", "unitePays" (bundles,
 * "courses" holds course ids), "bot" (first message and "answers" with "keywords"). A course
 * counts as bought only when "purchases" holds {userId, courseId}; nothing here writes it (billing answers unpaid).
 */
final class CourseRoutes {
    private static final String K = "/kaoyanProd";

    private CourseRoutes() {
    }

    static void register(StandInServer server, Router router) {
        router.get(K + "/api/banner/list", call -> {
            Integer user = userId(call);
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("payed", b.has("courseId") && bought(server, user, b.get("courseId").getAsString()));
                out.add(b);
            }
            return Envelope.ok(out);
        });
        router.get(K + "/api/yearclass/home", call -> Envelope.ok(server.list("yearClasses")));
        // ?type: the sub-categories of a category
        router.get(K + "/api/class/home/sub", call -> {
            String type = call.required("type");
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("subClasses")) {
                if (type.equals(text(e.getAsJsonObject(), "type"))) {
                    out.add(e);
                }
            }
            return Envelope.ok(out);
        });
        // ?pageSize&page&yearExamClassTypeId: the featured courses of the year, and its bundles
        router.get(K + "/v1/netem/course/homeRecommendList", call -> {
            String year = call.required("yearExamClassTypeId");
            Integer user = userId(call);
            JsonArray courses = new JsonArray();
            for (JsonElement e : server.list("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (year.equals(text(c, "yearExamClassTypeId")) && c.has("recommend") && c.get("recommend").getAsBoolean()) {
                    courses.add(course(server, c, user));
                }
            }
            JsonArray bundles = new JsonArray();
            for (JsonElement e : server.list("unitePays")) {
                if (year.equals(text(e.getAsJsonObject(), "yearExamClassTypeId"))) {
                    bundles.add(bundle(server, e.getAsJsonObject(), user));
                }
            }
            JsonObject data = new JsonObject();
            data.add("courseInfo", Paging.slice(courses, call.intParam("page", 1), call.intParam("pageSize", 10)));
            data.add("unitePays", bundles);
            return Envelope.ok(data);
        });
        // ?pos&subClassId&pageSize&page: the courses and bundles of a sub-category, one page
        router.get(K + "/api/class/courseListNew", call -> {
            String sub = call.required("subClassId");
            Integer user = userId(call);
            JsonArray all = new JsonArray();
            for (JsonElement e : server.list("courses")) {
                if (sub.equals(text(e.getAsJsonObject(), "subClassId"))) {
                    all.add(course(server, e.getAsJsonObject(), user));
                }
            }
            for (JsonElement e : server.list("unitePays")) {
                if (sub.equals(text(e.getAsJsonObject(), "subClassId"))) {
                    all.add(bundle(server, e.getAsJsonObject(), user));
                }
            }
            JsonObject data = new JsonObject();
            data.add("courseInfo", Paging.slice(all, call.intParam("page", 1), call.intParam("pageSize", 10)));
            return Envelope.ok(data);
        });
        // ?unitePayId: one bundle with its courses
        router.get(K + "/api/class/courseListClassNewDetails", call -> {
            JsonObject b = server.find("unitePays", "id", call.required("unitePayId"));
            if (b == null) {
                throw new Reject(Envelope.BAD_REQUEST, "联报不存在");
            }
            return Envelope.ok(bundle(server, b, userId(call)));
        });
        // ?courseId
        router.get(K + "/v1/netem/course/courseDetail", call -> {
            JsonObject c = server.find("courses", "id", call.required("courseId"));
            if (c == null) {
                throw new Reject(Envelope.BAD_REQUEST, "课程不存在");
            }
            return Envelope.ok(course(server, c, userId(call)));
        });

        router.get(K + "/api/bot/botFirstMsg", call -> {
            JsonObject first = server.data().has("bot") ? server.data().getAsJsonObject("bot").deepCopy() : new JsonObject();
            first.remove("answers");
            return Envelope.ok(first);
        });
        // body RequestChat {terminalId, inputText}: the answer whose keyword the text holds, else type "5"
        router.post(K + "/api/bot/TextProcess", call -> {
            String text = call.required("inputText");
            JsonObject asked = new JsonObject();
            asked.addProperty("terminalId", call.param("terminalId"));
            asked.addProperty("inputText", text);
            server.list("botQuestions").add(asked);
            JsonObject result = new JsonObject();
            result.addProperty("InputText", text);
            JsonArray groups = new JsonArray();
            JsonArray answers = server.data().has("bot") && server.data().getAsJsonObject("bot").has("answers")
                    ? server.data().getAsJsonObject("bot").getAsJsonArray("answers") : new JsonArray();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                for (JsonElement k : a.getAsJsonArray("keywords")) {
                    if (text.contains(k.getAsString())) {
                        JsonObject g = new JsonObject();
                        g.addProperty("Content", text(a, "content"));
                        g.addProperty("ContentType", "text");
                        g.addProperty("Url", text(a, "url"));
                        groups.add(g);
                        break;
                    }
                }
            }
            result.addProperty("ResultType", groups.size() > 0 ? "2" : "5");
            result.add("GroupList", groups);
            return Envelope.ok(result);
        });

        // ?videoId&time&status: the user's watch record of the video, kept one per video
        router.get(K + "/api/course/record", call -> {
            int user = call.user().get("id").getAsInt();
            String video = call.required("videoId");
            JsonObject record = null;
            for (JsonElement e : server.list("playRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("userId").getAsInt() == user && video.equals(text(r, "videoId"))) {
                    record = r;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("userId", user);
                record.addProperty("videoId", Integer.parseInt(video));
                server.list("playRecords").add(record);
            }
            record.addProperty("time", call.param("time"));
            record.addProperty("status", call.param("status"));
            return Envelope.ok();
        });
        // body RequestSendPlayInfo {log}: one player event, kept as sent
        router.post(K + "/api/log/send", call -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("log", call.required("log"));
            server.list("playLogs").add(entry);
            return Envelope.ok();
        });
    }

    /** The id of the token's user, or null when the request carries no valid token (the course pages work logged out). */
    private static Integer userId(Call call) {
        if (call.token() == null) {
            return null;
        }
        try {
            return call.user().get("id").getAsInt();
        } catch (Reject r) {
            return null;
        }
    }

    private static boolean bought(StandInServer server, Integer user, String courseId) {
        if (user == null) {
            return false;
        }
        for (JsonElement e : server.list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userId").getAsInt() == user && courseId.equals(text(p, "courseId"))) {
                return true;
            }
        }
        return false;
    }

    /** A course as CourseInfoBean reads it: payed for the user, isCourse 1, courseId, no null counts or lists. */
    static JsonObject course(StandInServer server, JsonObject c, Integer user) {
        JsonObject v = c.deepCopy();
        v.addProperty("payed", bought(server, user, text(c, "id")) ? 1 : 0);
        v.addProperty("isCourse", 1);
        v.addProperty("courseId", c.get("id").getAsInt());
        v.addProperty("name", text(c, "title"));
        if (!v.has("bookPrice")) {
            v.addProperty("bookPrice", 0);
        }
        if (!v.has("teachers")) {
            v.add("teachers", new JsonArray());
        }
        return v;
    }

    /** A bundle with its courses written out; payed when every course of it is bought. */
    private static JsonObject bundle(StandInServer server, JsonObject b, Integer user) {
        JsonObject v = b.deepCopy();
        JsonArray courses = new JsonArray();
        boolean all = true;
        for (JsonElement id : b.getAsJsonArray("courses")) {
            JsonObject c = server.find("courses", "id", id.getAsString());
            if (c != null) {
                JsonObject cv = course(server, c, user);
                all &= cv.get("payed").getAsInt() == 1;
                courses.add(cv);
            }
        }
        v.add("courses", courses);
        v.addProperty("courseCount", courses.size());
        v.addProperty("isCourse", 0);
        v.addProperty("payed", all && courses.size() > 0 ? 1 : 0);
        if (!v.has("payGroupId")) {
            v.addProperty("payGroupId", b.get("id").getAsInt());
        }
        return v;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
