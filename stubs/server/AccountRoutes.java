// Part of the backend stand-in server: the account area (SMS codes, logins, tokens, the user's profile).
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Account endpoints of LoginService (/kaoyanProd/api/sms/..., /kaoyanProd/api/user/...) and the jxa login. */
final class AccountRoutes {
    private static final String K = "/kaoyanProd/api";

    /** Uploaded avatars and question-bank photos by file name. */
    static final Map<String, byte[]> uploads = new HashMap<>();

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
                user = newUser(server, phone);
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
        // body RequestForgetPassword {phoneNumber, code, newPassword}
        router.post(K + "/user/changePasswordWithCode", call -> {
            String phone = phone(call.param("phoneNumber"));
            if (!server.checkSmsCode(phone, call.param("code"))) {
                throw new Reject(Envelope.BAD_REQUEST, "验证码错误");
            }
            JsonObject user = server.find("users", "phoneNumber", phone);
            if (user == null) {
                throw new Reject(Envelope.BAD_REQUEST, "该手机号未注册");
            }
            server.issueSmsCode(phone);
            user.addProperty("password", password(call.param("newPassword")));
            return Envelope.ok();
        });
        // body RequestChangePass {userId, newPassword}
        router.post(K + "/user/changePassword", call -> {
            call.user().addProperty("password", password(call.param("newPassword")));
            return Envelope.ok();
        });
        // body RequestChangeTel {userId, phoneNumber, code}: the new phone must be unregistered
        router.post(K + "/user/changePhone", call -> {
            JsonObject user = call.user();
            String phone = phone(call.param("phoneNumber"));
            if (!server.checkSmsCode(phone, call.param("code"))) {
                throw new Reject(Envelope.BAD_REQUEST, "验证码错误");
            }
            if (server.find("users", "phoneNumber", phone) != null) {
                throw new Reject(Envelope.BAD_REQUEST, "该手机号已注册");
            }
            server.issueSmsCode(phone);
            user.addProperty("phoneNumber", phone);
            return Envelope.ok();
        });
        // body RequestChangeUserInfo {userId, nickName, headImage}: empty fields stay as they are
        router.post(K + "/user/update", call -> {
            JsonObject user = call.user();
            for (String field : new String[]{"nickName", "headImage"}) {
                String value = call.param(field);
                if (value != null && !value.isEmpty()) {
                    user.addProperty(field, value);
                }
            }
            return Envelope.ok();
        });
        // multipart "file": the file kept in memory and served back at the returned address
        router.post(K + "/user/profile/upload", call -> {
            JsonObject user = call.user();
            byte[] bytes = call.filePart();
            String name = "avatar" + user.get("id").getAsInt() + "_" + uploads.size() + ".jpg";
            uploads.put(name, bytes);
            return Envelope.ok("http://" + server.hostPort() + K + "/uploads/" + name);
        });
        router.get(K + "/uploads/{name}", call -> {
            byte[] bytes = uploads.get(call.pathParam("name"));
            if (bytes == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setBody(new Buffer().write(bytes));
        });
        // body RequestBindId {id, phoneNumber, nickName, type, headimgurl}: binds to the logged-in user
        router.post(K + "/user/bindId", call -> {
            JsonObject user = call.user();
            bind(server, user, call);
            return Envelope.ok(view(user, call.token()));
        });
        // body RequestBindAuth {id, phoneNumber, nickName, code, type, headimgurl}: binds to the phone's user and logs in
        router.post(K + "/user/bindAuthId", call -> {
            String phone = phone(call.param("phoneNumber"));
            if (!server.checkSmsCode(phone, call.param("code"))) {
                throw new Reject(Envelope.BAD_REQUEST, "验证码错误");
            }
            server.issueSmsCode(phone);
            JsonObject user = server.find("users", "phoneNumber", phone);
            if (user == null) {
                user = newUser(server, phone);
            }
            bind(server, user, call);
            return Envelope.ok(view(user, server.issueToken(user.get("id").getAsInt())));
        });
        // body RequestUnBindAuth {type}
        router.post(K + "/user/unBindAuthId", call -> {
            JsonObject user = call.user();
            String[] f = authFields(call.param("type"));
            user.remove(f[0]);
            user.remove(f[1]);
            return Envelope.ok("");
        });
        router.post(K + "/user/destroy", call -> {
            JsonObject user = call.user();
            server.list("users").remove(user);
            server.dropToken(call.token());
            return Envelope.ok("");
        });
        // body RequestWXLogin {unionid, wechatAppOpenId}; an unbound WeChat account answers 401 (bind a phone)
        router.post(K + "/user/login/app/wechat", call -> authLogin(server, "wechatOpenId", call.param("wechatAppOpenId")));
        // body RequestQQLogin {qqOpenId}
        router.post(K + "/user/login/app/qq", call -> authLogin(server, "qqOpenId", call.param("qqOpenId")));
        // the data's "appInfo" object
        router.get(K + "/appInfo", call -> Envelope.ok(server.data().get("appInfo")));
        // the public-IP lookup of the check-info screen (a third-party service, unwrapped): this machine, client and server alike
        router.get("/json/", call -> {
            JsonObject ip = new JsonObject();
            ip.addProperty("status", "success");
            ip.addProperty("query", call.request.getRequestUrl().host());
            return Envelope.json(ip);
        });
        // jxa (multipart nickname, profilePicUrl, each JSON text): the live service's copy of the profile
        router.post("/jingxiaoai/setBasicInfoOfUser", call -> {
            JsonObject user = call.user();
            JsonObject jxa = user.has("jxa") ? user.getAsJsonObject("jxa") : new JsonObject();
            for (String field : new String[]{"nickname", "profilePicUrl"}) {
                String value = call.param(field);
                if (value != null) {
                    jxa.addProperty(field, value.replaceAll("^\"|\"$", ""));
                }
            }
            user.add("jxa", jxa);
            return Envelope.ok();
        });
        // Stand-in for WeChat's OAuth web API (a sign-in service), which the app's WXEntryActivity calls with the
        // SendAuth code: the data's "wechatAccounts" hold the code each account answers to.
        router.get("/sns/oauth2/access_token", call -> {
            JsonObject account = server.find("wechatAccounts", "code", call.param("code"));
            if (account == null) {
                return Envelope.json(wechatError(40029, "invalid code"));
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", "wx-" + account.get("openid").getAsString());
            token.addProperty("openid", account.get("openid").getAsString());
            token.add("unionid", account.get("unionid"));
            return Envelope.json(token);
        });
        router.get("/sns/userinfo", call -> {
            JsonObject account = server.find("wechatAccounts", "openid", call.param("openid"));
            if (account == null || !("wx-" + call.param("openid")).equals(call.param("access_token"))) {
                return Envelope.json(wechatError(40001, "invalid credential"));
            }
            JsonObject info = account.deepCopy();
            info.remove("code");
            return Envelope.json(info);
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

    /** A password the app accepts: 6 to 16 letters or digits. */
    static String password(String password) {
        if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
            throw new Reject(Envelope.BAD_REQUEST, "密码格式不正确");
        }
        return password;
    }

    static JsonObject newUser(StandInServer server, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", server.nextId("users"));
        user.addProperty("phoneNumber", phone);
        user.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("headImage", "");
        server.list("users").add(user);
        return user;
    }

    /** The user's id and name fields of a third-party account: type 2 WeChat, 3 QQ. */
    static String[] authFields(String type) {
        if ("2".equals(type)) {
            return new String[]{"wechatOpenId", "wechatName"};
        } else if ("3".equals(type)) {
            return new String[]{"qqOpenId", "qqName"};
        }
        throw new Reject(Envelope.BAD_REQUEST, "未知的绑定类型");
    }

    /** Binds the posted third-party id to the user; an id bound to someone else is refused. */
    static void bind(StandInServer server, JsonObject user, Call call) {
        String[] f = authFields(call.param("type"));
        String id = call.required("id");
        JsonObject owner = server.find("users", f[0], id);
        if (owner != null && owner != user) {
            throw new Reject(Envelope.BAD_REQUEST, "该账号已绑定其他手机号");
        }
        user.addProperty(f[0], id);
        user.addProperty(f[1], call.param("nickName"));
    }

    /** Logs in the user bound to the third-party id; none bound answers 401 so the app asks for a phone. */
    static MockResponse authLogin(StandInServer server, String field, String id) {
        JsonObject user = id == null ? null : server.find("users", field, id);
        if (user == null) {
            throw new Reject(Envelope.JXA_UNAUTHORIZED, "请绑定手机号");
        }
        return Envelope.ok(view(user, server.issueToken(user.get("id").getAsInt())));
    }

    static JsonObject wechatError(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("errcode", code);
        e.addProperty("errmsg", msg);
        return e;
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
        v.remove("jxa");
        v.addProperty("hasPassword", user.has("password") && !user.get("password").getAsString().isEmpty());
        v.addProperty("token", token);
        return v;
    }
}
