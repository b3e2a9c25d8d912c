// Part of the backend stand-in server: the question bank (com.example.libquestionbank services) area.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Endpoints of the question bank. Data: qbClasses (the home's categories, examClassType 0 real papers, 1 formative
 * tests), qbKinds (a category's sets; courseId = the course that must be bought to answer), qbPapers (papers with their
 * groups of questions and answer keys), qbBanners. Per user: qbAttempts (the open sitting's uuid), qbAnswers (answers
 * of a sitting), qbRecords (handed-in papers with their scores). A user's bought courses are the user's "courses"
 * (nothing here adds to it: billing stays unpaid).
 */
final class QuestionRoutes {
    private static final String K = "/kaoyanProd/api";
    /** Group types whose questions are choices (sentence orders too), scored from the key; the others are scored by the user. */
    private static final Set<Integer> CHOICES = new HashSet<>(Arrays.asList(1, 2, 4, 5, 7, 13, 19, 20, 21, 23));

    private QuestionRoutes() {
    }

    static void register(StandInServer server, Router router) {
        router.get(K + "/examClass/homeApp", call -> {
            call.userOrNone();
            int type = call.intParam("examClassType", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("qbClasses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("examClassType").getAsInt() == type) {
                    JsonObject o = c.deepCopy();
                    o.add("kindSubQuestionBanks", new JsonArray());
                    out.add(o);
                }
            }
            return Envelope.ok(out);
        });
        router.get(K + "/examClass/home/subApp", call -> {
            JsonObject user = call.user();
            int classId = call.intParam("examClassId", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("qbKinds")) {
                JsonObject kind = e.getAsJsonObject();
                if (kind.get("examClassId").getAsInt() == classId) {
                    out.add(kindView(server, user, kind));
                }
            }
            return Envelope.ok(out);
        });
        // the recommended papers, grouped by their category
        router.get(K + "/examClass/recommandNew", call -> {
            JsonObject user = call.userOrNone();
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("qbClasses")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray papers = new JsonArray();
                for (JsonElement p : server.list("qbPapers")) {
                    JsonObject paper = p.getAsJsonObject();
                    JsonObject kind = server.find("qbKinds", "id", paper.get("kindId").getAsInt());
                    if (paper.has("recommend") && paper.get("recommend").getAsBoolean()
                            && kind.get("examClassId").getAsInt() == c.get("id").getAsInt()) {
                        papers.add(paperView(server, user, paper));
                    }
                }
                if (papers.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("name", c.get("name"));
                    o.add("status", c.get("status"));
                    o.add("index", c.get("index"));
                    o.add("examClassId", c.get("id"));
                    o.add("paperList", papers);
                    out.add(o);
                }
            }
            return Envelope.ok(out);
        });
        router.get(K + "/IeltsWord/getIeltsBannerList", call -> {
            call.userOrNone();
            return Envelope.ok(server.list("qbBanners"));
        });
        router.get(K + "/examClass/paperDetailForApp", call -> {
            JsonObject user = call.user();
            JsonObject o = new JsonObject();
            o.add("paper", paperView(server, user, paper(server, call)));
            return Envelope.ok(o);
        });
        // a fresh sitting: the answers of an unfinished one are dropped
        router.get(K + "/examClass/paperReAnswerForApp", call -> {
            JsonObject user = call.user();
            JsonObject paper = paper(server, call);
            allowed(server, user, paper);
            int paperId = paper.get("id").getAsInt();
            JsonObject attempt = attempt(server, user, paperId);
            if (attempt != null) {
                removeAnswers(server, attempt.get("uuid").getAsString());
                server.list("qbAttempts").remove(attempt);
            }
            JsonObject o = new JsonObject();
            o.add("paper", paperView(server, user, paper));
            return Envelope.ok(o);
        });
        router.get(K + "/examClass/paperDetailQuestionsForApp", call -> {
            JsonObject user = call.user();
            JsonObject paper = paper(server, call);
            allowed(server, user, paper);
            int paperId = paper.get("id").getAsInt();
            JsonObject attempt = attempt(server, user, paperId);
            JsonObject latest = latestRecord(server, user, paperId);
            String uuid = attempt != null ? attempt.get("uuid").getAsString()
                    : latest != null ? latest.get("uuid").getAsString() : null;
            JsonArray list = new JsonArray();
            int chapterId = 0;
            for (JsonElement g : paper.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                chapterId++;
                JsonObject entity = new JsonObject();
                entity.addProperty("id", group.get("id").getAsString());
                JsonObject attribute = new JsonObject();
                attribute.add("groupCategory", group.get("groupCategory"));
                entity.add("attribute", attribute);
                entity.addProperty("stem", group.has("stem") ? group.get("stem").getAsString() : "");
                entity.addProperty("stemTitle", group.has("stemTitle") ? group.get("stemTitle").getAsString() : null);
                entity.add("select_option", group.get("select_option"));
                entity.addProperty("chapterId", chapterId);
                JsonArray questions = new JsonArray();
                JsonArray scores = new JsonArray();
                int index = 0;
                for (JsonElement q : group.getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject().deepCopy();
                    question.addProperty("chapterId", chapterId);
                    question.addProperty("questionIndex", index++);
                    question.addProperty("myAnswer", "");
                    JsonObject answer = uuid == null ? null : answer(server, uuid, question.get("id").getAsString());
                    if (answer != null) {
                        question.add("recordInfo", answer);
                    }
                    questions.add(question);
                    JsonObject score = new JsonObject();
                    score.add("score", question.get("score"));
                    scores.add(score);
                }
                entity.add("questions", questions);
                JsonObject byDefault = new JsonObject();
                byDefault.add("subScoreList", scores);
                JsonObject scoreList = new JsonObject();
                scoreList.add("default", byDefault);
                JsonObject jxa = new JsonObject();
                jxa.add("paperScoreList", scoreList);
                entity.add("jxa", jxa);
                list.add(entity);
            }
            JsonObject o = new JsonObject();
            o.add("latestRecord", latest == null ? null : recordRef(latest));
            o.add("list", list);
            return Envelope.ok(o);
        });
        // body AnswerDataEntity {paperId, answerArr: [{chapterId, answer, questionIndex, questionId (the group's id), ...}]}
        router.post(K + "/examClass/paperCreateALLAnswer", call -> {
            JsonObject user = call.user();
            JsonObject body = call.json();
            if (body == null || !body.has("paperId")) {
                throw new Reject(Envelope.BAD_REQUEST, "缺少参数 paperId");
            }
            JsonObject paper = server.find("qbPapers", "id", body.get("paperId").getAsString());
            if (paper == null) {
                throw new Reject(Envelope.BAD_REQUEST, "试卷不存在");
            }
            allowed(server, user, paper);
            String uuid = openAttempt(server, user, paper.get("id").getAsInt());
            for (JsonElement e : body.getAsJsonArray("answerArr")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject question = question(paper, a.get("questionId").getAsString(), a.get("questionIndex").getAsInt());
                if (question == null) {
                    throw new Reject(Envelope.BAD_REQUEST, "题目不存在");
                }
                String questionId = question.get("id").getAsString();
                JsonObject stored = answer(server, uuid, questionId);
                if (stored == null) {
                    stored = new JsonObject();
                    stored.addProperty("id", server.nextId("qbAnswers"));
                    stored.addProperty("uuid", uuid);
                    stored.addProperty("userId", user.get("id").getAsInt());
                    stored.addProperty("paperId", paper.get("id").getAsString());
                    stored.addProperty("questionId", questionId);
                    server.list("qbAnswers").add(stored);
                }
                stored.add("chapterId", a.get("chapterId"));
                stored.add("questionIndex", a.get("questionIndex"));
                stored.addProperty("answer", a.has("answer") && !a.get("answer").isJsonNull() ? a.get("answer").getAsString() : "");
            }
            return Envelope.ok();
        });
        // form paperId, usedTime: the sitting's answers scored from the keys become a record
        router.post(K + "/examClass/handPaper", call -> {
            JsonObject user = call.user();
            JsonObject paper = server.find("qbPapers", "id", call.required("paperId"));
            if (paper == null) {
                throw new Reject(Envelope.BAD_REQUEST, "试卷不存在");
            }
            allowed(server, user, paper);
            int paperId = paper.get("id").getAsInt();
            String uuid = openAttempt(server, user, paperId);
            server.list("qbAttempts").remove(attempt(server, user, paperId));
            JsonObject record = new JsonObject();
            record.addProperty("id", server.nextId("qbRecords"));
            record.addProperty("userId", user.get("id").getAsInt());
            record.addProperty("paperId", String.valueOf(paperId));
            record.addProperty("uuid", uuid);
            record.addProperty("usedTime", String.valueOf(Math.max(0, call.intParam("usedTime", 0))));
            record.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            server.list("qbRecords").add(record);
            score(server, paper, record);
            return Envelope.ok();
        });
        // form uuid, examRecordArr [{chapterId (the answer record's id), score, id, ...}]: the user's own scores of the written answers
        router.post(K + "/examRecord/examRecordUpdateAll", call -> {
            JsonObject user = call.user();
            JsonObject record = server.find("qbRecords", "uuid", call.required("uuid"));
            if (record == null || record.get("userId").getAsInt() != user.get("id").getAsInt()) {
                throw new Reject(Envelope.BAD_REQUEST, "记录不存在");
            }
            JsonArray scores = record.has("selfScores") ? record.getAsJsonArray("selfScores") : new JsonArray();
            for (JsonElement e : JsonParser.parseString(call.required("examRecordArr")).getAsJsonArray()) {
                // a later score of the same answer replaces the earlier one
                JsonElement answerId = e.getAsJsonObject().get("chapterId");
                for (java.util.Iterator<JsonElement> old = scores.iterator(); old.hasNext(); ) {
                    if (old.next().getAsJsonObject().get("chapterId").equals(answerId)) {
                        old.remove();
                    }
                }
                scores.add(e);
            }
            record.add("selfScores", scores);
            score(server, server.find("qbPapers", "id", record.get("paperId").getAsString()), record);
            return Envelope.ok();
        });
        router.post(K + "/examClass/getNewRecordLast", call -> {
            JsonObject user = call.user();
            JsonObject record = latestRecord(server, user, Integer.parseInt(call.required("paperId")));
            if (record == null) {
                throw new Reject(Envelope.BAD_REQUEST, "暂无答题记录");
            }
            return Envelope.ok(result(server, record));
        });
        router.post(K + "/examClass/recordInfo", call -> {
            JsonObject user = call.user();
            JsonObject record = server.find("qbRecords", "uuid", call.required("uuid"));
            if (record == null || record.get("userId").getAsInt() != user.get("id").getAsInt()) {
                throw new Reject(Envelope.BAD_REQUEST, "记录不存在");
            }
            return Envelope.ok(result(server, record));
        });
        // form paperId: the user's records of the paper, newest first
        router.post(K + "/examClass/recordHisList", call -> {
            JsonObject user = call.user();
            String paperId = call.required("paperId");
            JsonObject paper = server.find("qbPapers", "id", paperId);
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("qbRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("paperId").getAsString().equals(paperId) && r.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "paperId", "userId", "uuid", "usedTime", "createdAt"}) {
                        o.add(f, r.get(f));
                    }
                    o.add("updatedAt", r.get("createdAt"));
                    o.add("data", r.get("data"));
                    if (paper != null) {
                        o.add("paperDifficulty", paper.get("paperDifficulty"));
                        o.add("paperTypeId", paper.get("paperTypeId"));
                        o.add("paperCourseTypeId", paper.get("paperCourseTypeId"));
                    }
                    out.add(o);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) {
                newest.add(out.get(i));
            }
            return Envelope.ok(newest);
        });
        // multipart file: the photo is kept, served at its returned address (AccountRoutes' uploads route)
        router.post(K + "/examRecord/profile/upload", call -> {
            call.user();
            byte[] image = call.filePart();
            JsonObject upload = new JsonObject();
            int id = server.nextId("qbUploads");
            upload.addProperty("id", id);
            upload.addProperty("url", "http://" + server.hostPort() + K + "/uploads/" + id + ".png");
            AccountRoutes.uploads.put(id + ".png", image);
            upload.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(image));
            server.list("qbUploads").add(upload);
            return Envelope.ok(upload.get("url").getAsString());
        });
        // url of an uploaded photo: its text, read by the OCR program
        router.post(K + "/ocrRecognition/ocrRecognition", call -> {
            call.user();
            String url = call.param("url", "imageUrl", "onlineUrl");
            JsonObject upload = url == null ? null : server.find("qbUploads", "url", url);
            if (upload == null) {
                throw new Reject(Envelope.BAD_REQUEST, "图片不存在");
            }
            return Envelope.ok(Ocr.read(java.util.Base64.getDecoder().decode(upload.get("bytes").getAsString())));
        });
    }

    private static JsonObject paper(StandInServer server, Call call) {
        JsonObject paper = server.find("qbPapers", "id", call.required("paperId"));
        if (paper == null) {
            throw new Reject(Envelope.BAD_REQUEST, "试卷不存在");
        }
        return paper;
    }

    /** Whether the user may answer the kind's papers: free kinds, or the user bought its course. */
    private static boolean allowAnswer(JsonObject user, JsonObject kind) {
        if (!kind.has("courseId") || kind.get("courseId").isJsonNull()) {
            return true;
        }
        if (user.has("courses")) {
            for (JsonElement c : user.getAsJsonArray("courses")) {
                if (c.getAsInt() == kind.get("courseId").getAsInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The formative-test gate, kept on the server as well: a paper of a kind the user may not answer is refused. */
    private static void allowed(StandInServer server, JsonObject user, JsonObject paper) {
        if (!allowAnswer(user, server.find("qbKinds", "id", paper.get("kindId").getAsInt()))) {
            throw new Reject(Envelope.BAD_REQUEST, "请购买相关课程后进行测试");
        }
    }

    private static JsonObject kindView(StandInServer server, JsonObject user, JsonObject kind) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "status", "index", "examClassId"}) {
            o.add(f, kind.get(f));
        }
        o.addProperty("allowAnswer", allowAnswer(user, kind));
        JsonArray papers = new JsonArray();
        for (JsonElement p : server.list("qbPapers")) {
            if (p.getAsJsonObject().get("kindId").getAsInt() == kind.get("id").getAsInt()) {
                papers.add(paperView(server, user, p.getAsJsonObject()));
            }
        }
        o.add("paperList", papers);
        return o;
    }

    /** A paper without its questions, with hasFinish for the user. */
    private static JsonObject paperView(StandInServer server, JsonObject user, JsonObject paper) {
        JsonObject o = paper.deepCopy();
        o.remove("groups");
        o.addProperty("hasFinish", user == null || latestRecord(server, user, paper.get("id").getAsInt()) == null ? 0 : 1);
        return o;
    }

    private static JsonObject attempt(StandInServer server, JsonObject user, int paperId) {
        for (JsonElement e : server.list("qbAttempts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsInt() == user.get("id").getAsInt() && a.get("paperId").getAsInt() == paperId) {
                return a;
            }
        }
        return null;
    }

    private static String openAttempt(StandInServer server, JsonObject user, int paperId) {
        JsonObject a = attempt(server, user, paperId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", user.get("id").getAsInt());
            a.addProperty("paperId", paperId);
            a.addProperty("uuid", UUID.randomUUID().toString());
            server.list("qbAttempts").add(a);
        }
        return a.get("uuid").getAsString();
    }

    private static JsonObject latestRecord(StandInServer server, JsonObject user, int paperId) {
        JsonObject latest = null;
        for (JsonElement e : server.list("qbRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsInt() == user.get("id").getAsInt() && r.get("paperId").getAsInt() == paperId) {
                latest = r;
            }
        }
        return latest;
    }

    private static JsonObject recordRef(JsonObject record) {
        JsonObject o = new JsonObject();
        o.add("id", record.get("id"));
        o.add("paperId", record.get("paperId"));
        o.add("uuid", record.get("uuid"));
        return o;
    }

    private static JsonObject answer(StandInServer server, String uuid, String questionId) {
        for (JsonElement e : server.list("qbAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uuid").getAsString().equals(uuid) && a.get("questionId").getAsString().equals(questionId)) {
                return a;
            }
        }
        return null;
    }

    private static void removeAnswers(StandInServer server, String uuid) {
        JsonArray answers = server.list("qbAnswers");
        for (int i = answers.size() - 1; i >= 0; i--) {
            if (answers.get(i).getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                answers.remove(i);
            }
        }
    }

    /** The question at the index of the group (the app names a question by its group's id and its index there). */
    private static JsonObject question(JsonObject paper, String groupId, int index) {
        for (JsonElement g : paper.getAsJsonArray("groups")) {
            JsonArray questions = g.getAsJsonObject().getAsJsonArray("questions");
            if (g.getAsJsonObject().get("id").getAsString().equals(groupId) && index >= 0 && index < questions.size()) {
                return questions.get(index).getAsJsonObject();
            }
        }
        return null;
    }

    /** A choice answer against its key: the same letters ("|" or "," separates several), in any order. */
    static boolean matches(String answer, String key) {
        List<String> a = new ArrayList<>(Arrays.asList(answer.replace(" ", "").split("[|,]")));
        List<String> k = new ArrayList<>(Arrays.asList(key.replace(" ", "").split("[|,]")));
        a.sort(null);
        k.sort(null);
        return !answer.isEmpty() && a.equals(k);
    }

    /**
     * Scores the record's sitting: a choice is right when it matches its key and earns the question's points; a
     * written answer earns what the user gave it (examRecordUpdateAll), else nothing. Writes the record's data and
     * each stored answer's state (1 right, 0 wrong, 2 unanswered, 3 written and not yet scored by the user) and score.
     */
    private static void score(StandInServer server, JsonObject paper, JsonObject record) {
        String uuid = record.get("uuid").getAsString();
        int allCount = 0;
        int allRight = 0;
        float objective = 0;
        float subjective = 0;
        JsonArray chapters = new JsonArray();
        int chapterId = 0;
        for (JsonElement g : paper.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            chapterId++;
            boolean choice = CHOICES.contains(group.get("groupCategory").getAsInt());
            int count = 0;
            int right = 0;
            JsonArray items = new JsonArray();
            for (JsonElement q : group.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject stored = answer(server, uuid, question.get("id").getAsString());
                String given = stored == null ? "" : stored.get("answer").getAsString();
                Float self = choice || stored == null ? null : selfScore(record, stored.get("id").getAsInt());
                int state = given.isEmpty() ? 2 : choice ? (matches(given, question.get("answer").getAsString()) ? 1 : 0)
                        : self == null ? 3 : self > 0 ? 1 : 0;
                count++;
                if (choice && state == 1) {
                    right++;
                    objective += question.get("score").getAsFloat();
                }
                if (self != null) {
                    subjective += self;
                }
                if (stored != null) {
                    stored.addProperty("state", state);
                    stored.addProperty("score", choice && state == 1 ? question.get("score").getAsFloat() : self == null ? 0f : self);
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", items.size() + 1);
                item.add("paperId", record.get("paperId"));
                item.addProperty("chapterId", String.valueOf(chapterId));
                item.addProperty("questionIndex", String.valueOf(items.size()));
                item.add("questionId", question.get("id"));
                item.add("userId", record.get("userId"));
                item.addProperty("state", String.valueOf(state));
                item.addProperty("answer", given);
                item.addProperty("uuid", uuid);
                item.add("createdAt", record.get("createdAt"));
                item.add("updatedAt", record.get("createdAt"));
                items.add(item);
            }
            if (choice) {
                allCount += count;
                allRight += right;
            }
            JsonObject info = new JsonObject();
            info.add("groupCategory", group.get("groupCategory"));
            info.addProperty("rate", rate(right, count));
            info.addProperty("count", count);
            info.addProperty("rightCount", right);
            info.add("list", items);
            JsonObject chapter = new JsonObject();
            chapter.add("groupCategory", group.get("groupCategory"));
            chapter.addProperty("id", chapterId);
            chapter.add("paperId", paper.get("id"));
            chapter.addProperty("name", group.has("stemTitle") ? group.get("stemTitle").getAsString() : group.get("id").getAsString());
            chapter.addProperty("index", chapterId);
            chapter.addProperty("content", "");
            chapter.add("createdAt", record.get("createdAt"));
            chapter.add("updatedAt", record.get("createdAt"));
            chapter.add("recordInfo", info);
            chapters.add(chapter);
        }
        JsonObject data = new JsonObject();
        data.addProperty("allRate", rate(allRight, allCount));
        data.addProperty("allRightCount", allRight);
        data.addProperty("allCount", allCount);
        data.addProperty("sloganInfo", allCount > 0 && allRight * 10 >= allCount * 6 ? "继续保持，稳步提升！" : "别灰心，查漏补缺再来一次！");
        data.addProperty("allObjectiveScore", objective);
        data.addProperty("allSubjectiveScore", subjective);
        data.add("chapterList", chapters);
        record.add("data", data);
    }

    /** The user's own score of an answer (null before the user scored it): the app names the answer record's id as the entry's chapterId. */
    private static Float selfScore(JsonObject record, int answerId) {
        if (record.has("selfScores")) {
            for (JsonElement s : record.getAsJsonArray("selfScores")) {
                if (s.getAsJsonObject().get("chapterId").getAsInt() == answerId) {
                    return s.getAsJsonObject().get("score").getAsFloat();
                }
            }
        }
        return null;
    }

    private static String rate(int right, int count) {
        return count == 0 ? "0%" : (100 * right / count) + "%";
    }

    /** getNewRecordLast / recordInfo: the record's scores as the result screen reads them. */
    private static JsonObject result(StandInServer server, JsonObject record) {
        JsonObject data = record.getAsJsonObject("data");
        JsonObject o = new JsonObject();
        o.add("allRate", data.get("allRate"));
        o.add("sloganInfo", data.get("sloganInfo"));
        o.add("usedTime", record.get("usedTime"));
        o.add("time", record.get("createdAt"));
        o.add("allRightCount", data.get("allRightCount"));
        o.add("allCount", data.get("allCount"));
        o.add("allObjectiveScore", data.get("allObjectiveScore"));
        o.add("allSubjectiveScore", data.get("allSubjectiveScore"));
        o.add("chapterList", data.get("chapterList"));
        o.add("uuid", record.get("uuid"));
        return o;
    }
}
