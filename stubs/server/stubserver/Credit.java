// Part of the stub back-end (see StubServer): credit profile, score, report queries and the loan.
// State in the seed's "credit" section: profiles and free queries by user id, report orders, queries
// (the report provider is not here: a query waits for the SMS code sent to its phone, then is done),
// PBOC look-ups by user id, and credit-line applications.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.UUID;

import static stubserver.StubServer.api;
import static stubserver.StubServer.php;

final class Credit {
    static final String APP = "app-server.example";
    static final String MALL = "mall-server.example";
    /** The profile fields setInfo keeps; all but the last count towards bili. */
    static final String[] FIELDS = {"bank_zsname", "sfz_id", "telphone", "bank_number", "work_home", "education",
            "card_number", "card_xing", "frame_number", "xin_name", "xin_sfz", "xin_phone", "xin_number", "xin_year", "xin_yue"};
    static final double PRICE = 29.90;

    private Credit() {
    }

    static void install(StubServer s) {
        s.route(APP, "/index.php/Media/Subscriber/getBaseInfo", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            JSONObject info = new JSONObject(true);
            info.putAll(profile(s, user));
            info.put("bili", bili(s, user));
            return php(true, "", new JSONObject().fluentPut("info", info));
        });
        s.route(APP, "/index.php/Media/Center/setInfo", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            JSONObject changes = new JSONObject(true);
            for (String key : FIELDS) {
                String value = req.param(key);
                if (value != null && !value.isEmpty()) changes.put(key, value);
            }
            if (changes.isEmpty()) return php(false, "请填写信息", null);
            for (String key : new String[]{"telphone", "xin_phone"}) {
                if (changes.containsKey(key) && !changes.getString(key).matches("1\\d{10}")) return php(false, "手机号码格式不正确", null);
            }
            for (String key : new String[]{"sfz_id", "xin_sfz"}) {
                if (changes.containsKey(key) && !idValid(changes.getString(key))) return php(false, "身份证号码有误", null);
            }
            profile(s, user).putAll(changes);
            return php(true, "提交成功", null);
        });
        // 信用分：身份与资料相符、手机号与卡为本人的、资料完整度和信用等级各加分
        s.route(APP, "/index.php/Media/Center/seachcredoo", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            String name = req.param("name"), idno = req.param("idno"), phone = req.param("phone"), card = req.param("cardno");
            if (!idValid(idno)) return php(false, "身份证号码有误", null);
            JSONObject p = profile(s, user);
            int score = 400;
            if (identity(p, name, idno)) score += 100;
            if (phone != null && (phone.equals(user.getString("tel")) || phone.equals(p.getString("telphone")))) score += 50;
            if (card != null && (card.equals(p.getString("bank_number")) || card.equals(p.getString("xin_number")))) score += 50;
            score += (int) (bili(s, user) * 150) + 20 * Math.min(5, Math.max(0, user.getIntValue("credit_grade")));
            user.put("credooscore", score);
            JSONObject data = new JSONObject(true);
            data.put("credooScore", score);
            return php(true, "查询成功", data);
        });
        s.route(APP, "/index.php/Media/Center/seachdatal", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            JSONObject p = profile(s, user);
            if (p.getString("sfz_id") == null && p.getString("xin_sfz") == null) return php(false, "请先完善基本信息", null);
            if (!identity(p, req.param("name"), req.param("idno"))) return php(false, "只能查询本人的征信", null);
            String id = user.getString("id");
            JSONObject lookups = section(s).getJSONObject("pboc");
            lookups.put(id, lookups.getIntValue(id) + 1);
            JSONObject info = new JSONObject(true);
            info.put("name", req.param("name"));
            info.put("idno", req.param("idno"));
            info.put("credit_grade", user.getIntValue("credit_grade"));
            info.put("credooscore", user.getIntValue("credooscore"));
            int cards = 0;
            for (Object card : s.data.getJSONObject("wallet").getJSONArray("cards")) {
                if (id.equals(((JSONObject) card).getString("UserId"))) cards++;
            }
            info.put("bank_cards", cards);
            info.put("loans", mine(section(s).getJSONArray("loans"), id).size());
            info.put("queries", mine(section(s).getJSONArray("queries"), id).size() + lookups.getIntValue(id));
            return php(true, "", new JSONObject().fluentPut("info", info));
        });

        // 大数据报告：可否查询（0 先下单支付，1 可直接查询，2 有查询未完成）
        StubServer.Route state = req -> {
            JSONObject user = req.user();
            if (user == null) return reply(401, "请先登录", null);
            JSONObject data = new JSONObject(true);
            data.put("state", busy(s, user) ? 2 : free(s, user) > 0 || paidOrder(s, user) != null ? 1 : 0);
            return reply(420, "", data);
        };
        s.route("api.example", "/index.php?m=Login&a=pdcroo", state);
        s.route("backend.example", "/index.php?m=Login&a=pdcroo", state);
        s.route("backend.example", "/index.php?m=Login&a=crooOrders", req -> {
            JSONObject user = req.user();
            if (user == null) return reply(401, "请先登录", null);
            JSONObject order = null;
            for (Object o : mine(section(s).getJSONArray("orders"), user.getString("id"))) {
                if (!((JSONObject) o).getBooleanValue("paid")) order = (JSONObject) o;
            }
            if (order == null) {
                order = new JSONObject(true);
                order.put("order_no", "CR" + s.newId());
                order.put("uid", user.getString("id"));
                order.put("amount", PRICE);
                order.put("paid", false);
                order.put("used", false);
                section(s).getJSONArray("orders").add(order);
            }
            JSONObject data = new JSONObject(true);
            data.put("order_no", order.getString("order_no"));
            return reply(400, "下单成功", data);
        });
        // 支付宝订单串：整个回复即是
        s.route(MALL, "/api/Order/GetCreditAlipayMobileData", req -> {
            JSONObject user = req.user();
            JSONObject order = null;
            for (Object o : section(s).getJSONArray("orders")) {
                JSONObject item = (JSONObject) o;
                if (user != null && item.getString("order_no").equals(req.param("sn")) && item.getString("uid").equals(user.getString("id"))) order = item;
            }
            if (order == null || order.getBooleanValue("paid")) return api(false, "订单不存在或已支付", null).toJSONString();
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("order_no"));
            biz.put("total_amount", String.format("%.2f", order.getDoubleValue("amount")));
            biz.put("subject", "大数据征信报告");
            // The order string carries only app_id, method, charset and biz_content, with no sign,
            // sign_type, timestamp or version, so Alipay's app payment would not accept it; a real
            // alipay.trade.app.pay string is signed by the merchant.
            return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(biz.toJSONString(), "UTF-8");
        });
        s.route("backend.example", "/index.php?m=Limu&a=redata", req -> {
            JSONObject user = req.user();
            if (user == null) return reply(401, "请先登录", null);
            String name = req.param("name"), idno = req.param("idno"), phone = req.param("phone"), password = req.param("telno");
            if (empty(name) || empty(idno) || empty(phone) || empty(password)) return reply(405, "信息不完整", null);
            if (!idValid(idno)) return reply(405, "身份证号码有误", null);
            if (!phone.matches("1\\d{10}")) return reply(405, "手机号码格式不正确", null);
            if (busy(s, user)) return reply(409, "有查询尚未完成", null);
            String id = user.getString("id");
            JSONObject order = paidOrder(s, user);
            if (free(s, user) > 0) section(s).getJSONObject("free").put(id, free(s, user) - 1);
            else if (order != null) order.put("used", true);
            else return reply(402, "请先支付", null);
            JSONObject query = new JSONObject(true);
            query.put("lid", String.valueOf(s.newId()));
            query.put("uid", id);
            query.put("name", name);
            query.put("idno", idno);
            query.put("phone", phone);
            query.put("token", UUID.randomUUID().toString().replace("-", ""));
            query.put("code", "6");
            query.put("tai", "1");
            section(s).getJSONArray("queries").add(query);
            // 运营商把验证码发到查询的手机上
            s.sendSms(phone);
            return reply(420, "提交成功", null);
        });
        s.route("api.example", "/index.php?m=Limu&a=zhanlist", req -> {
            JSONObject user = req.user();
            if (user == null) return reply(401, "请先登录", null);
            JSONArray list = new JSONArray();
            for (Object o : mine(section(s).getJSONArray("queries"), user.getString("id"))) {
                JSONObject query = (JSONObject) o, row = new JSONObject(true);
                for (String key : new String[]{"name", "code", "token", "tai", "lid"}) row.put(key, query.getString(key));
                list.add(0, row);
            }
            return reply(420, "", list);
        });
        s.route("app.example", "/index.php?m=Limu&a=postcode", req -> {
            JSONObject query = StubServer.find(section(s).getJSONArray("queries"), "token", req.param("codetoken"));
            JSONObject user = req.user();
            if (query == null || user == null || !query.getString("uid").equals(user.getString("id"))) return reply(404, "查询不存在", null);
            if (!"6".equals(query.getString("code"))) return reply(409, "该查询无需验证码", null);
            if (!s.checkSms(query.getString("phone"), req.param("vcode"))) return reply(2008, "验证码错误", null);
            query.put("code", "0");
            return reply(420, "查询完成", null);
        });

        s.route(MALL, "/api/user/getinfo", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            JSONObject data = new JSONObject(true);
            data.put("id", user.getString("id"));
            String[][] keys = {{"Name", "user_name"}, {"Tel", "tel"}, {"ProvinceName", "province_name"}, {"CityName", "city_name"},
                    {"AreaName", "area_name"}, {"ParentId", "parent_id"}, {"ParentId2", "parent_id2"}, {"ParentId3", "parent_id3"},
                    {"ParentPath", "parent_path"}, {"Face", "face"}, {"ContactTel", "contact_tel"}, {"ContactAddress", "contact_address"},
                    {"ShareQr", "share_qr"}, {"InvitCount", "invit_count"}, {"ParentName", "parentname"}};
            for (String[] key : keys) data.put(key[0], user.getString(key[1]) == null ? "" : user.getString(key[1]));
            data.put("UserType", Member.tier(s, user));
            data.put("UserTypeName", Member.tierName(s, user));
            keys = new String[][]{{"XinBi", "xin_bi"}, {"Integral", "integral"}, {"IntegralTotal", "integral_total"},
                    {"XinBiTotal", "xin_bi_total"}, {"Sex", "sex"}, {"CreditGrade", "credit_grade"},
                    {"FinancingCreditGrade", "financing_credit_grade"}, {"WalletRate", "wallet_rate"}, {"ValidStatus", "valid_status"}};
            for (String[] key : keys) data.put(key[0], user.get(key[1]) == null ? 0 : user.get(key[1]));
            data.put("OpenService", user.getBooleanValue("open_service"));
            data.put("WriteFinancingTopic", user.getBooleanValue("write_financing_topic"));
            return api(true, "", data);
        });
        s.route(MALL, "/api/user/getcreditinfo", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            JSONObject loan = StubServer.find(section(s).getJSONArray("loans"), "uid", user.getString("id"));
            if (loan == null) return api(false, "尚未申请额度", null);
            if (!"approved".equals(loan.getString("status"))) return api(true, "审核中", null);
            JSONObject data = new JSONObject(true);
            data.put("MoneyBalance", loan.getDoubleValue("MoneyBalance"));
            return api(true, "", data);
        });
        s.route(MALL, "/api/CreditLoan/ApplyUserCredit", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            if (StubServer.find(section(s).getJSONArray("loans"), "uid", user.getString("id")) != null) return api(false, "已提交过申请", null);
            if (user.getIntValue("credit_grade") < s.data.getJSONObject("setting").getIntValue("CreditGradeLimit"))
                return api(false, "信用等级不足", null);
            JSONObject loan = new JSONObject(true);
            loan.put("uid", user.getString("id"));
            loan.put("status", "pending");
            loan.put("MoneyBalance", 0);
            section(s).getJSONArray("loans").add(loan);
            return api(true, "申请已提交", null);
        });
    }

    static JSONObject section(StubServer s) {
        return s.data.getJSONObject("credit");
    }

    static JSONObject profile(StubServer s, JSONObject user) {
        JSONObject profiles = section(s).getJSONObject("profiles");
        if (profiles.getJSONObject(user.getString("id")) == null) profiles.put(user.getString("id"), new JSONObject(true));
        return profiles.getJSONObject(user.getString("id"));
    }

    /** Share of the profile filled in, 0..1. */
    static double bili(StubServer s, JSONObject user) {
        JSONObject p = profile(s, user);
        int filled = 0;
        for (int i = 0; i < FIELDS.length - 1; i++) {
            if (!empty(p.getString(FIELDS[i]))) filled++;
        }
        return filled / (double) (FIELDS.length - 1);
    }

    /** True when name and ID number are the ones of the profile's basic or credit-card section. */
    static boolean identity(JSONObject p, String name, String idno) {
        return idno != null && name != null && (idno.equalsIgnoreCase(String.valueOf(p.getString("sfz_id"))) && name.equals(p.getString("bank_zsname"))
                || idno.equalsIgnoreCase(String.valueOf(p.getString("xin_sfz"))) && name.equals(p.getString("xin_name")));
    }

    static int free(StubServer s, JSONObject user) {
        return section(s).getJSONObject("free").getIntValue(user.getString("id"));
    }

    static JSONObject paidOrder(StubServer s, JSONObject user) {
        for (Object o : mine(section(s).getJSONArray("orders"), user.getString("id"))) {
            JSONObject order = (JSONObject) o;
            if (order.getBooleanValue("paid") && !order.getBooleanValue("used")) return order;
        }
        return null;
    }

    /** A query of the user still waits for its code or its result. */
    static boolean busy(StubServer s, JSONObject user) {
        for (Object o : mine(section(s).getJSONArray("queries"), user.getString("id"))) {
            String code = ((JSONObject) o).getString("code");
            if ("6".equals(code) || "88".equals(code)) return true;
        }
        return false;
    }

    static JSONArray mine(JSONArray list, String uid) {
        JSONArray result = new JSONArray();
        for (Object o : list) {
            if (uid.equals(((JSONObject) o).getString("uid"))) result.add(o);
        }
        return result;
    }

    /** Replies of the report hosts (api.example, app.example, backend.example): code 420 on success. */
    static JSONObject reply(int code, String message, Object data) {
        JSONObject reply = StubServer.code(code, message);
        if (data != null) reply.put("data", data);
        return reply;
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** An 18-digit resident ID number: province, a real birth date, the check digit. */
    static boolean idValid(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[\\dXx]")) return false;
        int year = Integer.parseInt(id.substring(6, 10)), month = Integer.parseInt(id.substring(10, 12)), day = Integer.parseInt(id.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        birth.setLenient(false);
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            if (year < 1900 || birth.getTimeInMillis() > System.currentTimeMillis()) return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }
}
