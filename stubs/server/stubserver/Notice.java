// Part of the stub back-end (see StubServer): system notices (read and deleted per user), news, feedback,
// supervision reports and files with their images, and the service points.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;


import static stubserver.StubServer.api;
import static stubserver.StubServer.code;
import static stubserver.StubServer.php;

final class Notice {
    static final String APP = "app-server.example";
    static final String MALL = "mall-server.example";
    static final String[] KINDS = {"类别一", "类别二", "类别三", "类别四", "类别五", "类别六", "类别七", "类别八"};

    private Notice() {
    }

    static void install(StubServer s) {
        // 通知：category 为该用户的阅读状态（0 未读，1 已读），删掉的不再列出
        s.route(MALL, "/api/returnNoticeList", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            String id = user.getString("id");
            JSONArray rows = new JSONArray();
            for (Object o : section(s).getJSONArray("notices")) {
                JSONObject notice = (JSONObject) o;
                if (state(s, "deleted", id).contains(notice.getString("id"))) continue;
                JSONObject row = (JSONObject) notice.clone();
                row.put("category", state(s, "read", id).contains(notice.getString("id")) ? "1" : "0");
                rows.add(row);
            }
            JSONObject reply = code(200, "");
            reply.put("noticeList", page(rows, req.param("pageIndex"), req.param("pageSize")));
            reply.put("total", rows.size());
            return reply;
        });
        s.route(MALL, "/api/viewNotice", req -> noticeState(s, req, "read"));
        s.route(MALL, "/api/deleteNotice", req -> noticeState(s, req, "deleted"));

        s.route(MALL, "/api/Article/GetList", req -> {
            JSONArray rows = section(s).getJSONArray("articles");
            return api(true, "", pageData(page(rows, req.param("index"), req.param("size")), rows.size(), req.param("size")));
        });

        s.route(MALL, "/api/feedBack", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) return code(400, "请输入意见");
            JSONObject feedback = new JSONObject(true);
            feedback.put("id", String.valueOf(s.newId()));
            feedback.put("user_id", user.getString("id"));
            feedback.put("content", content);
            feedback.put("time", now());
            section(s).getJSONArray("feedback").add(feedback);
            return code(200, "提交成功");
        });

        // 公众监督：备案所有人可看；文件是登录用户自己的
        s.route(APP, "/index.php/Media/Subscriber/getSupervise", req -> feed(s, req, section(s).getJSONArray("supervise"), null));
        s.route(APP, "/index.php/Media/Subscriber/getFiles", req -> {
            JSONObject user = req.user();
            if (user == null) return php(false, "请先登录", null);
            return feed(s, req, section(s).getJSONArray("files"), user.getString("id"));
        });
        s.route(APP, "/index.php/Media/Subscriber/setSupervise", req -> {
            String type = req.param("type");
            if (type == null || !type.matches("[1-8]")) return php(false, "请选择类别", null);
            return post(s, req, "supervise", KINDS[Integer.parseInt(type) - 1]);
        });
        s.route(APP, "/index.php/Media/Subscriber/setFiles", req -> post(s, req, "files", "文件"));

        // 服务网点：按类型、省、市筛选，分页
        s.route(MALL, "/api/Store/GetList", req -> {
            String type = req.param("type"), province = req.param("province"), city = req.param("city");
            if (type == null) return api(false, "缺少类型", null);
            JSONArray rows = new JSONArray();
            for (Object o : section(s).getJSONArray("points")) {
                JSONObject point = (JSONObject) o;
                if (type.equals(point.getString("Type"))
                        && (province == null || province.isEmpty() || province.equals(point.getString("ProvinceName")))
                        && (city == null || city.isEmpty() || city.equals(point.getString("CityName")))) {
                    rows.add(point);
                }
            }
            return api(true, "", pageData(page(rows, req.param("index"), req.param("size")), rows.size(), req.param("size")));
        });

        // 种子数据里的图片
        byte[] png = StubServer.png(0x3399cc);
        JSONObject seed = section(s);
        for (String list : new String[]{"supervise", "files", "points"}) {
            for (Object o : seed.getJSONArray(list)) {
                JSONObject item = (JSONObject) o;
                JSONArray images = item.containsKey("imgs") ? item.getJSONArray("imgs") : item.getJSONArray("ImageList");
                for (Object link : images) {
                    URI uri = URI.create(String.valueOf(link));
                    s.route(uri.getHost(), uri.getPath(), req -> png);
                }
            }
        }
    }

    private static JSONObject section(StubServer s) {
        return s.data.getJSONObject("notice");
    }

    /** The ids of the user's notices in the state "read" or "deleted". */
    private static JSONArray state(StubServer s, String name, String userId) {
        JSONObject byUser = section(s).getJSONObject(name);
        if (!byUser.containsKey(userId)) byUser.put(userId, new JSONArray());
        return byUser.getJSONArray(userId);
    }

    private static JSONObject noticeState(StubServer s, Req req, String name) {
        JSONObject user = req.user();
        if (user == null) return code(401, "请先登录");
        String id = req.param("id");
        boolean found = false;
        for (Object o : section(s).getJSONArray("notices")) found |= ((JSONObject) o).getString("id").equals(id);
        if (!found) return code(404, "通知不存在");
        JSONArray ids = state(s, name, user.getString("id"));
        if (!ids.contains(id)) ids.add(id);
        return code(200, "");
    }

    /** A report or file of the signed-in user: text and the uploaded images, newest first. */
    private static JSONObject post(StubServer s, Req req, String list, String src) {
        JSONObject user = req.user();
        if (user == null) return php(false, "请先登录", null);
        String text = req.param("text");
        if (text == null || text.trim().isEmpty()) return php(false, "请输入内容", null);
        JSONArray imgs = new JSONArray();
        for (byte[] image : new TreeMap<>(req.files).values()) {
            imgs.add("http://" + APP + s.store(APP, list, image));
        }
        JSONObject item = new JSONObject(true);
        item.put("id", String.valueOf(s.newId()));
        item.put("user_id", user.getString("id"));
        item.put("time", now());
        item.put("text", text.trim());
        item.put("src", src);
        item.put("amount", "0");
        item.put("imgs", imgs);
        section(s).getJSONArray(list).add(0, item);
        return php(true, "提交成功", null);
    }

    /** data.info: the items (of one user when userId is given), with the poster's face and name. */
    private static JSONObject feed(StubServer s, Req req, JSONArray items, String userId) {
        JSONArray rows = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            if (userId != null && !userId.equals(item.getString("user_id"))) continue;
            JSONObject user = s.find("users", "id", item.getString("user_id"));
            item.put("icon", user == null ? "" : user.getString("face"));
            item.put("name", user == null ? "" : user.getString("nick_name"));
            rows.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("info", page(rows, req.param("index"), req.param("size")));
        data.put("count", rows.size());
        return php(true, "", data);
    }

    /** Page index (from 1) of rows, size rows a page (20 when not given). */
    static JSONArray page(JSONArray rows, String index, String size) {
        int n = number(size, 20), from = (number(index, 1) - 1) * n;
        List<Object> part = from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + n));
        return new JSONArray(new ArrayList<>(part));
    }

    /** data of a mall-server list: List, Total and PageTotal (an empty list is one empty page). */
    private static JSONObject pageData(JSONArray list, int total, String size) {
        int n = number(size, 20);
        JSONObject data = new JSONObject(true);
        data.put("List", list);
        data.put("Total", total);
        data.put("PageTotal", Math.max(1, (total + n - 1) / n));
        return data;
    }

    private static int number(String text, int otherwise) {
        try {
            int n = Integer.parseInt(text);
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

}
