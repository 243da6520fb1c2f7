// Part of the stub back-end (see StubServer): the mall on mall-server: home, stores, categories, goods with
// norms and SKUs, the cart, mall orders, the Alipay order string, the panda bamboo, and the seeded mall images.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;


import static stubserver.StubServer.api;

final class Mall {
    private static final String HOST = "mall-server.example";
    private static final String IMAGES = "http://" + HOST + "/upload/";
    private static final String[] STATUS = {"未付款", "未发货", "已发货", "已收货"};

    private Mall() {
    }

    static void install(StubServer s) {
        // 种子里的图片：每个地址一张小图
        routeImages(s, s.data.getJSONObject("mall"));

        s.route(HOST, "/api/MobilePage/Shop_Index", req -> {
            JSONObject data = new JSONObject(true);
            data.put("Banner", mall(s).getJSONArray("banners"));
            JSONArray honest = new JSONArray();
            for (Object o : mall(s).getJSONArray("businesses")) {
                if (((JSONObject) o).getIntValue("IsIntegrity") == 1) honest.add(o);
            }
            data.put("BusinessList", honest);
            JSONArray types = new JSONArray();
            for (JSONObject type : children(s, "0")) {
                JSONObject row = new JSONObject(true);
                row.putAll(type);
                row.put("ChildTypeList", children(s, type.getString("id")));
                types.add(row);
            }
            data.put("TypeList", types);
            return api(true, "", data);
        });
        s.route(HOST, "/api/Shop/BusinessGetList", req -> api(true, "", StubServer.page(mall(s).getJSONArray("businesses"), req)));
        s.route(HOST, "/api/MobilePage/Shop_BusinessDetail", req -> {
            JSONObject business = StubServer.find(mall(s).getJSONArray("businesses"), "id", req.param("id"));
            if (business == null) return api(false, "商家不存在", null);
            JSONArray products = new JSONArray();
            for (Object o : mall(s).getJSONArray("products")) {
                if (business.getString("id").equals(((JSONObject) o).getString("BusinessId"))) products.add(view((JSONObject) o));
            }
            JSONObject data = new JSONObject(true);
            data.put("business", business);
            data.put("productList", products);
            return api(true, "", data);
        });
        s.route(HOST, "/api/MobilePage/Shop_ProductType", req -> api(true, "", children(s, req.param("type"))));
        s.route(HOST, "/api/Shop/ProductGetListByType", req -> {
            List<Object> goods = new ArrayList<>();
            for (Object o : mall(s).getJSONArray("products")) {
                JSONObject product = (JSONObject) o;
                String type2 = req.param("type2");
                if (product.getString("Type").equals(req.param("type"))
                        && (type2 == null || type2.isEmpty() || product.getString("Type2").equals(type2))) goods.add(view(product));
            }
            return api(true, "", StubServer.page(goods, req));
        });
        s.route(HOST, "/api/Shop/ProductGetInfo", req -> {
            JSONObject product = StubServer.find(mall(s).getJSONArray("products"), "id", req.param("id"));
            return product == null ? api(false, "商品不存在", null) : api(true, "", view(product));
        });

        s.route(HOST, "/api/Shop/ShopCarGetAmountSum", req -> {
            if (req.user() == null) return api(false, "请先登录", null);
            int sum = 0;
            for (Object o : cart(s, req)) sum += ((JSONObject) o).getIntValue("Amount");
            return api(true, "", sum);
        });
        s.route(HOST, "/api/Shop/ShopCarAdd", req -> {
            if (req.user() == null) return api(false, "请先登录", null);
            JSONObject sku = sku(s, req.param("sku_id"));
            int amount = StubServer.number(req.param("amount"));
            if (sku == null) return api(false, "商品不存在", null);
            JSONObject line = StubServer.find(cart(s, req), "SkuId", sku.getString("id"));
            int total = amount + (line == null ? 0 : line.getIntValue("Amount"));
            if (amount < 1 || total > sku.getIntValue("Stock")) return api(false, "库存不足", null);
            if (line == null) {
                line = new JSONObject(true);
                line.put("SkuId", sku.getIntValue("id"));
                cart(s, req).add(line);
            }
            line.put("Amount", total);
            return api(true, "已加入购物车", null);
        });
        s.route(HOST, "/api/Shop/ShopCarGetList", req -> {
            if (req.user() == null) return api(false, "请先登录", null);
            JSONArray rows = new JSONArray();
            for (Object o : cart(s, req)) {
                JSONObject line = (JSONObject) o, sku = sku(s, line.getString("SkuId")), product = productOf(s, sku);
                JSONObject row = detail(product, sku, line.getIntValue("Amount"));
                row.put("Stock", sku.getIntValue("Stock"));
                rows.add(row);
            }
            return api(true, "", rows);
        });
        s.route(HOST, "/api/Shop/ShopCarUpdateAmount", req -> {
            if (req.user() == null) return api(false, "请先登录", null);
            JSONObject line = StubServer.find(cart(s, req), "SkuId", req.param("sku_id"));
            int amount = StubServer.number(req.param("amount"));
            if (line == null) return api(false, "购物车中没有该商品", null);
            if (amount < 1 || amount > sku(s, line.getString("SkuId")).getIntValue("Stock")) return api(false, "库存不足", null);
            line.put("Amount", amount);
            return api(true, "", null);
        });
        s.route(HOST, "/api/Shop/ShopCarDelete", req -> {
            if (req.user() == null) return api(false, "请先登录", null);
            JSONObject line = StubServer.find(cart(s, req), "SkuId", req.param("sku_id"));
            if (line == null) return api(false, "购物车中没有该商品", null);
            cart(s, req).remove(line);
            return api(true, "", null);
        });

        s.route(HOST, "/api/Shop/OrderSubmitByProduct", req -> {
            JSONObject sku = sku(s, req.param("SkuId"));
            if (sku == null || !productOf(s, sku).getString("id").equals(req.param("ProductId")))
                return api(false, "商品不存在", null);
            JSONArray lines = new JSONArray();
            lines.add(detail(productOf(s, sku), sku, StubServer.number(req.param("Amount"))));
            return submit(s, req, lines, false);
        });
        s.route(HOST, "/api/Shop/OrderSubmitByCar", req -> {
            if (req.user() == null) return api(false, "请先登录", null);
            JSONArray lines = new JSONArray();
            for (String id : String.valueOf(req.param("SkuIds")).split(",")) {
                if (id.isEmpty()) continue;
                JSONObject line = StubServer.find(cart(s, req), "SkuId", id);
                if (line == null) return api(false, "购物车中没有该商品", null);
                JSONObject sku = sku(s, id);
                lines.add(detail(productOf(s, sku), sku, line.getIntValue("Amount")));
            }
            return lines.isEmpty() ? api(false, "请选择商品", null) : submit(s, req, lines, true);
        });
        s.route(HOST, "/api/Order/GetAlipayMobileData", req -> {
            JSONObject user = req.user();
            JSONObject order = user == null || req.param("sn") == null ? null
                    : order(s.data, req.param("sn"), user.getString("id"), false);
            if (order == null) return api(false, "订单不存在", null);
            Object money = order.containsKey("V_OrderMoney") ? order.get("V_OrderMoney") : order.get("Money");
            // Unlike a real Alipay app-pay order string, this one carries no sign, sign_type,
            // timestamp or version, and it puts out_trade_no, total_amount and subject at the top
            // level instead of inside biz_content.
            return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + req.param("sn")
                    + "&total_amount=" + money + "&subject=bearcat";
        });
        s.route(HOST, "/api/Shop/OrderGetListByUser", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            return api(true, "", StubServer.ordersPage(mall(s).getJSONArray("orders"), user, req));
        });
        s.route(HOST, "/api/Shop/OrderGetInfo", req -> {
            JSONObject order = myOrder(s, req);
            return order == null ? api(false, "订单不存在", null) : api(true, "", order);
        });
        s.route(HOST, "/api/Shop/OrderGet", req -> {
            JSONObject order = myOrder(s, req);
            if (order == null) return api(false, "订单不存在", null);
            if (order.getIntValue("V_Status") != 2) return api(false, "订单未发货", null);
            status(order, 3);
            return api(true, "确认收货成功", null);
        });

