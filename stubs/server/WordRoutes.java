// Part of the backend stand-in server: the vocabulary (com.example.libwords services and the scoring WebSocket) area.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

/**
 * Word books ("wordBooks") and their words ("words") come from the data; each user's plans ("wordPlans"), words seen
 * on cards ("wordStudy"), collected words ("wordCollects"), test answers ("wordAnswers") and finished tests
 * ("wordTests") are kept as the app posts them. Pronunciation scoring is a WebSocket at "/" (the app's scoring
 * address, moved here by the backend setting): a plain stand-in for a scoring engine that scores the PCM it receives
 * by how long the speaker's voice is heard against how long the word takes to say.
 */
final class WordRoutes {
    private static final String API = "/kaoyanProd/api/IeltsWord/";
    private static final int LIST_PAGE = 20;

    private WordRoutes() {
    }

    static void register(StandInServer server, Router router) {
        router.get(API + "getPlanList", c -> Envelope.ok(planList(server, userId(c))));
        router.get(API + "getIeltsWordBookList", c -> Envelope.ok(bookGroups(server, userId(c))));
        router.get(API + "getIeltsWordBookListNew", c -> {
            JsonObject all = new JsonObject();
            JsonArray books = new JsonArray();
            for (JsonElement g : bookGroups(server, userId(c)).getAsJsonArray("bookList")) {
                books.addAll(g.getAsJsonObject().getAsJsonArray("bookList"));
            }
            all.add("bookList", books);
            return Envelope.ok(all);
        });
        router.get(API + "selectWordBook", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            for (JsonObject p : plans(server, user)) {
                p.addProperty("isSelected", p == plan);
            }
            return Envelope.ok();
        });
        router.post(API + "makeBookPlan", c -> {
            int user = userId(c);
            JsonObject book = server.find("wordBooks", "bookId", c.required("bookId"));
            if (book == null) {
                throw new Reject(Envelope.BAD_REQUEST, "词书不存在");
            }
            for (JsonObject p : plans(server, user)) {
                if (p.get("bookId").getAsInt() == book.get("bookId").getAsInt()) {
                    throw new Reject(Envelope.BAD_REQUEST, "该词书已添加");
                }
                p.addProperty("isSelected", false);
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", server.nextId("wordPlans"));
            plan.addProperty("userId", user);
            plan.addProperty("bookId", book.get("bookId").getAsInt());
            plan.addProperty("isSelected", true);
            setPlan(plan, c);
            server.list("wordPlans").add(plan);
            return Envelope.ok();
        });
        router.post(API + "revisePlan", c -> {
            setPlan(plan(server, userId(c), c.required("userIeltsBookId")), c);
            return Envelope.ok();
        });
        router.get(API + "deletePlan", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            server.list("wordPlans").remove(plan);
            List<JsonObject> left = plans(server, user);
            if (plan.get("isSelected").getAsBoolean() && !left.isEmpty()) {
                left.get(0).addProperty("isSelected", true);
            }
            return Envelope.ok();
        });
        router.get(API + "getSelectInfo", c -> {
            JsonObject plan = plan(server, userId(c), c.required("userIeltsBookId"));
            JsonObject units = book(server, plan).getAsJsonObject("units");
            if (units == null) {
                throw new Reject(Envelope.BAD_REQUEST, "该词书没有单元");
            }
            JsonObject info = new JsonObject();
            info.add("returnInfo", units);
            return Envelope.ok(info);
        });
        router.post(API + "getWordInfo", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            if (!isBlank(c.param("firstLevelChoice"))) {
                plan.addProperty("firstLevelChoice", c.param("firstLevelChoice"));
                plan.addProperty("secondLevelChoice", c.param("secondLevelChoice"));
            }
            List<JsonObject> session = todaySession(server, user, plan);
            JsonObject answer = step(server, user, plan, session, c.intParam("wordId", 0), c.intParam("type", 0));
            if (answer.getAsJsonObject("wordInfo").get("wordId").getAsInt() > 0) {
                markStudied(server, user, plan, answer.getAsJsonObject("wordInfo").get("wordId").getAsInt());
            }
            return Envelope.ok(answer);
        });
        router.post(API + "reviewWordByDate", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            List<JsonObject> session = new ArrayList<>();
            for (JsonObject[] row : wordList(server, user, plan, c.param("wordType"))) {
                if (c.required("date").equals(row[1].get("date").getAsString())) {
                    session.add(row[0]);
                }
            }
            return Envelope.ok(step(server, user, plan, session, c.intParam("currentWordId", 0), c.intParam("actionType", 0)));
        });
        router.get(API + "getWordInfoById", c -> {
            JsonObject word = server.find("words", "id", c.required("id"));
            if (word == null) {
                throw new Reject(Envelope.BAD_REQUEST, "单词不存在");
            }
            return Envelope.ok(wordInfo(server, userId(c), word, null));
        });
        router.post(API + "collectWord", c -> {
            int user = userId(c);
            JsonObject word = server.find("words", "id", c.required("wordId"));
            if (word == null) {
                throw new Reject(Envelope.BAD_REQUEST, "单词不存在");
            }
            JsonObject mark = collect(server, user, word.get("id").getAsInt());
            if (mark != null) {
                server.list("wordCollects").remove(mark);
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("userId", user);
                o.addProperty("wordId", word.get("id").getAsInt());
                o.addProperty("date", today());
                server.list("wordCollects").add(o);
            }
            return Envelope.ok();
        });
        router.post(API + "getWordList", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            List<JsonObject[]> rows = wordList(server, user, plan, c.required("wordType"));
            int from = 0;
            int last = c.intParam("lastWordId", 0);
            for (int i = 0; i < rows.size() && last > 0; i++) {
                if (rows.get(i)[0].get("id").getAsInt() == last) {
                    from = i + 1;
                }
            }
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            for (int i = from; i < rows.size() && i < from + LIST_PAGE; i++) {
                JsonObject word = rows.get(i)[0];
                String date = rows.get(i)[1].has("date") ? rows.get(i)[1].get("date").getAsString() : "";
                if (group == null || !date.equals(group.get("date").getAsString())) {
                    group = new JsonObject();
                    group.addProperty("date", date);
                    group.add("words", new JsonArray());
                    groups.add(group);
                }
                JsonObject row = new JsonObject();
                row.addProperty("wordId", word.get("id").getAsInt());
                row.addProperty("text", word.get("word").getAsString());
                row.add("chnText", word.get("definitions"));
                row.addProperty("collected", collect(server, user, word.get("id").getAsInt()) != null);
                group.getAsJsonArray("words").add(row);
            }
            JsonObject page = new JsonObject();
            page.addProperty("wordCount", String.valueOf(rows.size()));
            page.add("returnWords", groups);
            return Envelope.ok(page);
        });
        router.get(API + "startWordTest", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            List<JsonObject> words = new ArrayList<>();
            for (JsonObject s : studied(server, user, plan)) {
                if (today().equals(s.get("date").getAsString()) && !s.has("tested")) {
                    words.add(server.find("words", "id", s.get("wordId").getAsInt()));
                }
            }
            return Envelope.ok(test(server, plan, words));
        });
        router.post(API + "testWordByDate", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            List<JsonObject> words = new ArrayList<>();
            for (JsonObject[] row : wordList(server, user, plan, c.param("wordType"))) {
                if (c.required("date").equals(row[1].get("date").getAsString())) {
                    words.add(row[0]);
                }
            }
            return Envelope.ok(test(server, plan, words));
        });
        router.post(API + "setUserWordAnswer", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            int wordId = Integer.parseInt(c.required("wordId"));
            JsonObject a = new JsonObject();
            a.addProperty("userId", user);
            a.addProperty("planId", plan.get("id").getAsInt());
            a.addProperty("wordId", wordId);
            a.addProperty("correct", Boolean.parseBoolean(c.required("isCorrect")));
            a.addProperty("date", today());
            a.addProperty("open", true);
            server.list("wordAnswers").add(a);
            for (JsonObject s : studied(server, user, plan)) {
                if (s.get("wordId").getAsInt() == wordId && isBlank(c.param("date"))) {
                    s.addProperty("tested", true);
                }
            }
            return Envelope.ok();
        });
        router.post(API + "finishTestWord", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            int total = 0;
            int correct = 0;
            for (JsonElement e : server.list("wordAnswers")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("userId").getAsInt() == user && a.get("planId").getAsInt() == plan.get("id").getAsInt()
                        && a.has("open")) {
                    a.remove("open");
                    total++;
                    correct += a.get("correct").getAsBoolean() ? 1 : 0;
                }
            }
            if (total == 0) {
                throw new Reject(Envelope.BAD_REQUEST, "还没有作答");
            }
            JsonObject t = new JsonObject();
            t.addProperty("userId", user);
            t.addProperty("planId", plan.get("id").getAsInt());
            t.addProperty("date", today());
            t.addProperty("total", total);
            t.addProperty("correct", correct);
            server.list("wordTests").add(t);
            return Envelope.ok(share(server, user, plan, today(), total, correct));
        });
        router.get(API + "finishLearnWord", c -> {
            int user = userId(c);
            JsonObject plan = plan(server, user, c.required("userIeltsBookId"));
            int learned = 0;
            for (JsonObject s : studied(server, user, plan)) {
                learned += today().equals(s.get("date").getAsString()) ? 1 : 0;
            }
            return Envelope.ok(share(server, user, plan, today(), learned, -1));
        });
        router.get(API + "ieltsWordShareCount", c -> {
            JsonObject s = new JsonObject();
            s.addProperty("userId", userId(c));
            s.addProperty("date", today());
            server.list("wordShares").add(s);
            return Envelope.ok();
        });
        router.post(API + "getWordTestStatus", c -> {
            int user = userId(c);
            String date = String.format(Locale.ROOT, "%s-%s-%s", c.required("year"), c.required("month"), c.required("day"));
            JsonObject last = null;
            for (JsonElement e : server.list("wordTests")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("userId").getAsInt() == user && t.get("date").getAsString().equals(date)) {
                    last = t;
                }
            }
            if (last == null) {
                throw new Reject(Envelope.BAD_REQUEST, "当天没有测试记录");
            }
            JsonObject plan = server.find("wordPlans", "id", last.get("planId").getAsInt());
            if (plan == null) {
                throw new Reject(Envelope.BAD_REQUEST, "该计划已删除");
            }
            return Envelope.ok(share(server, user, plan, date, last.get("total").getAsInt(), last.get("correct").getAsInt()));
        });
        router.get(API + "getDaysOfMonth", c -> {
            int user = userId(c);
            String prefix = c.required("year") + "-" + c.required("month") + "-";
            Set<String> days = new LinkedHashSet<>();
            for (JsonElement e : server.list("wordTests")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("userId").getAsInt() == user && t.get("date").getAsString().startsWith(prefix)) {
                    days.add(String.valueOf(Integer.parseInt(t.get("date").getAsString().substring(prefix.length()))));
                }
            }
            JsonObject o = new JsonObject();
            o.add("testDays", Envelope.GSON.toJsonTree(days));
            return Envelope.ok(o);
        });
        router.any("/", c -> new MockResponse().withWebSocketUpgrade(new Scoring()));
    }

    // ---- plans and books ----

    private static int userId(Call c) {
        return c.user().get("id").getAsInt();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<JsonObject> plans(StandInServer server, int user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("wordPlans")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == user) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject plan(StandInServer server, int user, String id) {
        for (JsonObject p : plans(server, user)) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        throw new Reject(Envelope.BAD_REQUEST, "学习计划不存在");
    }

    private static void setPlan(JsonObject plan, Call c) {
        int daily = c.intParam("dailyCount", 0);
        if (daily <= 0) {
            throw new Reject(Envelope.BAD_REQUEST, "每天学习单词数不对");
        }
        plan.addProperty("dailyCount", daily);
        plan.addProperty("pronType", "US".equals(c.param("pronType")) ? "US" : "UK");
        plan.addProperty("order", c.intParam("bookOrder", 1));
    }

    private static JsonObject book(StandInServer server, JsonObject plan) {
        return server.find("wordBooks", "bookId", plan.get("bookId").getAsInt());
    }

    /** The plan's words in study order: the book's order, or alphabetical for order 2; only the chosen unit if any. */
    private static List<JsonObject> bookWords(StandInServer server, JsonObject plan) {
        List<JsonObject> out = new ArrayList<>();
        String unit = plan.has("firstLevelChoice") ? plan.get("firstLevelChoice").getAsString() : null;
        for (JsonElement e : server.list("words")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("bookId").getAsInt() != plan.get("bookId").getAsInt()) {
                continue;
            }
            if (unit != null && w.has("unit") && !(unit + "-" + plan.get("secondLevelChoice").getAsString())
                    .equals(w.get("unit").getAsString())) {
                continue;
            }
            out.add(w);
        }
        if (plan.get("order").getAsInt() == 2) {
            out.sort(Comparator.comparing(w -> w.get("word").getAsString().toLowerCase(Locale.ROOT)));
        }
        return out;
    }

    private static int bookSize(StandInServer server, int bookId) {
        int n = 0;
        for (JsonElement e : server.list("words")) {
            n += e.getAsJsonObject().get("bookId").getAsInt() == bookId ? 1 : 0;
        }
        return n;
    }

    private static int learners(StandInServer server, int bookId) {
        int n = 0;
        for (JsonElement e : server.list("wordPlans")) {
            n += e.getAsJsonObject().get("bookId").getAsInt() == bookId ? 1 : 0;
        }
        return n;
    }

    private static JsonObject planList(StandInServer server, int user) {
        JsonObject o = new JsonObject();
        LocalDate now = LocalDate.now();
        LocalDate monday = now.with(DayOfWeek.MONDAY);
        o.addProperty("nowDate", now.toString());
        o.addProperty("startDate", monday.toString());
        o.addProperty("endDate", monday.plusDays(6).toString());
        Set<String> week = new LinkedHashSet<>();
        Set<String> studyDays = new LinkedHashSet<>();
        for (JsonElement e : server.list("wordTests")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsInt() == user) {
                LocalDate d = LocalDate.parse(t.get("date").getAsString());
                studyDays.add(d.toString());
                if (!d.isBefore(monday) && !d.isAfter(monday.plusDays(6))) {
                    week.add(String.valueOf(d.getDayOfMonth()));
                }
            }
        }
        for (JsonElement e : server.list("wordStudy")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == user) {
                studyDays.add(e.getAsJsonObject().get("date").getAsString());
            }
        }
        o.add("testDays", Envelope.GSON.toJsonTree(week));
        o.addProperty("isSignedInToday", studyDays.contains(now.toString()));
        o.addProperty("signInDayCount", studyDays.size());
        JsonArray list = new JsonArray();
        for (JsonObject p : plans(server, user)) {
            list.add(planBean(server, user, p));
        }
        o.add("bookList", list);
        return o;
    }

    private static JsonObject planBean(StandInServer server, int user, JsonObject plan) {
        JsonObject book = book(server, plan);
        int total = bookSize(server, book.get("bookId").getAsInt());
        int learned = studied(server, user, plan).size();
        int today = 0;
        int untested = 0;
        for (JsonObject s : studied(server, user, plan)) {
            if (today().equals(s.get("date").getAsString())) {
                today++;
                untested += s.has("tested") ? 0 : 1;
            }
        }
        int daily = plan.get("dailyCount").getAsInt();
        JsonObject b = new JsonObject();
        b.addProperty("userIeltsBookId", plan.get("id").getAsString());
        b.addProperty("isSelected", plan.get("isSelected").getAsBoolean());
        b.addProperty("todayLearnedTip", "今日已学 " + today + "/" + daily + " 词");
        b.addProperty("bookId", book.get("bookId").getAsInt());
        b.addProperty("pronType", plan.get("pronType").getAsString());
        b.addProperty("hasFrequency", book.has("hasFrequency") && book.get("hasFrequency").getAsBoolean());
        b.addProperty("dailyCount", String.valueOf(daily));
        b.addProperty("todayLearnedWordCount", today);
        b.addProperty("untestedTodayLearnedWordCount", untested);
        b.addProperty("wordBookUserCount", learners(server, book.get("bookId").getAsInt()));
        b.addProperty("needTested", untested > 0);
        b.addProperty("quantity", String.valueOf(total));
        b.addProperty("learnedCount", String.valueOf(learned));
        b.addProperty("leftDays", String.valueOf((total - learned + daily - 1) / daily));
        b.addProperty("isReview", learned >= total);
        b.addProperty("order", plan.get("order").getAsInt());
        b.addProperty("title", book.get("title").getAsString());
        b.add("imageUrl", book.get("imageUrl"));
        b.addProperty("isSelectNeeded", book.has("units"));
        b.add("selectItems", book.get("selectItems"));
        if (plan.has("firstLevelChoice")) {
            b.add("firstLevelChoice", plan.get("firstLevelChoice"));
            b.addProperty("secondLevelChoice", plan.get("secondLevelChoice").getAsInt());
        }
        return b;
    }

    private static JsonObject bookGroups(StandInServer server, int user) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : server.list("wordBooks")) {
            JsonObject book = e.getAsJsonObject();
            int bookId = book.get("bookId").getAsInt();
            JsonObject b = new JsonObject();
            b.addProperty("bookId", bookId);
            b.add("title", book.get("title"));
            b.addProperty("quantity", bookSize(server, bookId));
            b.add("imageUrl", book.get("imageUrl"));
            b.addProperty("isHasFrequency", book.has("hasFrequency") && book.get("hasFrequency").getAsBoolean());
            b.addProperty("wordBookUserCount", String.valueOf(learners(server, bookId)));
            b.add("pronType", book.get("pronType"));
            b.add("selectItems", book.get("selectItems"));
            b.addProperty("isPlanned", false);
            for (JsonObject p : plans(server, user)) {
                if (p.get("bookId").getAsInt() == bookId) {
                    int learned = studied(server, user, p).size();
                    b.addProperty("isPlanned", true);
                    b.addProperty("userIeltsBookId", p.get("id").getAsString());
                    b.addProperty("learnedBookWordCount", learned);
                    b.addProperty("isReview", learned >= bookSize(server, bookId));
                }
            }
            groups.computeIfAbsent(book.get("tag").getAsString(), k -> new JsonArray()).add(b);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject x = new JsonObject();
            x.addProperty("tag", g.getKey());
            x.add("bookList", g.getValue());
            list.add(x);
        }
        JsonObject o = new JsonObject();
        o.add("bookList", list);
        return o;
    }

    // ---- study ----

    /** The words the user has seen on cards in this plan, oldest first. */
    private static List<JsonObject> studied(StandInServer server, int user, JsonObject plan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("wordStudy")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() == user && s.get("planId").getAsInt() == plan.get("id").getAsInt()) {
                out.add(s);
            }
        }
        return out;
    }

    private static void markStudied(StandInServer server, int user, JsonObject plan, int wordId) {
        for (JsonObject s : studied(server, user, plan)) {
            if (s.get("wordId").getAsInt() == wordId) {
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", user);
        s.addProperty("planId", plan.get("id").getAsInt());
        s.addProperty("wordId", wordId);
        s.addProperty("date", today());
        server.list("wordStudy").add(s);
    }

    /** Today's cards: the words seen today, then the next unseen ones up to the daily count. */
    private static List<JsonObject> todaySession(StandInServer server, int user, JsonObject plan) {
        List<JsonObject> session = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (JsonObject s : studied(server, user, plan)) {
            seen.add(s.get("wordId").getAsInt());
            if (today().equals(s.get("date").getAsString())) {
                session.add(server.find("words", "id", s.get("wordId").getAsInt()));
            }
        }
        int daily = plan.get("dailyCount").getAsInt();
        for (JsonObject w : bookWords(server, plan)) {
            if (session.size() >= daily) {
                break;
            }
            if (!seen.contains(w.get("id").getAsInt())) {
                session.add(w);
            }
        }
        return session;
    }

    /** The card after a move: type 0 the first card not seen today (or the first), 1 the one before wordId, 2 the one after. */
    private static JsonObject step(StandInServer server, int user, JsonObject plan, List<JsonObject> session, int wordId, int type) {
        int index = 0;
        if (type == 0) {
            while (index < session.size() && seenOn(server, user, plan, session.get(index).get("id").getAsInt())) {
                index++;
            }
            index = index == session.size() ? 0 : index;
        } else {
            int at = -1;
            for (int i = 0; i < session.size(); i++) {
                at = session.get(i).get("id").getAsInt() == wordId ? i : at;
            }
            if (at < 0) {
                throw new Reject(Envelope.BAD_REQUEST, "单词不在今天的计划里");
            }
            index = type == 1 ? at - 1 : at + 1;
            if (index < 0 || index >= session.size()) {
                throw new Reject(Envelope.BAD_REQUEST, type == 1 ? "已经是第一个单词" : "已经是最后一个单词");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isFirstWord", index == 0);
        o.addProperty("isLastWord", index >= session.size() - 1);
        o.addProperty("totalCount", session.size());
        o.addProperty("tempIdx", index);
        o.addProperty("firstAudio", plan.get("pronType").getAsString());
        if (session.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("wordId", -1);
            o.add("wordInfo", none);
        } else {
            o.add("wordInfo", wordInfo(server, user, session.get(index), plan));
            o.addProperty("isCollected", o.getAsJsonObject("wordInfo").get("isCollected").getAsBoolean());
        }
        return o;
    }

    private static boolean seenOn(StandInServer server, int user, JsonObject plan, int wordId) {
        for (JsonObject s : studied(server, user, plan)) {
            if (s.get("wordId").getAsInt() == wordId && today().equals(s.get("date").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject collect(StandInServer server, int user, int wordId) {
        for (JsonElement e : server.list("wordCollects")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user && o.get("wordId").getAsInt() == wordId) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject wordInfo(StandInServer server, int user, JsonObject word, JsonObject plan) {
        JsonObject o = word.deepCopy();
        o.remove("id");
        o.remove("bookId");
        o.remove("unit");
        o.addProperty("wordId", word.get("id").getAsInt());
        for (String list : new String[]{"definitions", "exampleSents", "collocate", "synonyms", "antonyms"}) {
            if (!o.has(list)) {
                o.add(list, new JsonArray());
            }
        }
        o.addProperty("isCollected", collect(server, user, word.get("id").getAsInt()) != null);
        if (plan != null) {
            o.addProperty("firstAudio", plan.get("pronType").getAsString());
        }
        return o;
    }

    /**
     * The words of a list with the record that dates them: 0 seen on cards (seen date), 1 not seen yet (no date),
     * 2 collected (collect date), 3 answered wrong in a test and not answered right since (answer date). Newest
     * dates first.
     */
    private static List<JsonObject[]> wordList(StandInServer server, int user, JsonObject plan, String type) {
        List<JsonObject[]> rows = new ArrayList<>();
        Map<Integer, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject s : studied(server, user, plan)) {
            seen.put(s.get("wordId").getAsInt(), s);
        }
        Map<Integer, JsonObject> wrong = new LinkedHashMap<>();
        for (JsonElement e : server.list("wordAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsInt() == user && a.get("planId").getAsInt() == plan.get("id").getAsInt()) {
                if (a.get("correct").getAsBoolean()) {
                    wrong.remove(a.get("wordId").getAsInt());
                } else {
                    wrong.put(a.get("wordId").getAsInt(), a);
                }
            }
        }
        for (JsonObject w : bookWords(server, plan)) {
            int id = w.get("id").getAsInt();
            JsonObject record = "0".equals(type) ? seen.get(id) : "1".equals(type) ? (seen.containsKey(id) ? null : new JsonObject())
                    : "2".equals(type) ? collect(server, user, id) : "3".equals(type) ? wrong.get(id) : null;
            if (record != null) {
                rows.add(new JsonObject[]{w, record});
            }
        }
        if (!"1".equals(type)) {
            List<JsonObject[]> sorted = new ArrayList<>(rows);
            sorted.sort(Comparator.comparing((JsonObject[] r) -> r[1].get("date").getAsString()).reversed());
            return sorted;
        }
        return rows;
    }

    // ---- tests ----

    /** One question a word, types 0-3 in turn (3 needs an example sentence): the word's meaning among three others of the book. */
    private static JsonObject test(StandInServer server, JsonObject plan, List<JsonObject> words) {
        if (words.isEmpty()) {
            throw new Reject(Envelope.BAD_REQUEST, "没有要测试的单词");
        }
        List<JsonObject> pool = bookWords(server, plan);
        JsonArray out = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            JsonObject w = words.get(i);
            JsonObject q = new JsonObject();
            JsonArray sents = w.getAsJsonArray("exampleSents");
            int type = i % 4 == 3 && (sents == null || sents.size() == 0) ? 0 : i % 4;
            q.addProperty("userIeltsBookId", plan.get("id").getAsInt());
            q.addProperty("type", type);
            q.addProperty("wordId", w.get("id").getAsInt());
            q.add("word", w.get("word"));
            q.add("audioUrl", "US".equals(plan.get("pronType").getAsString()) ? w.get("audioUrlUS") : w.get("audioUrlUK"));
            if (type == 3) {
                q.add("sentence", sents.get(0).getAsJsonObject().get("english"));
                q.add("sentenceChn", sents.get(0).getAsJsonObject().get("chinese"));
            }
            List<JsonElement> choices = new ArrayList<>();
            for (int k = 1; choices.size() < 3 && k < pool.size(); k++) {
                JsonObject other = pool.get((pool.indexOf(w) + k) % pool.size());
                if (other != w && !choices.contains(other.getAsJsonArray("definitions").get(0))) {
                    choices.add(other.getAsJsonArray("definitions").get(0));
                }
            }
            int answer = (w.get("id").getAsInt() + i) % (choices.size() + 1);
            choices.add(answer, w.getAsJsonArray("definitions").get(0));
            q.addProperty("answer", answer);
            q.add("choices", Envelope.GSON.toJsonTree(choices));
            out.add(q);
        }
        JsonObject o = new JsonObject();
        o.add("words", out);
        return o;
    }

    /** The share card: the book, study days so far, how many words and (when a test is given) the percent right. */
    private static JsonObject share(StandInServer server, int user, JsonObject plan, String date, int words, int correct) {
        JsonObject book = book(server, plan);
        JsonObject o = new JsonObject();
        o.add("bookName", book.get("title"));
        o.addProperty("nowDate", date);
        o.addProperty("wordCount", words);
        o.addProperty("correctRate", correct < 0 || words == 0 ? 0 : correct * 100 / words);
        o.addProperty("dayCount", planList(server, user).get("signInDayCount").getAsInt());
        o.addProperty("isFinished", studied(server, user, plan).size() >= bookSize(server, book.get("bookId").getAsInt()));
        o.addProperty("isUnitFinished", todaySession(server, user, plan).size() <= studied(server, user, plan).size());
        o.addProperty("firstLevelChoice", plan.has("firstLevelChoice") ? plan.get("firstLevelChoice").getAsString() : "");
        o.addProperty("secondLevelChoice", plan.has("secondLevelChoice") ? plan.get("secondLevelChoice").getAsString() : "");
        return o;
    }

    // ---- pronunciation scoring ----

    /**
     * One scoring connection, in the app's protocol: a JSON "start" pack (request.refText: the word), binary 16 kHz
     * 16-bit mono PCM, then "stop" (or "end"): the answer is a result pack whose overall (0-5) says how much of the
     * time the word takes to say was voiced, less for far too long a take; "cancel" drops the take.
     */
    static final class Scoring extends WebSocketListener {
        private static final int RATE = 16000;
        private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        private String refText = "";

        @Override
        public synchronized void onMessage(WebSocket ws, String text) {
            JsonObject pack = JsonParser.parseString(text).getAsJsonObject();
            String action = pack.has("action") ? pack.get("action").getAsString() : "";
            if ("start".equals(action)) {
                audio.reset();
                JsonObject request = pack.getAsJsonObject("request");
                refText = request != null && request.has("refText") && !request.get("refText").isJsonNull()
                        ? request.get("refText").getAsString() : "";
            } else if ("stop".equals(action) || "end".equals(action)) {
                ws.send(Envelope.GSON.toJson(score(refText, audio.toByteArray())));
                audio.reset();
            } else if ("cancel".equals(action)) {
                audio.reset();
            }
        }

        @Override
        public synchronized void onMessage(WebSocket ws, ByteString bytes) {
            audio.write(bytes.toByteArray(), 0, bytes.size());
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, reason);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            // the app went away
        }

        static JsonObject score(String word, byte[] pcm) {
            int offset = pcm.length >= 44 && pcm[0] == 'R' && pcm[1] == 'I' && pcm[2] == 'F' && pcm[3] == 'F' ? 44 : 0;
            int frame = RATE / 50 * 2;
            int voiced = 0;
            for (int at = offset; at + frame <= pcm.length; at += frame) {
                double sum = 0;
                for (int i = at; i < at + frame; i += 2) {
                    int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                    sum += (double) sample * sample;
                }
                voiced += Math.sqrt(sum / (frame / 2)) > 500 ? 1 : 0;
            }
            double voicedSeconds = voiced / 50.0;
            double expected = 0.3 + 0.06 * word.replaceAll("[^A-Za-z]", "").length();
            double ratio = voicedSeconds / expected;
            double fit = ratio <= 1 ? ratio : Math.max(0, 1 - (ratio - 1) / 3);
            double overall = Math.round(fit * 50) / 10.0;
            JsonObject result = new JsonObject();
            result.addProperty("sentence", word);
            result.addProperty("overall", String.valueOf(overall));
            result.addProperty("recordTime", String.valueOf((pcm.length - offset) / 2.0 / RATE));
            JsonObject pack = new JsonObject();
            pack.addProperty("errId", 0);
            pack.addProperty("ts", System.currentTimeMillis());
            pack.add("result", result);
            return pack;
        }
    }
}
