package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlatia.postgraduate.testsupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/** The rules the vocabulary jobs rest on, against the stand-in: plans per user, today's cards, the scoring stream. */
public class WordRulesTest {
    @Rule
    public final ServerRule rule = new ServerRule();
    private final OkHttpClient client = new OkHttpClient();

    private JsonObject call(String path, FormBody form, String token) throws Exception {
        Request.Builder b = new Request.Builder().url("http://" + rule.server().hostPort() + "/kaoyanProd/api/IeltsWord/" + path);
        if (form != null) {
            b.post(form);
        }
        if (token != null) {
            b.header("token", token);
        }
        try (okhttp3.Response r = client.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static FormBody form(String... pairs) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            b.add(pairs[i], pairs[i + 1]);
        }
        return b.build();
    }

    private static FormBody plan(String book, String daily) {
        return form("bookId", book, "dailyCount", daily, "bookOrder", "1", "pronType", "UK");
    }

    private static FormBody card(String word, String type) {
        return form("userIeltsBookId", "1", "wordId", word, "type", type);
    }

    @Test
    public void plansBelongToTheirUserAndTodaysCardsEndAtTheDailyCount() throws Exception {
        String first = rule.server().issueToken(1);
        String second = rule.server().issueToken(2);
        assertEquals("502", call("getPlanList", null, null).get("code").getAsString());
        assertEquals("400", call("makeBookPlan", plan("1", "0"), first).get("code").getAsString());
        assertEquals("200", call("makeBookPlan", plan("1", "2"), first).get("code").getAsString());
        assertEquals("400", call("makeBookPlan", plan("1", "5"), first).get("code").getAsString());
        assertEquals(0, call("getPlanList", null, second).getAsJsonObject("data").getAsJsonArray("bookList").size());
        assertEquals("400", call("deletePlan?userIeltsBookId=1", null, second).get("code").getAsString());

        JsonObject card = call("getWordInfo", card("0", "0"), first).getAsJsonObject("data");
        assertEquals(2, card.get("totalCount").getAsInt());
        assertEquals("abandon", card.getAsJsonObject("wordInfo").get("word").getAsString());
        card = call("getWordInfo", card("101", "2"), first).getAsJsonObject("data");
        assertTrue(card.get("isLastWord").getAsBoolean());
        assertEquals("400", call("getWordInfo", card("102", "2"), first).get("code").getAsString());
        // both cards seen today: two to test, six left in the book
        JsonObject planBean = call("getPlanList", null, first).getAsJsonObject("data").getAsJsonArray("bookList").get(0).getAsJsonObject();
        assertEquals(2, planBean.get("untestedTodayLearnedWordCount").getAsInt());
        assertEquals(2, call("startWordTest?userIeltsBookId=1", null, first).getAsJsonObject("data").getAsJsonArray("words").size());
    }

    @Test
    public void scoringFollowsTheVoiceHeardAgainstTheWord() throws Exception {
        assertEquals(5.0, score("abandon", 0.72), 0.01);
        assertEquals(0.0, score("abandon", 0), 0.01);
        assertTrue(score("abandon", 0.3) < 2.5);
        assertTrue(score("abandon", 3) < score("abandon", 0.72));
    }

    /** One take over the scoring WebSocket: start pack, this many seconds of a tone (then silence), stop pack. */
    private double score(String word, double seconds) throws Exception {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        WebSocket ws = client.newWebSocket(new Request.Builder().url("ws://" + rule.server().hostPort() + "/").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        answers.add(text);
                    }
                });
        ws.send("{\"action\":\"start\",\"request\":{\"refText\":\"" + word + "\",\"coreType\":\"en.word.score\"}}");
        byte[] pcm = new byte[2 * 16000 * 4];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = i < seconds * 16000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)) : 0;
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ws.send(ByteString.of(pcm));
        ws.send("{\"action\":\"stop\"}");
        String answer = answers.poll(10, TimeUnit.SECONDS);
        ws.close(1000, "done");
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("result").get("overall").getAsDouble();
    }
}
