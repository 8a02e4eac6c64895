/*
 * Part of the backend stand-in (see Backend.java): accounts (SMS captcha, register, captcha login, forgotten
 * password, profile changes), the sunnet accounts, and the message notices.
 */
package backend;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

class Users {
    static final String USER = "api.example/WirelessDGService/user";
    static final String[] INFO = {"userId", "isHost", "userName", "userSex", "userTel", "userMail", "userBirth", "headPhotoUrl", "diySign", "cityCode"};

    static void register(final Backend b) {
        final Map<String, String> captchas = new HashMap<>();
        final Random random = new Random();
        Backend.Route getCaptcha = q -> {
            String tel = q.need("userTel");
            int type = q.i("verifyType", 1);
            boolean known = b.find("users", "userTel", tel) != null;
            if (type == 1 && known) return Backend.fail("0007", "该手机号已注册");
            if ((type == 2 || type == 4) && !known) return Backend.fail("0006", "该手机号未注册");
            String code = String.valueOf(100000 + random.nextInt(900000));
            captchas.put(tel, code);
            System.out.println("SMS to " + tel + ": 【无线东莞】您的验证码是" + code + "，请勿告诉他人。"); // as an SMS gateway stand-in does
            return Backend.ok().put("smsCaptcha", code);
        };
        b.on(USER + "/getCaptcha", getCaptcha);
        b.on("api.portal.example/WirelessDGService/user/getCaptcha", getCaptcha);
        b.on(USER + "/register", q -> {
            String tel = q.need("userTel");
            if (b.find("users", "userTel", tel) != null) return Backend.fail("0007", "该手机号已注册");
            if (!q.s("captcha").equals(captchas.get(tel))) return Backend.fail("0005", "验证码错误");
            captchas.remove(tel);
            b.list("users").put(new JSONObject().put("userId", b.id()).put("userTel", tel).put("password", q.need("password"))
                    .put("userName", "用户" + tel.substring(Math.max(0, tel.length() - 4))).put("isHost", 0).put("userSex", 0)
                    .put("headPhotoUrl", "").put("userMail", "").put("userBirth", "").put("diySign", "").put("cityCode", "0769"));
            return Backend.ok();
        });
        b.on(USER + "/forgetPsd", q -> {
            JSONObject u = b.find("users", "userTel", q.need("userTel"));
            if (u == null) return Backend.fail("0006", "该手机号未注册");
            if (!q.s("captcha").equals(captchas.remove(q.s("userTel")))) return Backend.fail("0005", "验证码错误");
            u.put("password", q.need("userPsd"));
            return Backend.ok();
        });
        b.on(USER + "/loginCaptcha", q -> {
            JSONObject u = b.find("users", "userTel", q.need("userTel"));
            if (u == null) return Backend.fail("0006", "该手机号未注册");
            if (!q.s("captcha").equals(captchas.remove(q.s("userTel")))) return Backend.fail("0005", "验证码错误");
            return Backend.ok().put("userInfo", info(u));
        });
        b.on(USER + "/login", q -> {
            JSONObject u = b.find("users", "userTel", q.need("userTel"));
            if (u == null) return Backend.fail("0006", "该手机号未注册");
            String password = q.need("password");
            if (!u.optString("password").equals(password) && !u.optString("password").equals(md5(password))) return Backend.fail("0004", "密码错误");
            return Backend.ok().put("userInfo", info(u));
        });
        b.on(USER + "/changeUserInfo", q -> {
            JSONObject u = user(b, q);
            String key = q.need("key");
            if (!key.equals("username")) throw new Backend.Refused(400, "no such field: " + key);
            u.put("userName", q.need("value"));
            return Backend.ok().put("key", key).put("value", u.getString("userName"));
        });
        b.on(USER + "/changePsd", q -> {
            JSONObject u = user(b, q);
            if (!u.optString("password").equals(q.s("oldPsd"))) return Backend.fail("0004", "原密码错误");
            u.put("password", q.need("newPsd"));
            return Backend.ok();
        });
        b.on(USER + "/changeHeadPhoto", q -> {
            JSONObject u = user(b, q);
            byte[] photo = q.files.get("headPhoto");
            if (photo == null) throw new Backend.Refused(400, "missing headPhoto");
            u.put("headPhotoUrl", Backend.IMAGES + b.store("images.example", "head", photo, q.fileNames.get("headPhoto")));
            return Backend.ok().put("headPhotoUrl", u.getString("headPhotoUrl"));
        });
        b.on(USER + "/changeTel", q -> {
            JSONObject u = user(b, q);
            String tel = q.need("userTel");
            if (b.find("users", "userTel", tel) != null) return Backend.fail("0007", "该手机号已注册");
            if (!q.s("captcha").equals(captchas.remove(tel))) return Backend.fail("0005", "验证码错误");
            u.put("userTel", tel);
            return Backend.ok().put("userInfo", info(u));
        });

        final String SUN = "api.portal.example/WirelessDGService/sunuser";
        b.on(SUN + "/checkLogin", q -> {
            JSONObject u = b.find("sunUsers", "username", q.need("userName"));
            JSONObject r = new JSONObject();
            if (u == null) r.put("result", -1);
            else if (!u.getString("password").equals(q.s("password")) && !u.getString("password").equals(md5(q.s("password")))) r.put("result", -2);
            else r.put("result", 0).put("uid", u.getInt("uid")).put("username", u.getString("username"))
                    .put("mobile", u.optString("mobile")).put("mail", u.optString("mail"));
            return Backend.ok().put("sunresult", r);
        });
        b.on(SUN + "/regUser", q -> {
            String name = q.need("userName");
            if (b.find("sunUsers", "username", name) != null) return Backend.ok().put("sunresult", new JSONObject().put("result", "-3"));
            b.list("sunUsers").put(new JSONObject().put("uid", b.id()).put("username", name).put("realName", q.s("realName"))
                    .put("password", q.need("password")).put("mail", q.s("email")).put("mobile", q.s("mobile")));
            return Backend.ok().put("sunresult", new JSONObject().put("result", "0"));
        });

        final String MSG = "api.example/WirelessDGService/message";
        b.on(MSG + "/getMessageList", q -> {
            List<JSONObject> msgs = b.all("messages");
            msgs.removeIf(m -> m.optInt("msgType") != q.i("msgType", 1));
            return Backend.ok().put("msgList", Backend.page(msgs, q.i("page", 1), q.i("rows", 10), 1));
        });
        b.on(MSG + "/getMessageInfo", q -> {
            JSONObject m = b.find("messages", "msgId", q.need("messageId"));
            if (m == null) throw new Backend.Refused(404, "no such message");
            return Backend.ok().put("msg", m);
        });
    }

    static JSONObject user(Backend b, Backend.Req q) throws Exception {
        JSONObject u = b.find("users", "userId", q.need("userId"));
        if (u == null) throw new Backend.Refused(404, "no such user");
        return u;
    }

    static JSONObject info(JSONObject u) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : INFO) out.put(k, u.opt(k));
        return out;
    }

    static String md5(String s) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) out.append(String.format("%02x", x & 0xff));
        return out.toString();
    }
}