        s.route(HOST, "/api/MobilePage/Shop_Woods", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            JSONObject info = new JSONObject(true);
            info.put("id", user.getIntValue("id"));
            info.put("UserName", user.getString("user_name"));
            info.put("NickName", user.getString("nick_name"));
            info.put("Name", user.getString("nick_name"));
            info.put("WoodsCount", 0);
            info.put("WoodsBalance", 0);
            info.put("WoodsTotal", 0);
            JSONObject woods = mall(s).getJSONObject("woods").getJSONObject(user.getString("id"));
            if (woods != null) info.putAll(woods);
            JSONObject data = new JSONObject(true);
            data.put("woods_value", mall(s).getDoubleValue("woods_value"));
            data.put("user", info);
            return api(true, "", data);
        });
    }

    private static JSONObject mall(StubServer s) {
        return s.data.getJSONObject("mall");
    }

    /** 分类 parent 的子分类 */
    private static List<JSONObject> children(StubServer s, String parent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : mall(s).getJSONArray("types")) {
            if (((JSONObject) o).getString("ParentId").equals(parent)) list.add((JSONObject) o);
        }
        return list;
    }
    /** 商品连同由 SKU 算出的价格区间、总库存和轮播图 */
    private static JSONObject view(JSONObject product) {
        JSONObject view = new JSONObject(true);
        view.putAll(product);
        double min = Double.MAX_VALUE, max = 0, userMin = Double.MAX_VALUE, userMax = 0;
        int stock = 0;
        for (Object o : product.getJSONArray("SkuList")) {
            JSONObject sku = (JSONObject) o;
            min = Math.min(min, sku.getDoubleValue("SalesPrice"));
            max = Math.max(max, sku.getDoubleValue("SalesPrice"));
            userMin = Math.min(userMin, sku.getDoubleValue("UserSalesPrice"));
            userMax = Math.max(userMax, sku.getDoubleValue("UserSalesPrice"));
            stock += sku.getIntValue("Stock");
        }
        view.put("MinPrice", min);
        view.put("MaxPrice", max);
        view.put("UserMinPrice", userMin);
        view.put("UserMaxPrice", userMax);
        view.put("StockTotal", stock);
        JSONArray banner = new JSONArray();
        banner.add(product.getString("Face"));
        view.put("BannerImgList", banner);
        return view;
    }

    private static JSONObject sku(StubServer s, String id) {
        for (Object o : mall(s).getJSONArray("products")) {
            JSONObject sku = StubServer.find(((JSONObject) o).getJSONArray("SkuList"), "id", id);
            if (sku != null) return sku;
        }
        return null;
    }

    private static JSONObject productOf(StubServer s, JSONObject sku) {
        for (Object o : mall(s).getJSONArray("products")) {
            if (((JSONObject) o).getJSONArray("SkuList").contains(sku)) return (JSONObject) o;
        }
        return null;
    }

    /** 购物车行、订单明细：商品、规格、单价和数量 */
    private static JSONObject detail(JSONObject product, JSONObject sku, int amount) {
        JSONObject line = new JSONObject(true);
        line.put("SkuId", sku.getIntValue("id"));
        line.put("ProductId", product.getIntValue("id"));
        line.put("Title", product.getString("Title"));
        line.put("Face", product.getString("Face"));
        line.put("NormsStr", sku.getString("NormsValues"));
        line.put("SalesPrice", sku.getDoubleValue("UserSalesPrice"));
        line.put("Amount", amount);
        return line;
    }

    /** 用户的购物车（carts 中以用户 id 为键） */
    private static JSONArray cart(StubServer s, Req req) {
        JSONObject carts = mall(s).getJSONObject("carts");
        String id = req.user().getString("id");
        if (carts.getJSONArray(id) == null) carts.put(id, new JSONArray());
        return carts.getJSONArray(id);
    }

    /** 下单：查收货信息和库存，扣库存，购物车下单时移出这些行；回复的 message 是订单号 */
    private static Object submit(StubServer s, Req req, JSONArray lines, boolean fromCart) {
        JSONObject user = req.user();
        if (user == null) return api(false, "请先登录", null);
        for (String key : new String[]{"Name", "Tel", "ProvinceName", "CityName", "Address"}) {
            if (req.param(key) == null || req.param(key).isEmpty()) return api(false, "请完整填写收货信息", null);
        }
        double total = 0;
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            int amount = line.getIntValue("Amount");
            if (amount < 1 || amount > sku(s, line.getString("SkuId")).getIntValue("Stock")) return api(false, "库存不足", null);
            total += amount * line.getDoubleValue("SalesPrice");
        }
        for (Object o : lines) {
            JSONObject line = (JSONObject) o, sku = sku(s, line.getString("SkuId"));
            sku.put("Stock", sku.getIntValue("Stock") - line.getIntValue("Amount"));
            if (fromCart) cart(s, req).remove(StubServer.find(cart(s, req), "SkuId", line.getString("SkuId")));
        }
        int id = s.newId();
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("UserId", user.getString("id"));
        order.put("OrderId", String.valueOf(id));
        order.put("V_Sn", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", id));
        total = Math.round(total * 100) / 100.0;
        order.put("V_Total", total);
        order.put("V_OrderMoney", total);
        status(order, 0);
        for (String key : new String[]{"V_PayTime", "V_SendTime", "Express", "ExpressNumber", "ExpressCode"}) order.put(key, "");
        order.put("V_Remark", req.param("Remark") == null ? "" : req.param("Remark"));
        for (String key : new String[]{"Name", "Tel", "ProvinceName", "CityName", "AreaName", "Address"}) order.put(key, req.param(key));
        order.put("DetailList", lines);
        mall(s).getJSONArray("orders").add(order);
        return api(true, order.getString("V_Sn"), null);
    }

    private static void status(JSONObject order, int status) {
        order.put("V_Status", status);
        order.put("V_StatusName", STATUS[status]);
    }

    /** 请求的 id（订单 id 或订单号）所指的当前用户的商城订单 */
    private static JSONObject myOrder(StubServer s, Req req) {
        JSONObject user = req.user();
        String id = req.param("id");
        for (Object o : mall(s).getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (user != null && user.getString("id").equals(order.getString("UserId"))
                    && (order.getString("id").equals(id) || order.getString("V_Sn").equals(id))) return order;
        }
        return null;
    }

    /**
     * 订单号为 sn 的用户 uid 的订单，在数据的任何一处（商城订单，会员部分的会员订单…）：订单号在 V_Sn 或 Sn，
     * 属主在 UserId 或 user_id；没有属主字段的订单，它要在以该用户 id 为键的部分之下。
     */
    static JSONObject order(Object node, String sn, String uid, boolean mine) {
        if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                JSONObject found = order(o, sn, uid, mine);
                if (found != null) return found;
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            if (sn.equals(o.getString("V_Sn")) || sn.equals(o.getString("Sn"))) {
                String owner = o.containsKey("UserId") ? o.getString("UserId") : o.getString("user_id");
                return (owner == null ? mine : owner.equals(uid)) ? o : null;
            }
            for (Map.Entry<String, Object> entry : o.entrySet()) {
                JSONObject found = order(entry.getValue(), sn, uid, mine || entry.getKey().equals(uid));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 种子中每个图片地址都有一张小图（颜色由地址定） */
    private static void routeImages(StubServer s, Object node) {
        if (node instanceof Map) {
            for (Object value : ((Map<?, ?>) node).values()) routeImages(s, value);
        } else if (node instanceof List) {
            for (Object value : (List<?>) node) routeImages(s, value);
        } else if (node instanceof String && ((String) node).startsWith(IMAGES)) {
            String path = ((String) node).substring(("http://" + HOST).length());
            s.route(HOST, path, req -> StubServer.png(path.hashCode()));
        }
    }

}
