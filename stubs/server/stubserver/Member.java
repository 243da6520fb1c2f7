// Part of the stub back-end (see StubServer): membership tiers (UserType/GetInfo), member orders
// (Order/SubmitUserTypeOrder, Order/GetListByUser) and the team by referrer links (user/getteamcount, User/GetChild).
// State: data.member.types (tiers), .userType (user id -> tier, 0 when absent), .joined (user id -> time),
// .orders (order objects: V_Sn, UserId, Money, V_Status … as OrderSttingsActivity reads them).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


import static stubserver.StubServer.api;

final class Member {
    static final String MALL = "mall-server.example";

    private Member() {
    }

    static void install(StubServer s) {
        s.route(MALL, "/api/UserType/GetInfo", req -> {
            JSONObject type = type(s, req.param("id"));
            return type == null || !type.containsKey("Introduce") ? api(false, "会员类型不存在", null) : api(true, "", type);
        });
        s.route(MALL, "/api/Order/SubmitUserTypeOrder", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            JSONObject type = type(s, req.param("UserTypeId"));
            if (type == null || !type.containsKey("Money")) return api(false, "会员类型不存在", null);
            for (String key : new String[]{"Name", "Tel", "ProvinceName", "Address"}) {
                if (req.param(key) == null || req.param(key).isEmpty()) return api(false, "请完整填写收货信息", null);
            }
            int id = s.newId();
            JSONObject order = new JSONObject(true);
            order.put("OrderId", String.valueOf(id));
            order.put("V_Sn", "U" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
            order.put("UserId", user.getString("id"));
            order.put("UserTypeId", type.getString("Id"));
            order.put("Money", type.get("Money"));
            for (String key : new String[]{"Name", "Tel", "ProvinceName", "CityName", "AreaName", "Address"}) {
                order.put(key, req.param(key) == null ? "" : req.param(key));
            }
            order.put("V_Remark", req.param("Remark") == null ? "" : req.param("Remark"));
            for (String key : new String[]{"Express", "ExpressCode", "ExpressNumber", "ServiceUserId", "CompanyUserId", "V_PayTime", "V_SendTime"}) {
                order.put(key, "");
            }
            order.put("V_UserTypeName", type.getString("Name"));
            order.put("V_UserTypeLogo", type.getString("Logo"));
            order.put("V_Status", 0);
            member(s).getJSONArray("orders").add(order);
            JSONObject data = new JSONObject(true);
            data.put("Sn", order.getString("V_Sn"));
            return api(true, "下单成功", data);
        });
        s.route(MALL, "/api/Order/GetListByUser", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            return api(true, "", StubServer.ordersPage(member(s).getJSONArray("orders"), user, req));
        });
        s.route(MALL, "/api/user/getteamcount", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            int[] counts = new int[8];
            for (JSONObject member : team(s, user, StubServer.number(req.param("level")))) counts[tier(s, member)]++;
            JSONArray data = new JSONArray();
            for (int count : counts) data.add(count);
            return api(true, "", data);
        });
        s.route(MALL, "/api/User/GetChild", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            List<Object> rows = new ArrayList<>();
            for (JSONObject member : team(s, user, StubServer.number(req.param("level")))) {
                if (tier(s, member) != StubServer.number(req.param("type"))) continue;
                JSONObject row = new JSONObject(true);
                String nick = member.getString("nick_name");
                row.put("id", member.getString("id"));
                row.put("Name", nick == null || nick.isEmpty() ? member.getString("user_name") : nick);
                row.put("UserTypeName", tierName(s, member));
                row.put("CreateTime", member(s).getJSONObject("joined").getOrDefault(member.getString("id"), ""));
                row.put("Face", member.getString("face"));
                rows.add(row);
            }
            return api(true, "", StubServer.page(rows, req));
        });
        // 会员类型的图标（V_UserTypeLogo 为相对地址，客户端拼上 http://cache.example/static）
        for (Object o : member(s).getJSONArray("types")) {
            String logo = ((JSONObject) o).getString("Logo");
            if (logo != null) s.route("cache.example", "/static" + logo, req -> StubServer.png(logo.hashCode()));
        }
    }

    private static JSONObject member(StubServer s) {
        return s.data.getJSONObject("member");
    }

    private static JSONObject type(StubServer s, String id) {
        for (Object o : member(s).getJSONArray("types")) {
            if (((JSONObject) o).getString("Id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    static int tier(StubServer s, JSONObject user) {
        return member(s).getJSONObject("userType").getIntValue(user.getString("id"));
    }

    /** 会员类型名，普通用户（0）为空 */
    static String tierName(StubServer s, JSONObject user) {
        return tier(s, user) == 0 ? "" : type(s, String.valueOf(tier(s, user))).getString("Name");
    }

    /** 第 level+1 代的下级：按 parent_id 逐级向下找 */
    private static List<JSONObject> team(StubServer s, JSONObject user, int level) {
        Set<String> parents = new HashSet<>();
        parents.add(user.getString("id"));
        List<JSONObject> found = new ArrayList<>();
        for (int depth = 0; depth <= level; depth++) {
            found = new ArrayList<>();
            for (Object o : s.list("users")) {
                if (parents.contains(((JSONObject) o).getString("parent_id"))) found.add((JSONObject) o);
            }
            parents = new HashSet<>();
            for (JSONObject child : found) parents.add(child.getString("id"));
        }
        return found;
    }
}
