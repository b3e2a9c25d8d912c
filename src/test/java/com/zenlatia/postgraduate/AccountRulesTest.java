package com.zenlatia.postgraduate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlatia.postgraduate.testsupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

/**
 * The account rules the login jobs rest on, through plain OkHttp against the stand-in (LoginService and its beans
 * are not in the build yet): a wrong SMS code or password is refused, the right one gives a token that the user
 * endpoints accept, and a newer login makes the older token answer "logged in elsewhere".
 */
public class AccountRulesTest {
    @Rule
    public final ServerRule rule = new ServerRule();
    private final OkHttpClient client = new OkHttpClient();

    private JsonObject call(String path, String json, String token) throws Exception {
        Request.Builder b = new Request.Builder().url("http://" + rule.server().hostPort() + "/kaoyanProd/api" + path);
        if (json != null) {
            b.post(RequestBody.create(json, MediaType.get("application/json; charset=UTF-8")));
        }
        if (token != null) {
            b.header("token", token);
        }
        try (okhttp3.Response r = client.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void codeLoginRefusesWrongCodeAndGivesTokenForRightOne() throws Exception {
        String phone = "13900000009";
        assertEquals("200", call("/sms/send", "{\"phone\":\"" + phone + "\",\"type\":\"0\"}", null).get("code").getAsString());
        String code = rule.server().smsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";

        JsonObject refused = call("/user/login/code", "{\"phoneNumber\":\"" + phone + "\",\"code\":\"" + wrong + "\"}", null);
        assertNotEquals("200", refused.get("code").getAsString());

        JsonObject ok = call("/user/login/code", "{\"phoneNumber\":\"" + phone + "\",\"code\":\"" + code + "\",\"from\":\"1\"}", null);
        assertEquals("200", ok.get("code").getAsString());
        String token = ok.getAsJsonObject("data").get("token").getAsString();
        assertNotNull(ok.getAsJsonObject("data").get("id"));
        assertEquals(phone, call("/user/info", null, token).getAsJsonObject("data").get("phoneNumber").getAsString());
        assertEquals("502", call("/user/info", null, null).get("code").getAsString());
    }

    @Test
    public void passwordLoginChecksPasswordAndNewerLoginDisplacesOlderToken() throws Exception {
        String wrong = "{\"phoneNumber\":\"13800000001\",\"password\":\"nope\",\"from\":\"1\"}";
        assertEquals("400", call("/user/login", wrong, null).get("code").getAsString());

        String right = "{\"phoneNumber\":\"13800000001\",\"password\":\"secret1\",\"from\":\"1\"}";
        String first = call("/user/login", right, null).getAsJsonObject("data").get("token").getAsString();
        String second = call("/user/login", right, null).getAsJsonObject("data").get("token").getAsString();
        assertEquals("503", call("/user/info", null, first).get("code").getAsString());
        assertEquals("200", call("/user/info", null, second).get("code").getAsString());
        rule.server().expireToken(second);
        assertEquals("501", call("/user/info", null, second).get("code").getAsString());
    }
}
