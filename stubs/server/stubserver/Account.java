// Part of the stub back-end (see StubServer): version check and install packages, settings, and the account calls of
// app-server (SMS codes, register, log in, password reset, phone binding, personal data, personal center) and of
// mall-server (login and pay passwords, real-name verification).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;


import static stubserver.StubServer.api;
import static stubserver.StubServer.code;
import static stubserver.StubServer.php;

final class Account {
    static final String APP = "app-server.example";
    static final String MALL = "mall-server.example";

    private Account() {
    }

    static void install(StubServer s) throws java.io.IOException {
        s.route("update-server.example", "/index.php?m=Vendor&a=index", req -> {
            JSONObject version = s.data.getJSONObject("version");
            return api(true, "", req.param("device") == null ? null : version);
        });
        // Install packages: the one the version reply's url names, and the one DownloadService fetches.
        for (String link : new String[]{s.data.getJSONObject("version").getString("url"), "http://update-server.example/d/XSS.apk"}) {
            URI uri = URI.create(link);
            // Each package route answers with a short text naming the path rather than an
            // installable APK, so a download succeeds but the installer cannot open the file.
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
        // 个人中心：当前融资订单（可为 null）与最近的监督公告，按用户存在 account.center
        s.route(APP, "/index.php/Media/Center/index", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            JSONObject center = section(s, "center").getJSONObject(user.getString("id"));
            JSONObject data = new JSONObject(true);
            data.put("order", center == null ? null : center.get("order"));
            // 监督公告卡片：用户最近一次提交的备案（列表最新的在前）
            JSONObject latest = StubServer.find(s.data.getJSONObject("notice").getJSONArray("supervise"), "user_id", user.getString("id"));
            JSONObject subscriber = new JSONObject(true);
            subscriber.put("file0", latest == null ? new JSONArray() : latest.getJSONArray("imgs"));
            subscriber.put("message", latest == null ? "" : latest.getString("text"));
            data.put("subscriber", subscriber);
            return php(true, "", data);
        });
        byte[] planner = StubServer.png(0x66aa33);
        s.route(APP, "/static/planner_1.png", req -> planner);

        s.route(MALL, "/api/ModifyLoginPassword", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            if (!user.getString("password").equals(req.param("password"))) return code(400, "原密码错误");
            if (empty(req.param("new_password"))) return code(400, "请设置新密码");
            user.put("password", req.param("new_password"));
            return code(200, "密码修改成功");
        });
        s.route(MALL, "/api/PasswordBack.json", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            if (!user.getString("user_name").equals(req.param("username"))) return code(400, "用户名与账号不符");
            if (empty(req.param("password"))) return code(400, "请设置新密码");
            user.put("password", req.param("password"));
            return code(200, "密码已重置");
        });
        s.route(MALL, "/api/SettingPayPassword", req -> {
            JSONObject user = req.user() != null ? req.user() : s.find("users", "user_name", req.param("username"));
            if (user == null) return code(404, "用户不存在");
            if (empty(req.param("password"))) return code(400, "请输入密码");
            user.put("pay_password", req.param("password"));
            return code(200, "支付密码设置成功");
        });
        s.route(MALL, "/api/ModifyPayPassword", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            // 还没有支付密码的用户在这里初次设置
            if (user.containsKey("pay_password") && !user.getString("pay_password").equals(req.param("password")))
                return code(400, "支付密码错误");
            if (req.param("new_password") == null || !req.param("new_password").matches("\\d{6}"))
                return code(400, "支付密码须为6位数字");
            user.put("pay_password", req.param("new_password"));
            return code(200, "支付密码修改成功");
        });
        s.route(MALL, "/api/PayPasswordBack", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            String phone = req.param("phone_number");
            if (empty(phone) || !phone.equals(user.getString("tel"))) return code(400, "手机号与账号不符");
            if (!s.checkSms(phone, req.param("phone_code"))) return code(400, "验证码错误");
            if (req.param("new_password") == null || !req.param("new_password").matches("\\d{6}"))
                return code(400, "支付密码须为6位数字");
            user.put("pay_password", req.param("new_password"));
            return code(200, "支付密码已重置");
        });

        // 实名认证：申请按用户存在 account.realname，status 1 审核中
        s.route(MALL, "/api/NameAuthentication", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            JSONObject old = section(s, "realname").getJSONObject(user.getString("id"));
            if (old != null && old.getIntValue("status") == 1) return code(400, "实名认证审核中");
            if (empty(req.param("name")) || req.param("id_cadr") == null || !req.param("id_cadr").matches("\\d{17}[\\dX]|\\d{15}"))
                return code(400, "请填写姓名和身份证号");
            JSONObject apply = new JSONObject(true);
            apply.put("name", req.param("name"));
            apply.put("id_cadr", req.param("id_cadr"));
            apply.put("businesses_name", req.param("businesses_name"));
            for (String photo : new String[]{"id_cadr_front", "id_cadr_contrary", "id_cadr_hand"}) {
                byte[] bytes = req.files.get(photo);
                if (bytes == null || bytes.length == 0) return code(400, "请上传身份证照片");
                apply.put(photo, "http://" + MALL + s.store(MALL, "realname", bytes));
            }
            apply.put("status", 1);
            section(s, "realname").put(user.getString("id"), apply);
            return code(200, "提交成功，等待审核");
        });
        s.route(MALL, "/api/CancelNameAuthentication", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            JSONObject apply = section(s, "realname").getJSONObject(user.getString("id"));
            if (apply == null || apply.getIntValue("status") != 1) return code(400, "没有审核中的实名认证");
            section(s, "realname").remove(user.getString("id"));
            return code(200, "已取消实名认证");
        });
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** account.name of the data, an object keyed by user id. */
    private static JSONObject section(StubServer s, String name) {
        JSONObject account = s.data.getJSONObject("account");
        if (!account.containsKey(name)) account.put(name, new JSONObject(true));
        return account.getJSONObject(name);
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
