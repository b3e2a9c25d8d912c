// Part of the backend stand-in server: the account area (SMS codes, logins, tokens, the user's profile).
package server;

import com.google.gson.JsonObject;

/** Account endpoints of LoginService (/kaoyanProd/api/sms/..., /kaoyanProd/api/user/...) and the jxa login. */
final class AccountRoutes {
    private static final String K = "/kaoyanProd/api";

    private AccountRoutes() {
    }

    static void register(StandInServer server, Router router) {
        // body RequestSms {phone, type}: a fresh code for the phone, kept in the server's state
        router.post(K + "/sms/send", call -> {
            String phone = phone(call.param("phone", "phoneNumber"));
            server.issueSmsCode(phone);
            return Envelope.ok("");
        });
        // ?phone&code
        router.get(K + "/sms/check", call -> {
            if (!server.checkSmsCode(call.param("phone"), call.param("code"))) {
                throw new Reject(Envelope.BAD_REQUEST, "验证码错误");
            }
            return Envelope.ok();
        });
        // body RequestCodeLogin {phoneNumber, code, from}: an unknown phone is registered
        router.post(K + "/user/login/code", call -> {
            String phone = phone(call.param("phoneNumber", "phone"));
            if (!server.checkSmsCode(phone, call.param("code"))) {
                throw new Reject(Envelope.BAD_REQUEST, "验证码错误");
            }
            server.issueSmsCode(phone); // a code serves one login
            JsonObject user = server.find("users", "phoneNumber", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", server.nextId("users"));
                user.addProperty("phoneNumber", phone);
                user.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
                user.addProperty("headImage", "");
                server.list("users").add(user);
            }
            return Envelope.ok(view(user, server.issueToken(user.get("id").getAsInt())));
        });
        // body RequestPassWordLogin {phoneNumber, password, from}
        router.post(K + "/user/login", call -> {
            JsonObject user = server.find("users", "phoneNumber", call.param("phoneNumber", "phone"));
            String password = call.param("password");
            if (user == null || !user.has("password") || password == null
                    || !password.equals(user.get("password").getAsString())) {
                throw new Reject(Envelope.BAD_REQUEST, "用户名或密码错误");
            }
            return Envelope.ok(view(user, server.issueToken(user.get("id").getAsInt())));
        });
        // ?phone: whether the phone is registered
        router.get(K + "/user/check", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("exist", server.find("users", "phoneNumber", call.param("phone")) != null);
            return Envelope.ok(data);
        });
        router.get(K + "/user/info", call -> Envelope.ok(view(call.user(), call.token())));
        router.post(K + "/user/logout", call -> {
            call.user();
            server.dropToken(call.token());
            return Envelope.ok();
        });
        // jxa (multipart phoneNumber, name, profilePicUrl): answers code/msg/data plus a top-level token
        router.post("/jingxiaoai/userLoginForKaoYan", call -> {
            JsonObject user = server.find("users", "phoneNumber", phone(call.param("phoneNumber")));
            if (user == null) {
                throw new Reject(Envelope.BAD_REQUEST, "用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("isFirstLogin", !user.has("jxaLoggedIn"));
            user.addProperty("jxaLoggedIn", true);
            JsonObject data = new JsonObject();
            data.add("returnInfo", info);
            JsonObject body = Envelope.envelope(Envelope.SUCCESS, "success", data);
            body.addProperty("token", server.issueJxaToken(user.get("id").getAsInt()));
            return Envelope.json(body);
        });
    }

    /** An 11-digit phone number, else the request is refused. */
    static String phone(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new Reject(Envelope.BAD_REQUEST, "手机号格式不正确");
        }
        return phone;
    }

    /** The user as the login beans read it (no password; hasPassword; the token). */
    static JsonObject view(JsonObject user, String token) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        v.remove("jxaLoggedIn");
        v.addProperty("hasPassword", user.has("password") && !user.get("password").getAsString().isEmpty());
        v.addProperty("token", token);
        return v;
    }
}
