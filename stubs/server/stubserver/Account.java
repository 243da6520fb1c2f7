// Part of the stub back-end (see StubServer): version check and install packages, settings, and the account calls of
// app-server (SMS codes, register, log in, password reset, phone binding, personal data).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.api;
import static stubserver.StubServer.php;

final class Account {
    static final String APP = "app-server.example";
    static final String MALL = "mall-server.example";

    private Account() {
    }

    static void install(StubServer s) {
        s.route("update-server.example", "/index.php?m=Vendor&a=index", req -> {
            JSONObject version = s.data.getJSONObject("version");
            return api(true, "", req.param("device") == null ? null : version);
        });
        // Install packages: the one the version reply's url names, and the one DownloadService fetches.
        for (String link : new String[]{s.data.getJSONObject("version").getString("url"), "http://update-server.example/d/XSS.apk"}) {
            URI uri = URI.create(link);
            s.route(uri.getHost(), uri.getPath(), req -> ("stub package " + uri.getPath()).getBytes(StandardCharsets.UTF_8));
        }
        s.route(MALL, "/api/Setting/GetInfo", req -> api(true, "", s.data.getJSONObject("setting")));

        s.route(APP, "/index.php/Media/Subscriber/phoneCode", req -> {
            String phone = req.param("user_name");
            if (phone == null || !phone.matches("1\\d{10}")) return php(false, "手机号码格式不正确", null);
            s.sendSms(phone);
            return php(true, "验证码已发送", null);
        });
        s.route(APP, "/index.php/Media/Subscriber/register", req -> {
            String phone = req.param("user_name"), password = req.param("password");
            if (s.find("users", "user_name", phone) != null) return php(false, "该手机号已注册", null);
            if (password == null || password.isEmpty()) return php(false, "请输入密码", null);
            if (!s.checkSms(phone, req.param("phone_code"))) return php(false, "验证码错误", null);
            JSONObject user = newUser(s, phone, password);
            String referrer = req.param("referrer");
            if (referrer != null && s.find("users", "id", referrer) != null) user.put("parent_id", referrer);
            s.list("users").add(user);
            return php(true, "注册成功", null);
        });
        s.route(APP, "/index.php/Media/Subscriber/login", req -> {
            JSONObject user = s.find("users", "user_name", req.param("user_name"));
            if (user == null || !user.getString("password").equals(req.param("password")))
                return php(false, "用户名或密码错误", null);
            return php(true, "登录成功", s.signIn(user));
        });
        s.route(APP, "/index.php/Media/Subscriber/changeWord", req -> {
            JSONObject user = s.find("users", "user_name", req.param("user_name"));
            if (user == null) return php(false, "该手机号未注册", null);
            if (req.param("password") == null || req.param("password").isEmpty()) return php(false, "请输入密码", null);
            if (!s.checkSms(user.getString("user_name"), req.param("phone_code"))) return php(false, "验证码错误", null);
            user.put("password", req.param("password"));
            return php(true, "密码修改成功", null);
        });
        s.route(APP, "/index.php/Media/Subscriber/setTel", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            if (!s.checkSms(req.param("tel"), req.param("phone_code"))) return php(false, "验证码错误", null);
            user.put("tel", req.param("tel"));
            return php(true, "绑定成功", null);
        });
        s.route(APP, "/index.php/Media/Subscriber/setUserinfo", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            for (String key : new String[]{"nick_name", "tel", "sex"}) {
                if (req.param(key) != null) user.put(key, "sex".equals(key) ? ("女".equals(req.param(key)) ? 2 : 1) : req.param(key));
            }
            JSONObject data = new JSONObject(true);
            for (byte[] face : req.files.values()) {
                user.put("face", "http://" + APP + s.store(APP, "face", face));
            }
            data.put("face", user.getString("face"));
            return php(true, "修改成功", data);
        });
    }

    static JSONObject newUser(StubServer s, String phone, String password) {
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(s.newId()));
        user.put("user_name", phone);
        user.put("password", password);
        user.put("tel", phone);
        user.put("nick_name", "");
        user.put("parent_id", "0");
        user.put("credit_grade", 0);
        user.put("credooscore", -1);
        return user;
    }

    /** The user as data.info of the login reply: every field but the passwords. */
    static JSONObject info(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("pay_password");
        return info;
    }
}
