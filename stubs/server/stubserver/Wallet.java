// Part of the stub back-end (see StubServer): wallet, bank cards, transfers, withdrawals and transaction records,
// collections (receive payment, recharge), the banner of the pay home, the commission ledger and the store setup.
// State lives in s.data "wallet": cards, records, logs (money log), stores, collections; the balance is the user's
// "integral" (what the app shows as 可用余额).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


import static stubserver.StubServer.api;
import static stubserver.StubServer.code;

/**
 * Answers the mall wallet endpoints from in-memory JSON under s.data instead of a real payment
 * back-end, so no money passes through a bank, card network or payment provider. Transfers and
 * withdrawals only change the users' integral values and append records. Collections only store an
 * order and return a URL on the stub's own host. Each handler reaches its list through list(),
 * which creates a missing list on first use.
 */
final class Wallet {
    static final String MALL = "mall-server.example";

    private Wallet() {
    }

    static void install(StubServer s) {
        // 种子里的图片（轮播、店铺照片、会员图标）：每个地址一张纯色小图
        JSONArray images = wallet(s).getJSONArray("images");
        for (int i = 0; i < images.size(); i++) {
            URI uri = URI.create(images.getString(i));
            byte[] png = StubServer.png(0xFF000000 | (0x3399CC * (i + 1) & 0xFFFFFF));
            s.route(uri.getHost(), uri.getPath(), req -> png);
        }

        s.route(MALL, "/api/ShufflingFigure", req -> {
            JSONArray list = new JSONArray();
            for (Object url : wallet(s).getJSONArray("banners")) {
                JSONObject item = new JSONObject();
                item.put("images", url);
                list.add(item);
            }
            JSONObject reply = code(200, "");
            reply.put("images", list);
            return reply;
        });

        // 收款（money 元，pay_way 0 银联 1 支付宝 2 微信，带 token）和充值（money 分，pay_way 1 支付宝 2 微信 3 银联，不带 token）
        s.route(MALL, "/api/Collection", req -> {
            BigDecimal money = amount(req.param("money"));
            String way = req.param("pay_way");
            if (money == null) return code(400, "金额有误");
            if (way == null || !way.matches("[0-3]")) return code(400, "支付方式有误");
            JSONObject user = req.user();
            JSONObject order = new JSONObject(true);
            order.put("order_id", "C" + s.newId());
            order.put("UserId", user == null ? "" : user.getString("id"));
            order.put("money", req.param("money"));
            order.put("pay_way", way);
            list(s, "collections").add(order);
            if (user != null) {
                // 收款单待付款：记为进行中的收款
                BigDecimal fee = money.multiply(wallet(s).getBigDecimal("rate")).setScale(2, RoundingMode.HALF_UP);
                // Nothing is charged here: the record is written as in progress (deal 3), and the
                // user's integral is left as it was.
                record(s, user, order.getString("order_id"), money, fee, 3, "3".equals(way) ? 0 : "2".equals(way) ? 3 : Integer.parseInt(way), 0);
            }
            JSONObject reply = code(200, "");
            reply.put("code_url", "http://" + MALL + "/pay/" + order.getString("order_id"));
            return reply;
        });

        s.route(MALL, "/api/BankCardList", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            JSONArray banklist = new JSONArray();
            for (Object o : list(s, "cards")) {
                JSONObject card = (JSONObject) o;
                if (user.getString("id").equals(card.getString("UserId"))) banklist.add(card);
            }
            if (banklist.isEmpty()) return code(209, "暂无银行卡");
            JSONObject reply = code(200, "");
            reply.put("banklist", banklist);
            return reply;
        });
        s.route(MALL, "/api/BundlingBankCards", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            String number = req.param("card_null");
            for (String key : new String[]{"card_null", "bank_name", "provinces", "city", "branch"}) {
                if (req.param(key) == null || req.param(key).isEmpty()) return code(400, "请将消息填写完整");
            }
            if (!number.matches("\\d{16,19}")) return code(400, "银行卡号有误");
            for (Object o : list(s, "cards")) {
                if (number.equals(((JSONObject) o).getString("card_number"))) return code(400, "该银行卡已绑定");
            }
            JSONObject card = new JSONObject(true);
            card.put("UserId", user.getString("id"));
            card.put("bank_id", String.valueOf(s.newId()));
            card.put("bank_name", req.param("bank_name"));
            card.put("card_number", number);
            card.put("bank_type", "储蓄卡");
            card.put("branch", req.param("branch"));
            card.put("card_name", req.param("card_name"));
            card.put("provinces", req.param("provinces"));
            card.put("city", req.param("city"));
            list(s, "cards").add(card);
            return code(200, "绑定成功");
        });
        s.route(MALL, "/api/UnbundlingBankCards", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            JSONObject card = card(s, user, "card_number", req.param("card"));
            if (card == null) return code(404, "未找到该银行卡");
            list(s, "cards").remove(card);
            return code(200, "解绑成功");
        });

        s.route(MALL, "/api/Transfers", req -> {
            JSONObject user = req.user();
            String account = req.param("account");
            JSONObject payee = null;
            for (Object o : s.list("users")) {
                JSONObject u = (JSONObject) o;
                if (account != null && !account.isEmpty()
                        && (account.equals(u.getString("user_name")) || account.equals(u.getString("tel")) || account.equals(u.getString("nick_name")))) {
                    payee = u;
                }
            }
            if (payee == null) return code(404, "收款账户不存在");
            if (user != null && payee.getString("id").equals(user.getString("id"))) return code(400, "不能转账给自己");
            JSONObject refused = pay(user, req.param("pay_password"), amount(req.param("money")));
            if (refused != null) return refused;
            BigDecimal money = amount(req.param("money"));
            user.put("integral", balance(user).subtract(money));
            payee.put("integral", balance(payee).add(money));
            String order = "T" + s.newId();
            record(s, user, order, money, BigDecimal.ZERO, 0, 2, 1);
            record(s, payee, order, money, BigDecimal.ZERO, 0, 2, 0);
            JSONObject reply = code(200, "转账成功");
            reply.put("balance", user.getBigDecimal("integral"));
            return reply;
        });
        s.route(MALL, "/api/Withdrawal", req -> {
            JSONObject user = req.user();
            JSONObject refused = pay(user, req.param("pay_password"), amount(req.param("money")));
            if (refused != null) return refused;
            if (card(s, user, "bank_id", req.param("card_id")) == null) return code(404, "未找到该银行卡");
            BigDecimal money = amount(req.param("money"));
            user.put("integral", balance(user).subtract(money));
            // 提现到银行卡，到账前为进行中
            record(s, user, "W" + s.newId(), money, BigDecimal.ZERO, 3, 0, 1);
            JSONObject reply = code(200, "提现申请已提交");
            reply.put("balance", user.getBigDecimal("integral"));
            return reply;
        });

        // time_type 0 今天，1 今天以前；新的在前
        s.route(MALL, "/api/TransactionRecords", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            long today = startOfToday() / 1000;
            boolean wantToday = "0".equals(req.param("time_type"));
            JSONArray found = new JSONArray();
            for (Object o : list(s, "records")) {
                JSONObject r = (JSONObject) o;
                if (user.getString("id").equals(r.getString("UserId")) && (r.getLongValue("times") >= today) == wantToday) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(r);
                    item.remove("UserId");
                    found.add(0, item);
                }
            }
            JSONObject reply = code(200, "");
            reply.put("collection_list", found);
            return reply;
        });

        // 资金流水：money_type 2 佣金、0 信币；way 0 全部、1 收入、-1 提现；按 index、size 分页
        s.route(MALL, "/api/MoneyLog/GetUserList", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            String way = req.param("way");
            JSONArray rows = new JSONArray();
            for (Object o : list(s, "logs")) {
                JSONObject log = (JSONObject) o;
                if (user.getString("id").equals(log.getString("UserId")) && log.getString("MoneyType").equals(req.param("money_type"))
                        && ("0".equals(way) || log.getString("Way").equals(way))) {
                    rows.add(0, log);
                }
            }
            int index = Math.max(1, Integer.parseInt(req.param("index")));
            int size = Math.max(1, Integer.parseInt(req.param("size")));
            JSONObject data = new JSONObject(true);
            data.put("List", new JSONArray(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))));
            data.put("PageTotal", Math.max(1, (rows.size() + size - 1) / size));
            return api(true, "", data);
        });
        s.route(MALL, "/api/user/GetLastWithdraw", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            JSONObject last = null;
            for (Object o : list(s, "logs")) {
                JSONObject log = (JSONObject) o;
                if (user.getString("id").equals(log.getString("UserId")) && "-1".equals(log.getString("Way"))) last = log;
            }
            if (last == null) return api(false, "暂无提现记录", null);
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"Name", "CardNumber", "BankName"}) data.put(key, last.getString(key));
            return api(true, "", data);
        });
        s.route(MALL, "/api/user/withdrawapply", req -> {
            JSONObject user = req.user();
            if (user == null) return api(false, "请先登录", null);
            JSONObject setting = s.data.getJSONObject("setting");
            BigDecimal money = amount(req.param("ApplyMoney"));
            for (String key : new String[]{"Name", "CardNumber", "BankName"}) {
                if (req.param(key) == null || req.param(key).isEmpty()) return api(false, "请填写完整的提现信息", null);
            }
            if (money == null || money.compareTo(setting.getBigDecimal("WithdrawMinLimit")) < 0)
                return api(false, "提现金额不能少于" + setting.getString("WithdrawMinLimit") + "元", null);
            if (money.remainder(setting.getBigDecimal("WithdrawMutiple")).signum() != 0)
                return api(false, "提现金额须为" + setting.getString("WithdrawMutiple") + "的整数倍", null);
            if (money.compareTo(balance(user)) > 0) return api(false, "可提现佣金不足", null);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            int count = 0;
            for (Object o : list(s, "logs")) {
                JSONObject log = (JSONObject) o;
                if (user.getString("id").equals(log.getString("UserId")) && "-1".equals(log.getString("Way"))
                        && log.getString("CreateTime").startsWith(today)) count++;
            }
            if (count >= setting.getIntValue("WithdrawCountOfDay")) return api(false, "今日提现次数已用完", null);
            user.put("integral", balance(user).subtract(money));
            JSONObject log = new JSONObject(true);
            log.put("UserId", user.getString("id"));
            log.put("MoneyType", "2");
            log.put("Way", "-1");
            log.put("Money", money);
            log.put("RelateType", 2);
            log.put("Content", "佣金提现");
            log.put("Balance", user.getBigDecimal("integral"));
            log.put("V_RelateUserName", "");
            log.put("V_RelateUserTypeName", "");
            log.put("V_RelateUserTypeLogo", "");
            log.put("ApplyStatus", 0);
            log.put("ApplyRemark", "");
            log.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            log.put("RelateTypeName", "佣金提现");
            log.put("V_UserName", user.getString("user_name"));
            log.put("Status", 1);
            for (String key : new String[]{"Name", "CardNumber", "BankName"}) log.put(key, req.param(key));
            list(s, "logs").add(log);
            return api(true, "申请提交成功", null);
        });

        // 服务站：照片随表单上传；空着的字段保留原来的值
        s.route(MALL, "/api/AddStore", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            JSONObject store = store(s, user);
            if (store == null) {
                store = new JSONObject(true);
                store.put("UserId", user.getString("id"));
                list(s, "stores").add(store);
            }
            for (String key : new String[]{"introduce", "notice", "phone_number"}) {
                String value = req.param(key);
                if (value != null && !value.isEmpty()) store.put(key, value);
            }
            for (String key : new String[]{"photoL", "photoM", "photoR"}) {
                byte[] photo = req.files.get(key);
                if (photo != null) store.put(key, "http://" + MALL + s.store(MALL, "store", photo));
            }
            return code(200, "店铺信息管理成功");
        });
        s.route(MALL, "/api/ListStore", req -> {
            JSONObject user = req.user();
            if (user == null) return code(401, "请先登录");
            JSONObject store = store(s, user);
            if (store == null) return code(209, "暂无店铺信息");
            JSONObject reply = code(200, "");
            for (String key : new String[]{"photoL", "photoM", "photoR", "introduce", "notice", "phone_number"}) {
                reply.put(key, store.getString(key));
            }
            return reply;
        });
    }

    static JSONObject wallet(StubServer s) {
        return s.data.getJSONObject("wallet");
    }

    static JSONArray list(StubServer s, String name) {
        JSONArray array = wallet(s).getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            wallet(s).put(name, array);
        }
        return array;
    }

    /** A positive amount with at most two decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal money = new BigDecimal(text);
            return money.signum() > 0 && money.scale() <= 2 ? money : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static BigDecimal balance(JSONObject user) {
        BigDecimal balance = user.getBigDecimal("integral");
        return balance == null ? BigDecimal.ZERO : balance;
    }

    /** The refusal of a payment from the wallet (no session, wrong pay password, bad amount, too little balance), or null. */
    static JSONObject pay(JSONObject user, String password, BigDecimal money) {
        if (user == null) return code(401, "请先登录");
        if (password == null || !password.equals(user.getString("pay_password"))) return code(403, "支付密码错误");
        if (money == null) return code(400, "金额有误");
        if (money.compareTo(balance(user)) > 0) return code(402, "余额不足");
        return null;
    }

    static JSONObject card(StubServer s, JSONObject user, String key, String value) {
        for (Object o : list(s, "cards")) {
            JSONObject card = (JSONObject) o;
            if (user.getString("id").equals(card.getString("UserId")) && card.getString(key).equals(value)) return card;
        }
        return null;
    }

    static JSONObject store(StubServer s, JSONObject user) {
        for (Object o : list(s, "stores")) {
            if (user.getString("id").equals(((JSONObject) o).getString("UserId"))) return (JSONObject) o;
        }
        return null;
    }

    /** One row of the user's transaction records: deal_type 0 成功 3 进行中, pay_away 0 银联 1 支付宝 2 钱包 3 微信, type 0 收 1 付. */
    static void record(StubServer s, JSONObject user, String order, BigDecimal money, BigDecimal fee, int deal, int payAway, int type) {
        JSONObject r = new JSONObject(true);
        r.put("UserId", user.getString("id"));
        r.put("order_id", order);
        r.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.put("poundage", fee.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.put("times", String.valueOf(System.currentTimeMillis() / 1000));
        r.put("deal_type", String.valueOf(deal));
        r.put("pay_away", String.valueOf(payAway));
        r.put("type", String.valueOf(type));
        list(s, "records").add(r);
    }

    static long startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

}
