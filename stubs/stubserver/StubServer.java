package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for the app's server (stub server): a small working replacement that answers every
 * /app/<method> API the app calls, plus the web pages under /mobile/jsp/. State lives in memory,
 * seeded from one data file (System property "stub.seed", default stubs/stubserver/seed.json);
 * each start gets a fresh copy. Its SMS gateway prints each code it "sends" and keeps it for the check.
 */
public class StubServer implements HttpHandler {

    private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>(); // phone -> SMS code
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final JsonObject db;
    private final Map<String, JsonObject> pending = new HashMap<String, JsonObject>(); // card-free orders by number
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private int nextId = 1000;

    private StubServer(JsonObject db) {
        this.db = db;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on 127.0.0.1 (port 0 = any free port); getAddress().getPort() gives the port, stop(0) ends it. */
    public static HttpServer start(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/stubserver/seed.json"))),
                StandardCharsets.UTF_8);
        JsonObject db = (JsonObject) today(JsonParser.parseString(seed));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new StubServer(db));
        server.start();
        return server;
    }

    /** The last SMS code sent to a phone (as printed). */
    public static String sentCode(String phone) {
        return CODES.get(phone);
    }

    // seed strings starting with "TODAY" get today's date
    private static JsonElement today(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(today(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, today(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("TODAY")) {
            return new JsonPrimitive(date() + e.getAsString().substring(5));
        }
        return e;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        int status = 200;
        String type = "application/json; charset=UTF-8";
        String body;
        try {
            if (path.startsWith("/app/")) {
                JsonElement reply = call(path.substring(5), p);
                body = reply == null ? "{}" : gson.toJson(reply);
                status = reply == null ? 404 : 200;
            } else if (path.startsWith("/mobile/jsp/") && path.endsWith(".html")) {
                body = html(path.substring(12, path.length() - 5), p);
                type = "text/html; charset=UTF-8";
                status = body == null ? 404 : 200;
            } else {
                body = null;
                status = 404;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = "{}";
            status = 500;
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonElement call(String method, Map<String, String> p) {
        JsonObject u = user(p.containsKey("saruLruid") ? p.get("saruLruid") : p.get("saruNum"));
        if (u == null && (p.containsKey("saruNum") || p.containsKey("saruLruid"))) {
            return result(1, "商户不存在");
        }
        if ("SignIn".equals(method)) {
            JsonObject user = find("users", "phone", p.get("phone"));
            if (user == null) {
                return result(1, "该手机号未注册");
            } else if (!s(user, "password").equals(p.get("password"))) {
                return result(2, "密码错误");
            }
            JsonObject reply = user.deepCopy();
            reply.remove("password");
            reply.addProperty("resultCode", 0);
            reply.addProperty("errorMsg", "");
            return reply;
        } else if ("obtainAuthCode".equals(method)) {
            boolean exists = find("users", "phone", p.get("phone")) != null;
            if ("0".equals(p.get("type")) && exists) {
                return result(3, "该手机号已注册");
            } else if ("1".equals(p.get("type")) && !exists) {
                return result(1, "该手机号未注册");
            }
            sendCode(p.get("phone"));
            return result(0, "验证码已发送");
        } else if ("regist".equals(method)) {
            JsonObject referrer = find("users", "phone", p.get("recommPhone"));
            if (find("users", "phone", p.get("phone")) != null) {
                return result(3, "该手机号已注册");
            } else if (referrer == null) {
                return result(4, "推广人不存在");
            } else if (!checkCode(p.get("phone"), p.get("authCode"))) {
                return result(2, "验证码错误");
            }
            int id = db.getAsJsonArray("users").size() + 1;
            JsonObject user = new JsonObject();
            user.addProperty("saruId", id);
            user.addProperty("saruNum", String.format("S%04d", id));
            user.addProperty("phone", p.get("phone"));
            user.addProperty("password", p.get("password"));
            user.addProperty("name", "");
            user.addProperty("saruCertNo", "");
            user.addProperty("customerLevel", "1");
            user.addProperty("renMark", 2);
            user.addProperty("role", "CUSTOMER");
            user.addProperty("key62", "");
            user.addProperty("soId", String.format("SO%04d", id));
            user.addProperty("servicePhone", s(referrer, "servicePhone"));
            user.addProperty("referrer", p.get("recommPhone"));
            user.addProperty("date", now());
            user.add("balances", JsonParser.parseString("{\"CUSTOMER\":0,\"AGENT\":0}"));
            db.getAsJsonArray("users").add(user);
            message(referrer, "4", "新客户注册", "您推荐的客户" + p.get("phone") + "已注册。");
            return result(0, "注册成功");
        } else if ("resetPassword".equals(method)) {
            JsonObject user = find("users", "phone", p.get("phone"));
            if (user == null) {
                return result(1, "该手机号未注册");
            } else if (!checkCode(p.get("phone"), p.get("authCode"))) {
                return result(2, "验证码错误");
            } else if (empty(p.get("password"))) {
                return result(3, "密码不可为空");
            }
            user.addProperty("password", p.get("password"));
            return result(0, "密码重置成功");
        } else if ("modifyPassword".equals(method)) {
            if (!s(u, "password").equals(p.get("oldPassword"))) {
                return result(2, "原密码错误");
            }
            u.addProperty("password", p.get("newPassword"));
            return result(0, "修改密码成功");
        } else if ("getBanks".equals(method)) {
            return db.get("banks");
        } else if ("branchList".equals(method)) {
            JsonArray list = new JsonArray();
            for (JsonObject b : all("branches", "bankId", empty(p.get("bankId")) ? null : p.get("bankId"))) {
                if (empty(p.get("keyword")) || s(b, "bankBranchName").contains(p.get("keyword"))) {
                    list.add(b);
                }
            }
            return list;
        } else if ("zhihangInfo".equals(method)) {
            JsonObject bin = bin(p.get("cardNum"));
            return bin == null ? JsonNull.INSTANCE : bin;
        } else if ("customerHelp".equals(method)) {
            return db.get("help");
        } else if ("mainmessage".equals(method)) {
            return db.get("notices");
        } else if ("leverupdate".equals(method)) {
            return db.get("rates");
        } else if ("promotion".equals(method)) {
            return db.get("promotion");
        } else if ("weChatFacePay".equals(method) || "aliFacePay".equals(method) || "qqFacePay".equals(method)) {
            // No payment provider is contacted here. The order is stored with cash_status SUCCESS
            // as soon as the code is asked for, and codeUrl points at a made-up local host instead
            // of a wallet's payment page. A real face payment completes only after the payer scans
            // and confirms.
            double fen = num(p.get("amount"));
            if (fen <= 0) {
                return result(1, "金额不正确");
            }
            String kind = "weChatFacePay".equals(method) ? "wx" : "aliFacePay".equals(method) ? "zfb" : "qq";
            JsonObject order = order(u, null, kind, fen / 100, "");
            if ("U".equals(p.get("payType"))) {
                u.addProperty("customerLevel", "2");
            }
            JsonObject reply = result(0, "");
            reply.addProperty("orderNo", s(order, "order"));
            reply.addProperty("codeUrl", "https://qr.stub.local/pay?order=" + s(order, "order"));
            return reply;
        } else if ("consume".equals(method)) {
            double fen = num(p.get("amount"));
            if (fen <= 0) {
                return result(1, "金额不正确");
            } else if (empty(s(u, "key62"))) {
                return result(3, "刷卡器未绑定");
            } else if (empty(p.get("cardNo"))) {
                return result(4, "读卡失败");
            } else if (empty(p.get("pin"))) {
                return result(5, "请输入银行卡密码");
            }
            JsonObject order = order(u, null, "sk", fen / 100, p.get("cardNo"));
            order.addProperty("area", p.get("area"));
            JsonObject reply = result(0, "交易成功");
            reply.addProperty("orderNum", s(order, "order"));
            reply.addProperty("fee", s(order, "fee"));
            return reply;
        } else if ("noCardCommitPay".equals(method)) {
            double fen = num(p.get("transAmt"));
            if (fen <= 0) {
                return result(1, "金额不正确");
            } else if (empty(p.get("acctNo"))) {
                return result(2, "卡号不可为空");
            } else if (p.get("phoneNo") == null || !p.get("phoneNo").matches("1\\d{10}")) {
                return result(3, "手机号码格式不正确");
            }
            String orderNum = empty(p.get("orderNum")) ? orderNo() : p.get("orderNum");
            JsonObject o = new JsonObject();
            o.addProperty("saruNum", s(u, "saruNum"));
            o.addProperty("fen", fen);
            o.addProperty("acctNo", p.get("acctNo"));
            o.addProperty("type", p.get("type")); // "1": the partner upgrade fee
            pending.put(orderNum, o);
            sendCode(p.get("phoneNo"));
            JsonObject reply = result(1000, "验证码已发送");
            reply.addProperty("orderNum", orderNum);
            reply.addProperty("transAmt", p.get("transAmt"));
            reply.addProperty("money", yuan(fen / 100));
            reply.addProperty("fee", yuan(fen / 100 * rate("wk")));
            return reply;
        } else if ("nocardGetVersionCode".equals(method)) {
            JsonObject o = pending.get(p.get("orderNum"));
            if (o == null) {
                return result(1, "订单不存在");
            } else if (!checkCode(p.get("phoneNo"), p.get("versionCode"))) {
                return result(2, "验证码错误");
            }
            JsonObject reply;
            if (d(o, "fen") > db.get("noCardDocumentsAbove").getAsDouble()) {
                o.addProperty("documents", true);
                reply = result(10, "请补充交易资料");
            } else {
                pending.remove(p.get("orderNum"));
                paid(u, p.get("orderNum"), o);
                reply = result(0, "支付成功");
            }
            reply.addProperty("orderNum", p.get("orderNum"));
            return reply;
        } else if ("nocardInfo".equals(method)) {
            JsonObject o = pending.get(p.get("orderNum"));
            if (o == null || !o.has("documents")) {
                return result(1, "订单不存在");
            } else if (empty(p.get("img1")) || empty(p.get("img2"))) {
                return result(2, "请上传两张照片");
            }
            pending.remove(p.get("orderNum"));
            paid(u, p.get("orderNum"), o);
            return result(0, "支付成功");
        } else if ("repayment".equals(method)) {
            JsonObject card = find("cards", "id", p.get("cardId"));
            double amount = num(p.get("amount"));
            if (card == null || !"2".equals(s(card, "type")) || !s(card, "saruNum").equals(s(u, "saruNum"))) {
                return result(1, "信用卡不存在");
            } else if (amount <= 0) {
                return result(2, "金额不正确");
            }
            order(u, null, "hk", amount / 100, s(card, "cardNum"));
            return result(0, "还款已提交");
        } else if ("getcardinfo".equals(method)) {
            JsonArray list = new JsonArray();
            for (JsonObject card : all("cards", "saruNum", s(u, "saruNum"))) {
                if (empty(p.get("type")) || s(card, "type").equals(p.get("type"))) {
                    list.add(card);
                }
            }
            return list;
        } else if ("insertcardinfo".equals(method)) {
            String cardNum = p.get("cardNum") == null ? "" : p.get("cardNum").replace(" ", "");
            if (!cardNum.matches("\\d{12,19}")) {
                return result(1, "卡号格式不正确");
            }
            for (JsonObject card : all("cards", "saruNum", s(u, "saruNum"))) {
                if (s(card, "cardNum").equals(cardNum)) {
                    return result(2, "该卡已添加");
                }
            }
            JsonObject bank = find("banks", "bankHeadOfficeNum", p.get("bankId"));
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId++);
            card.addProperty("saruNum", s(u, "saruNum"));
            card.addProperty("type", p.get("type"));
            card.addProperty("cardNum", cardNum);
            card.addProperty("bankId", p.get("bankId"));
            card.addProperty("bankName", bank == null ? "" : s(bank, "bankHeadOfficeName"));
            card.addProperty("saruAccountName", p.get("saruAccountName"));
            card.addProperty("phone", empty(p.get("phone")) ? s(u, "phone") : p.get("phone"));
            card.addProperty("cvv2", p.get("cvv2"));
            card.addProperty("expDate", p.get("expDate"));
            card.addProperty("saruCertNo", empty(p.get("saruCertNo")) ? s(u, "saruCertNo") : p.get("saruCertNo"));
            db.getAsJsonArray("cards").add(card);
            return result(0, "添加成功");
        } else if ("deletecardinfo".equals(method)) {
            JsonObject card = find("cards", "id", p.get("id"));
            if (card == null) {
                return result(1, "卡片不存在");
            }
            db.getAsJsonArray("cards").remove(card);
            return result(0, "删除成功");
        } else if ("authInfo".equals(method)) {
            JsonObject bin = bin(p.get("cardNum"));
            JsonObject reply = new JsonObject();
            if (p.get("idCard") == null || !p.get("idCard").matches("\\d{17}[\\dXx]|\\d{15}")) {
                reply.addProperty("code", "1");
                reply.addProperty("error", "身份证号格式不正确");
            } else if (bin == null || !"DEBIT_CARD".equals(s(bin, "cardType"))) {
                reply.addProperty("code", "2");
                reply.addProperty("error", "请使用储蓄卡作为结算卡");
            } else {
                u.addProperty("name", p.get("accountName"));
                u.addProperty("saruCertNo", p.get("idCard"));
                u.addProperty("saruBackcard", p.get("cardNum"));
                u.addProperty("parentBankName", s(bin, "bankName"));
                u.addProperty("childBankName", p.get("bankBranchName"));
                u.addProperty("bankBranchNum", p.get("bankBranchNum"));
                reply.addProperty("code", "0");
                reply.addProperty("error", "");
            }
            return reply;
        } else if ("authImg".equals(method)) {
            JsonObject reply = new JsonObject();
            if (empty(p.get("img1")) || empty(p.get("img3"))) {
                reply.addProperty("code", "1");
                reply.addProperty("error", "请上传照片");
            } else {
                u.addProperty("renMark", 1);
                message(u, "1", "审核通过", "您的实名认证已审核通过。");
                reply.addProperty("code", "0");
                reply.addProperty("error", "");
            }
            return reply;
        } else if ("banderYmf".equals(method)) {
            if (d(u, "renMark") != 1) {
                return result("0001", "账户未认证");
            }
            JsonObject reply = result("0000", "");
            reply.addProperty("procSn", "YMF" + s(u, "saruNum"));
            return reply;
        } else if ("myinfo".equals(method)) {
            JsonObject reply = result(0, "");
            reply.addProperty("phone", s(u, "phone"));
            reply.addProperty("saruAllname", s(u, "name"));
            reply.addProperty("saruCertno", s(u, "saruCertNo"));
            reply.addProperty("saruBackcard", s(u, "saruBackcard"));
            reply.addProperty("parentBankName", s(u, "parentBankName"));
            reply.addProperty("childBankName", s(u, "childBankName"));
            reply.addProperty("customerLevel", "AGENT".equals(s(u, "role")) ? "钻石级"
                    : "2".equals(s(u, "customerLevel")) ? "黄金级" : "普通级");
            return reply;
        } else if ("fuwu".equals(method)) {
            List<JsonObject> customers = customers(u, "all");
            JsonObject balances = u.getAsJsonObject("balances");
            JsonObject reply = result(0, "");
            reply.addProperty("phone", s(u, "phone"));
            reply.addProperty("name", s(u, "name"));
            reply.addProperty("role", s(u, "role"));
            reply.addProperty("level", s(u, "customerLevel"));
            reply.addProperty("certification", d(u, "renMark") == 1 ? "已认证" : "未认证");
            reply.addProperty("bindMark", empty(s(u, "key62")) ? "0" : "1");
            reply.addProperty("balance", d(balances, "CUSTOMER") + d(balances, "AGENT"));
            reply.addProperty("profite", income(u, null, ""));
            reply.addProperty("profiteToday", income(u, null, date()));
            double sales = 0;
            for (JsonObject order : all("orders", "saruNum", s(u, "saruNum"))) {
                sales += d(order, "amt");
            }
            reply.addProperty("income", sales);
            reply.addProperty("myCustomer", customers.size());
            reply.addProperty("myCustomerToday", today(customers));
            return reply;
        } else if ("mycustomer".equals(method)) {
            JsonObject reply = result(0, "");
            reply.addProperty("myCustomerAll", customers(u, "all").size());
            reply.addProperty("myCustomerAllToday", today(customers(u, "all")));
            reply.addProperty("myCustNumAll", customers(u, "A").size());
            reply.addProperty("myCustNumAllToday", today(customers(u, "A")));
            for (int level = 1; level <= 3; level++) {
                reply.addProperty("myCustNumlvl" + level, customers(u, "" + level).size());
                reply.addProperty("myCustNumlvl" + level + "Today", today(customers(u, "" + level)));
            }
            return reply;
        } else if ("mykehuitem".equals(method)) {
            JsonObject owner = find("users", "phone", p.get("phone"));
            if (owner == null) {
                return result(1, "商户不存在");
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : customers(owner, p.get("level"))) {
                boolean certified = d(c, "renMark") == 1;
                if ("1".equals(p.get("stateType")) && !certified || "2".equals(p.get("stateType")) && certified) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("phone", s(c, "phone"));
                row.addProperty("name", s(c, "name"));
                row.addProperty("date", s(c, "date").length() >= 10 ? s(c, "date").substring(0, 10) : s(c, "date"));
                row.addProperty("level", "2".equals(s(c, "customerLevel")) ? "创业合伙人" : "普通用户");
                row.addProperty("certification", certified ? "已认证" : "未认证");
                rows.add(row);
            }
            JsonObject reply = result(0, "");
            reply.addProperty("total", rows.size());
            reply.add("list", page(rows, p));
            return reply;
        } else if ("profitedetail".equals(method) || "lirunsubmit".equals(method)) {
            String type = "AGENT".equals(p.get("customerType")) ? "AGENT" : "CUSTOMER";
            JsonObject balances = u.getAsJsonObject("balances");
            // A withdrawal only lowers the stored balance and adds a "支出" record plus a message.
            // No transfer to the user's bank card is made.
            if ("lirunsubmit".equals(method)) {
                double money = num(p.get("money"));
                if (money <= 0) {
                    return result(1, "无可提现金额");
                } else if (money > d(balances, type) + 0.001) {
                    return result(2, "可提现余额不足");
                }
                balances.addProperty(type, Math.round((d(balances, type) - money) * 100) / 100.0);
                JsonObject record = new JsonObject();
                record.addProperty("saruNum", s(u, "saruNum"));
                record.addProperty("customerType", type);
                record.addProperty("saruLruid", "P" + nextId++);
                record.addProperty("order_external_id", "W" + orderNo().substring(1));
                record.addProperty("amount", money);
                record.addProperty("biz_type", "单笔提现");
                record.addProperty("account_forward", "支出");
                record.addProperty("transDate", now());
                record.addProperty("type", "2");
                record.addProperty("reason", "提现");
                db.getAsJsonArray("profits").add(record);
                message(u, "7", "提现申请", "您的" + yuan(money) + "元提现申请已提交。");
                return result(0, "提现成功");
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject record : all("profits", "saruNum", s(u, "saruNum"))) {
                if (s(record, "customerType").equals(type)) {
                    JsonObject row = record.deepCopy();
                    row.addProperty("dayOfWeek", week(s(record, "transDate")));
                    rows.add(row);
                }
            }
            newest(rows, "transDate");
            JsonObject reply = result(0, "");
            reply.addProperty("count", rows.size());
            reply.addProperty("balanceAll", income(u, type, ""));
            reply.addProperty("balanceAllToday", income(u, type, date()));
            reply.addProperty("current_balance", d(balances, type));
            reply.add("profite", page(rows, p));
            return reply;
        } else if ("lirunxiangqing".equals(method)) {
            for (JsonObject record : all("profits", "order_external_id", p.get("order"))) {
                if (s(record, "saruNum").equals(s(u, "saruNum")) && s(record, "bkSaleType").length() > 0) {
                    JsonObject reply = result("0", "");
                    for (String key : new String[]{"saruName", "trans_amount", "myProfite", "transDate",
                            "nextAgentProfite", "level3Profite", "bkSaleType"}) {
                        reply.add(key, record.get(key));
                    }
                    reply.add("amount", record.get("fee"));
                    return reply;
                }
            }
            return result("1", "未找到分润详情");
        } else if ("home_message".equals(method)) {
            List<JsonObject> rows = all("messages", "saruNum", s(u, "saruNum"));
            newest(rows, "createTime");
            return page(rows, p);
        } else if ("message_readed".equals(method)) {
            JsonObject msg = find("messages", "id", p.get("id"));
            if (msg == null) {
                return result(1, "消息不存在");
            }
            msg.addProperty("status", "1");
            return result(0, "");
        } else if ("message_count".equals(method) || "message_readAll".equals(method)) {
            int unread = 0;
            for (JsonObject msg : all("messages", "saruNum", s(u, "saruNum"))) {
                if ("message_readAll".equals(method)) {
                    msg.addProperty("status", "1");
                } else if ("0".equals(s(msg, "status"))) {
                    unread++;
                }
            }
            JsonObject reply = result("0000", "");
            reply.addProperty("total", unread);
            return reply;
        } else if ("billList".equals(method)) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject order : all("orders", "saruNum", s(u, "saruNum"))) {
                JsonObject row = order.deepCopy();
                row.addProperty("dayOfWeek", week(s(order, "tradeTime")));
                rows.add(row);
            }
            newest(rows, "tradeTime");
            return page(rows, p);
        } else if ("billDetail".equals(method)) {
            JsonObject order = find("orders", "order", p.get("order"));
            if (order == null || !s(order, "saruNum").equals(s(u, "saruNum"))) {
                return JsonNull.INSTANCE;
            }
            JsonObject card = find("cards", "cardNum", s(order, "card"));
            JsonObject bin = bin(s(order, "card"));
            JsonObject reply = new JsonObject();
            reply.addProperty("order", s(order, "order"));
            reply.addProperty("bccon_ordernum", s(order, "order"));
            reply.addProperty("bkSaletype", s(order, "type"));
            reply.addProperty("tradeTime", s(order, "tradeTime"));
            reply.addProperty("createTime", s(order, "tradeTime"));
            reply.addProperty("create_time", s(order, "tradeTime"));
            reply.addProperty("transTime", s(order, "tradeTime"));
            reply.addProperty("bcconMoney", s(order, "amt"));
            reply.addProperty("cash_amount", s(order, "amt"));
            reply.addProperty("amount", d(order, "amt"));
            reply.addProperty("cash_fee", d(order, "fee"));
            reply.addProperty("comm", s(order, "fee"));
            reply.addProperty("cashState", s(order, "cash_status"));
            reply.addProperty("reason", s(order, "reason"));
            reply.addProperty("card", s(order, "card"));
            reply.addProperty("bankName", card != null ? s(card, "bankName") : bin != null ? s(bin, "bankName") : "");
            reply.addProperty("count", "1");
            reply.addProperty("t0Setttype", "T0");
            reply.addProperty("owner", s(u, "name"));
            reply.addProperty("saruName", s(u, "name"));
            reply.addProperty("phone", s(u, "phone"));
            return reply;
        }
        return null;
    }

    /**
     * Each page is built from its title in the seed's "pages" object. The register page gets two
     * working forms posting to this server's own /app/ methods, while every other page holds only
     * the title and one fixed placeholder line, not real content.
     */
    private String html(String name, Map<String, String> p) {
        JsonElement title = db.getAsJsonObject("pages").get(name);
        if (title == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title.getAsString()).append("</title></head><body><h1>").append(title.getAsString()).append("</h1>");
        if ("register".equals(name)) {
            String referrer = esc(p.get("phone"));
            html.append("<p>推荐人：").append(referrer).append("</p>")
                    .append("<form method=\"post\" action=\"/app/obtainAuthCode\"><input name=\"phone\" placeholder=\"手机号\">")
                    .append("<input type=\"hidden\" name=\"type\" value=\"0\"><button>获取验证码</button></form>")
                    .append("<form method=\"post\" action=\"/app/regist\"><input name=\"phone\" placeholder=\"手机号\">")
                    .append("<input name=\"authCode\" placeholder=\"验证码\"><input name=\"password\" type=\"password\" placeholder=\"密码\">")
                    .append("<input type=\"hidden\" name=\"recommPhone\" value=\"").append(referrer).append("\">")
                    .append("<button>注册</button></form>");
        } else {
            html.append("<p>").append(title.getAsString()).append("内容。</p>");
        }
        return html.append("</body></html>").toString();
    }

    // ---- helpers ----

    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private static boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(CODES.get(phone))) {
            return false;
        }
        CODES.remove(phone);
        return true;
    }

    private JsonObject user(String saruNum) {
        for (JsonObject user : all("users", null, null)) {
            if (s(user, "saruNum").equals(saruNum) || s(user, "saruId").equals(saruNum)) {
                return user;
            }
        }
        return null;
    }

    // level "1" to "3", "A" = agents on any level, "all" = every level
    private List<JsonObject> customers(JsonObject owner, String level) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        List<JsonObject> current = Collections.singletonList(owner);
        for (int i = 1; i <= 3; i++) {
            List<JsonObject> next = new ArrayList<JsonObject>();
            for (JsonObject parent : current) {
                next.addAll(all("users", "referrer", s(parent, "phone")));
            }
            for (JsonObject c : next) {
                if ("all".equals(level) || ("" + i).equals(level) || "A".equals(level) && "AGENT".equals(s(c, "role"))) {
                    result.add(c);
                }
            }
            current = next;
        }
        return result;
    }

    private static int today(List<JsonObject> users) {
        int n = 0;
        for (JsonObject user : users) {
            if (s(user, "date").startsWith(date())) {
                n++;
            }
        }
        return n;
    }

    // income records of a user (type null = both), dated with the given prefix
    private double income(JsonObject u, String type, String day) {
        double sum = 0;
        for (JsonObject record : all("profits", "saruNum", s(u, "saruNum"))) {
            if ("收入".equals(s(record, "account_forward")) && (type == null || type.equals(s(record, "customerType")))
                    && s(record, "transDate").startsWith(day)) {
                sum += d(record, "amount");
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    private JsonObject order(JsonObject u, String number, String type, double yuan, String card) {
        JsonObject order = new JsonObject();
        order.addProperty("order", number == null ? orderNo() : number);
        order.addProperty("saruNum", s(u, "saruNum"));
        order.addProperty("type", type);
        order.addProperty("cash_status", "SUCCESS");
        order.addProperty("tradeTime", now());
        order.addProperty("amt", yuan(yuan));
        order.addProperty("fee", yuan(yuan * rate(type)));
        order.addProperty("card", card);
        order.addProperty("reason", "交易成功");
        db.getAsJsonArray("orders").add(order);
        message(u, "2", "交易成功", "您有一笔收款" + yuan(yuan) + "元。");
        return order;
    }

    // a card-free payment went through; type "1" paid the partner upgrade
    private void paid(JsonObject u, String number, JsonObject o) {
        order(u, number, "wk", d(o, "fen") / 100, s(o, "acctNo"));
        if ("1".equals(s(o, "type"))) {
            u.addProperty("customerLevel", "2");
        }
    }

    private void message(JsonObject u, String type, String title, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextId++);
        msg.addProperty("saruNum", s(u, "saruNum"));
        msg.addProperty("type", type);
        msg.addProperty("status", "0");
        msg.addProperty("title", title);
        msg.addProperty("content", content);
        msg.addProperty("createTime", now());
        db.getAsJsonArray("messages").add(msg);
    }

    private String orderNo() {
        return "O" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
    }

    private double rate(String type) {
        JsonElement rate = db.getAsJsonObject("fees").get(type);
        return rate == null ? 0 : rate.getAsDouble();
    }

    private JsonObject bin(String cardNum) {
        for (JsonObject bin : all("cardBins", null, null)) {
            if (cardNum != null && cardNum.replace(" ", "").startsWith(s(bin, "bin"))) {
                return bin;
            }
        }
        return null;
    }

    private JsonObject find(String array, String key, String value) {
        List<JsonObject> list = all(array, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    // every element of a seed array whose key equals value (key null = all); live objects
    private List<JsonObject> all(String array, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray(array)) {
            if (key == null || s(e.getAsJsonObject(), key).equals(value)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static void newest(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, key).compareTo(s(a, key));
            }
        });
    }

    // page/count paging (page from 1); without them the whole list
    private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int page = (int) Math.max(1, num(p.get("page")));
        int count = num(p.get("count")) > 0 ? (int) num(p.get("count")) : rows.size();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < rows.size() && i < page * count; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    private static JsonObject result(Object code, String msg) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("resultCode", (Number) code);
        } else {
            o.addProperty("resultCode", (String) code);
        }
        o.addProperty("errorMsg", msg);
        o.addProperty("message", msg);
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(JsonObject o, String key) {
        return num(s(o, key));
    }

    private static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String yuan(double value) {
        return String.format("%.2f", value);
    }

    private static String date() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String week(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    private static String esc(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
