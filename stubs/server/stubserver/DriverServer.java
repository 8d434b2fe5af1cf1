/*
 * Stand-in for the driver app's backend, which cannot be had (stubs/server; README "Server stand-in").
 * One MockWebServer port serves: every endpoint of api/DriverApi.java in the envelope that
 * data.callback.ApiResponse reads; the push WebSocket at /ws?token=<token> (MsgBaseBean JSON, heartbeat answered
 * with type "1001"); an Aliyun-OSS-style object store (PUT and GET /<bucket>/<key>); the update APK under
 * /download/; and /passenger, the one runs-only path, where a passenger creates an order or acts on one so that
 * pushes can be produced. State is in memory, loaded at start from stubs/server/seed.json (setting server.seed),
 * where a time written "now-2d" (m, h, d) is that far from the start. Tests call DriverServer.start().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class DriverServer extends Dispatcher {
    /** The success code that data.callback.ResponseSubscriber checks (bean.Constant.status); the others are util/ApiErrorHandler's. */
    static final String OK = "1";
    static final String EXPIRED = "2000", INVALID_USER = "2001", WRONG_PASSWORD = "2002", REVIEWING = "2006",
            REVIEW_FAILED = "2007", REFUSED = "400";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)([mhd]))?");
    private static final Pattern ID_SEGMENT = Pattern.compile("/\\d+(?=/|$)");
    private static final String[] PRIVATE_KEYS = {"password", "balance", "drivingStatus", "lineIds", "registration",
            "approvalList", "wechat", "openid", "headPhoto"};
    /** One listening port per JVM: the app keeps the base URL it first read. */
    private static final MockWebServer http = new MockWebServer();
    private static String base;
    private static DriverServer current;

    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Set<WebSocket>> sockets = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final byte[] apk;
    private final Random random = new Random();
    private int nextId = 10000;
    private boolean verbose;

    private DriverServer() throws IOException {
        String seed = System.getProperty("server.seed", "stubs/server/seed.json");
        db = times(GSON.fromJson(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8),
                JsonElement.class), System.currentTimeMillis()).getAsJsonObject();
        apk = apk(str(db.getAsJsonObject("version"), "versionName"));
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    }

    /**
     * Starts a fresh server (seed state), stopping the one before; it answers on the port of the first start in this
     * JVM, at first a free port of 127.0.0.1. Returns its base URL.
     */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    private static String start(int port) throws IOException {
        stop();
        current = new DriverServer();
        if (base == null) {
            http.start(InetAddress.getByName("127.0.0.1"), port);
            base = "http://127.0.0.1:" + http.getPort();
        }
        http.setDispatcher(current);
        return base;
    }

    /** Closes the push sockets of the running server (the next start() replaces its state). */
    public static synchronized void stop() {
        if (current == null) return;
        synchronized (current) {
            current.sockets.values().forEach(set -> set.forEach(ws -> ws.close(1001, "server stopped")));
        }
        current = null;
    }

    /** The code last sent by verificationSms to this phone (what the SMS would have shown), or null. */
    public static synchronized String smsCode(String mobile) {
        if (current == null) return null;
        synchronized (current) {
            return current.codes.get(mobile);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("server.port", 8080));
        current.verbose = true;
        System.out.println("Server stand-in at " + base + "  push: " + base.replace("http", "ws")
                + "/ws?token=<token>  passenger: " + base + "/passenger?action=order");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public synchronized MockResponse dispatch(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        MockResponse res;
        try {
            res = serve(r, path);
        } catch (Refusal e) {
            res = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = envelope("500", "服务器错误: " + e, null);
        }
        if (verbose) System.out.println(r.getMethod() + " " + r.getPath() + " -> " + res.getStatus());
        return res;
    }

    private MockResponse serve(RecordedRequest r, String path) {
        if (path.equals("/ws")) return socket(r.getRequestUrl().queryParameter("token"));
        if (path.startsWith("/download/")) {
            if (!path.endsWith("/" + apkName())) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk));
        }
        if (!path.startsWith("/api/") && !path.equals("/passenger")) return oss(r, path);
        Req q = new Req(r);
        if (path.equals("/passenger")) return envelope(OK, "成功", passenger(q));
        List<String> ids = new ArrayList<>();
        Matcher m = ID_SEGMENT.matcher(path);
        while (m.find()) ids.add(m.group().substring(1));
        JsonElement data = api(q, r.getMethod() + " " + m.replaceAll("/{}"), ids);
        return envelope(OK, "成功", data);
    }

    private static MockResponse envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(GSON.toJson(o));
    }

    private JsonElement api(Req q, String key, List<String> ids) {
        switch (key) {
            case "POST /api/driver/auth/login": return device(q, login(q.p("mobile"), q.p("password")));
            case "GET /api/driver/auth/smsLogin": return device(q, login(q.p("mobile"), q.p("verificationCode")));
            case "GET /api/driver/auth/verificationSms": return sendCode(q.p("mobile"));
            case "POST /api/driver/auth/password": return password(q.p("identifyCode"), q.p("mobile"), q.p("password"));
            case "GET /api/common/version": return version(q.p("versionNo"));
            default: break;
        }
        Integer driverId = tokens.get(q.token);
        if (driverId == null) throw new Refusal(EXPIRED, "登录已过期，请重新登录");
        JsonObject me = find("drivers", "id", driverId);
        int id = ids.isEmpty() ? 0 : Integer.parseInt(ids.get(0));
        switch (key) {
            // auth and registration
            case "POST /api/driver/auth/logout": tokens.remove(q.token); return null;
            case "GET /api/driver/auth/driverApproval": return approval(me);
            case "POST /api/driver/auth/reg": return register(me, q.json().getAsJsonObject(), false);
            case "POST /api/driver/auth/updateReg": return register(me, q.json().getAsJsonObject(), true);
            // driver, duty
            case "GET /api/driver/profile": return strip(me);
            case "POST /api/driver/operate/login": return onDuty(me);
            case "POST /api/driver/operate/status": return obj("status", str(me, "drivingStatus"));
            case "POST /api/driver/operate/logout":
                if (q.pi("userId") != null && q.pi("userId") != num(me, "id")) throw no("用户不符");
                me.addProperty("drivingStatus", "1");
                return null;
            case "GET /api/driver/operate/stat": return operateStat(me);
            case "GET /api/driver/home/orderStatus":
                return list("orders", o -> mine(o, me) && isIn(num(o, "status"), 2, 30, 3, 4)).stream()
                        .findFirst().map(this::orderView).orElse(null);
            case "POST /api/driver/setting/remindSmsFlg":
                me.addProperty("remindSmsFlg", Boolean.parseBoolean(q.p("remindSmsFlg")));
                return null;
            case "GET /api/driver/home/message/aList":
                return array(sorted(list("messages", o -> mine(o, me)), "time"));
            // ordinary orders
            case "GET /api/order/center/orders/v2": return page(pool(me), q.pi("current"), q.pi("size"));
            case "POST /api/order/grab": return grab(me, q.p("orderId"));
            case "GET /api/order/center/orders/{}/detail": return orderView(order(String.valueOf(id), me, true));
            case "POST /api/order/center/orders/{}/status": return move(me, String.valueOf(id), q.pi("status"));
            case "GET /api/order/center/orders/{}/driverCancel": return driverCancel(me, String.valueOf(id), q.p("cancelMsg"));
            case "GET /api/driver/orders/inProgress": return page(inProgress(me), q.pi("page"), q.pi("size"));
            case "GET /api/driver/orders": return page(history(me, q), q.pi("current"), q.pi("size"));
            case "GET /api/driver/order/statistic": return counts(history(me, null), "createdOn");
            // long-distance, share routes, scan orders
            case "GET /api/driver/longDistanceOrder/acceptOrder": return accept(me, q.p("orderId"), q.p("subtype"));
            case "GET /api/driver/longDistanceOrder/shareRoute/{}": return routeView(route(id, me));
            case "GET /api/driver/longDistanceOrder/shareRoute/{}/driverCancel": return cancelRoute(route(id, me), q.p("reason"));
            case "GET /api/driver/longDistanceOrder/orders/{}/status": return subStatus(me, id, q.pi("status"), q.pi("subtype"));
            case "GET /api/driver/longDistanceOrder/scan/shareRoutInWatiOrDoing": return page(list("shareRoutes",
                    r -> mine(r, me) && eq(q.pi("lineId"), num(r, "lineId")) && isIn(num(r, "shareStatus"), 0, 1, 2))
                    .stream().map(this::shareRouteBean).collect(Collectors.toList()), q.pi("page"), q.pi("size"));
            case "POST /api/driver/longDistanceOrder/scan/driverComfirmOrder": return confirmScan(me, q.pi("orderId"), q.pi("sharRoutId"));
            case "GET /api/driver/longDistanceOrder/scan/lines": return page(list("lines", l -> hasInt(me, "lineIds", num(l, "lineId"))
                    && contains(l, "originName", q.p("originName")) && contains(l, "destName", q.p("destName"))), q.pi("page"), q.pi("size"));
            case "GET /api/driver/longDistanceOrder/scan/scanOrderQRurl": return new JsonPrimitive(qrUrl(me, q.p("lineId"), q.pi("shareRouteId")));
            case "GET /api/driver/orderQRcodeUrl": return new JsonPrimitive(qrUrl(me, null, null));
            case "GET /api/driver/longDistanceOrder/scan/scanLog": return page(sorted(list("scanLogs", o -> num(o, "driverId") == driverId
                    && (q.pi("lineId") == null || eq(q.pi("lineId"), num(o, "lineId")))
                    && (q.pi("shareRouteId") == null || eq(q.pi("shareRouteId"), num(o, "shareRouteId")))), "craetedOn"), q.pi("page"), q.pi("size"));
            case "GET /api/driver/longDistanceOrder/scan/scanOrders": return page(scanOrders(me).stream().filter(
                    between("createdOn", time(q.p("startTime")), time(q.p("endTime")))).collect(Collectors.toList()), q.pi("page"), q.pi("size"));
            case "GET /api/driver/longDistanceOrder/scan/scanOrderCount": return counts(scanOrders(me), "createdOn");
            // wallet
            case "GET /api/driver/finance/balance": return income(me);
            case "GET /api/driver/cashOutInDoingCount": return new JsonPrimitive(list("cashIns", c -> mine(c, me) && num(c, "status") == 1).size());
            case "GET /api/driver/paymentList": return page(sorted(list("payments", p -> mine(p, me)).stream()
                    .filter(between("createdOn", q.pl("start"), q.pl("end"))).collect(Collectors.toList()), "createdOn"), q.pi("page"), q.pi("size"));
            case "GET /api/driver/paymentDetail": return paymentDetail(me, q.pi("paymentId"));
            case "GET /api/driver/sumMoneyByMonth": return monthSum(me, q.pl("monthTime") == null ? now() : q.pl("monthTime"));
            case "POST /api/driver/cashOn": return cashOn(me, q.json().getAsJsonObject());
            case "GET /api/driver/cashInList": return page(sorted(list("cashIns", c -> mine(c, me)
                    && (q.pi("status") == null || q.pi("status") == 0 || eq(q.pi("status"), num(c, "status")))), "createdOn"), q.pi("page"), q.pi("size"));
            case "GET /api/driver/cashIn": return list("cashIns", c -> mine(c, me) && eq(q.pi("id"), num(c, "id"))).stream().findFirst().orElse(null);
            case "GET /api/driver/bankCardList": return array(list("bankCards", c -> mine(c, me)));
            case "GET /api/driver/bankInfo": return bankInfo(q.p("cardNo"));
            case "POST /api/driver/bankCard/add": return addCard(me, q);
            case "DELETE /api/driver/bankCard/{}":
                db.getAsJsonArray("bankCards").remove(list("bankCards", c -> mine(c, me) && num(c, "id") == id)
                        .stream().findFirst().orElseThrow(() -> no("银行卡不存在")));
                return null;
            case "POST /api/driver/bindWechat": return bindWechat(me, q.json().getAsJsonObject());
            case "POST /api/driver/unbindWechat":
                if (!me.has("wechat")) throw no("未绑定微信");
                me.remove("wechat");
                me.remove("openid");
                me.remove("headPhoto");
                return null;
            case "GET /api/driver/queryWechat":
                return me.has("wechat") ? obj("wechat", str(me, "wechat"), "openid", str(me, "openid"), "headPhoto", str(me, "headPhoto")) : null;
            // recommend
            case "GET /api/driver/recommend/recommendPassenger": return new JsonPrimitive(String.format(str(db, "recommendUrl"), driverId));
            case "GET /api/driver/recommend/recommendOrderStat":
                return obj("rewardTotal", sum(list("orderLogs", o -> num(o, "recommendAccountId") == driverId), "rewardPrice"),
                        "recommendPassengerCount", list("recommendLogs", o -> num(o, "recAccountId") == driverId).size());
            case "GET /api/driver/recommend/recommendOrderLog": return page(sorted(list("orderLogs", o -> num(o, "recommendAccountId") == driverId
                    && between("createdOn", time(q.p("start")), end(time(q.p("end")))).test(o)), "createdOn"), q.pi("page"), q.pi("size"));
            case "GET /api/driver/recommend/recommendPassengerLog":
                return page(sorted(list("recommendLogs", o -> num(o, "recAccountId") == driverId), "createdOn"), q.pi("page"), q.pi("size"));
            // lines, uploads, feedback
            case "GET /api/driver/lines": return lineCouples(list("lines", l -> true));
            case "GET /api/driver/driver/lines": return lineCouples(list("lines", l -> hasInt(me, "lineIds", num(l, "lineId"))));
            case "PUT /api/driver/driver/line": me.add("lineIds", lineIds(q.json())); return null;
            case "GET /api/driver/beforeUploadFile": return uploadConfig(me, q.pi("busType"), q.p("fileName"));
            case "GET /api/driver/aliyunOSSAccessToken": return ossToken();
            case "POST /api/userinfo/feedback":
                if (empty(q.p("content"))) throw no("请输入反馈内容");
                db.getAsJsonArray("feedback").add(obj("userId", driverId, "content", q.p("content"), "isDriver", q.p("isDriver"), "createdOn", now()));
                return null;
            default: throw new Refusal("404", "没有这个接口: " + key);
        }
    }

    // ------------------------------------------------------------------ login, registration

    private JsonElement login(String mobile, String secret) {
        if (empty(mobile) || empty(secret)) throw no("请输入手机号和密码");
        JsonObject d = find("drivers", "mobile", mobile);
        boolean byCode = secret.equals(codes.get(mobile));
        if (d == null) {
            if (!byCode) throw new Refusal(INVALID_USER, "无效用户");
            d = obj("id", nextId++, "mobile", mobile, "name", "", "validated", "-1", "drivingStatus", "1", "balance", 0,
                    "remindSmsFlg", false, "lineIds", new JsonArray());
            db.getAsJsonArray("drivers").add(d);
        } else if (!byCode && !secret.equals(str(d, "password"))) {
            throw new Refusal(WRONG_PASSWORD, "密码错误");
        }
        if (byCode) codes.remove(mobile);
        int id = num(d, "id");
        tokens.values().removeIf(v -> v == id);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return obj("token", token, "validated", str(d, "validated"));
    }

    /** The device a login came from (app version, device token, OS and its version, push id), kept on the driver. */
    private JsonElement device(Req q, JsonElement login) {
        JsonObject d = find("drivers", "mobile", q.p("mobile"));
        for (String f : new String[]{"appVer", "devToken", "os", "osVersion", "registrationId"}) d.addProperty(f, q.p(f));
        return login;
    }

    private JsonElement sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw no("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        // No SMS is sent: the code only goes to standard output and into codes, where smsCode
        // reads it back.
        System.out.println("[server stand-in] SMS to " + mobile + ": code " + code);
        return null;
    }

    private JsonElement password(String code, String mobile, String password) {
        if (code == null || !code.equals(codes.get(mobile))) throw no("验证码错误");
        JsonObject d = find("drivers", "mobile", mobile);
        if (d == null) throw new Refusal(INVALID_USER, "无效用户");
        if (password == null || password.length() < 4 || password.length() > 16) throw no("密码长度为4-16位");
        codes.remove(mobile);
        d.addProperty("password", password);
        return null;
    }

    private JsonElement approval(JsonObject me) {
        JsonObject o = me.has("registration") ? me.getAsJsonObject("registration").deepCopy() : new JsonObject();
        String validated = str(me, "validated");
        o.addProperty("validated", validated);
        o.addProperty("validatedStr", isIn(Integer.parseInt(validated), -1) ? "未注册" : new String[]{"审核通过", "已封号", "审核中", "审核失败"}[Integer.parseInt(validated)]);
        o.add("approvalList", me.has("approvalList") ? me.get("approvalList") : new JsonArray());
        o.add("lineCouples", lineCouples(list("lines", l -> hasInt(o, "lineIds", num(l, "lineId")))));
        o.addProperty("isRecordData", false);
        o.addProperty("driverId", num(me, "id"));
        o.addProperty("mobile", str(me, "mobile"));
        o.addProperty("name", str(me, "name"));
        return o;
    }

    private JsonElement register(JsonObject me, JsonObject body, boolean update) {
        String validated = str(me, "validated");
        if (update ? !isIn(Integer.parseInt(validated), 2, 3) : !"-1".equals(validated))
            throw no(update ? "尚未提交注册资料" : "已提交注册资料，请勿重复提交");
        for (String k : new String[]{"idCardFrontPath", "licenseFrontPath", "drivingLicenseFrontPath", "drivingLicenseVehiclePath",
                "certificateFrontPath", "vehicleFrontPath", "vehicleAfterbodyPath", "transportPath", "carColor", "brand", "model"})
            if (empty(str(body, k))) throw no("资料不完整: " + k);
        JsonArray lineIds = lineIds(body.get("lineIds"));
        if (lineIds.size() == 0) throw no("请选择线路");
        me.add("registration", body);
        me.add("lineIds", lineIds.deepCopy());
        me.addProperty("validated", "2");
        me.remove("approvalList");
        return null;
    }

    private JsonArray lineIds(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement id : e.getAsJsonArray()) {
            if (find("lines", "lineId", id.getAsInt()) == null) throw no("线路不存在: " + id);
            out.add(id.getAsInt());
        }
        return out;
    }

    private JsonElement onDuty(JsonObject me) {
        String validated = str(me, "validated");
        if ("2".equals(validated)) throw new Refusal(REVIEWING, "司机账号审核中");
        if ("3".equals(validated)) throw new Refusal(REVIEW_FAILED, "司机账号审核失败");
        if (!"0".equals(validated)) throw no("账号不可出车");
        me.addProperty("drivingStatus", "2");
        return null;
    }

    // ------------------------------------------------------------------ ordinary orders (server-spec.md §6.3)

    private static final Map<Integer, Integer> NEXT = Map.of(2, 30, 30, 3, 3, 4, 4, 5);

    private static String mainStatus(int status) {
        if (status == 1 || status == 2) return "1";
        if (status == 30 || status == 3 || status == 4) return "2";
        if (status == 5 || status == 10 || status == 11) return "3";
        return status >= 21 && status <= 25 ? "4" : "0";
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("mainStatus", mainStatus(num(o, "status")));
        return v;
    }

    private JsonObject order(String id, JsonObject me, boolean orInPool) {
        JsonObject o = find("orders", "id", id);
        if (o == null || !(mine(o, me) || orInPool && num(o, "status") == 1)) throw no("订单不存在");
        return o;
    }

    private JsonElement grab(JsonObject me, String orderId) {
        JsonObject o = find("orders", "id", orderId);
        if (o == null) throw no("订单不存在");
        if (num(o, "status") != 1 || num(o, "driverId") != 0) throw no("订单已被抢");
        o.addProperty("status", 2);
        o.addProperty("driverId", num(me, "id"));
        o.add("driver", strip(me));
        pushOnDuty("1004", obj("orderId", orderId), num(me, "id"));
        return null;
    }

    private JsonElement move(JsonObject me, String id, Integer status) {
        JsonObject o = order(id, me, false);
        int cur = num(o, "status");
        if (status == null || !status.equals(NEXT.get(cur))) throw no("订单状态不允许此操作");
        if (cur == 2 && !o.get("paid").getAsBoolean()) throw no("乘客尚未支付");
        o.addProperty("status", status);
        if (status == 5) credit(me, dbl(o, "price"), Integer.parseInt(id), "订单收入");
        return orderView(o);
    }

    private JsonElement driverCancel(JsonObject me, String id, String msg) {
        JsonObject o = order(id, me, false);
        if (!isIn(num(o, "status"), 2, 30, 3)) throw no("订单状态不允许取消");
        o.addProperty("status", 25);
        o.addProperty("cancelmsg", msg);
        return null;
    }

    private List<JsonObject> pool(JsonObject me) {
        List<JsonObject> out = list("orders", o -> num(o, "status") == 1 && num(o, "driverId") == 0).stream()
                .map(this::orderView).collect(Collectors.toList());
        list("longOrders", o -> num(o, "shareId") == 0 && num(o, "status") == 1
                && (num(o, "driverId") == 0 || mine(o, me))).forEach(o -> out.add(wrap(o)));
        out.sort(Comparator.comparingLong(o -> -lng(o, "createdOn")));
        return out;
    }

    /** A long-distance sub-order as an OrderBean of type "5". */
    private static JsonObject wrap(JsonObject sub) {
        String subtype = str(sub, "subtype");
        String field = subtype.equals("7") ? "charteredOrderToDriver" : subtype.equals("8") ? "bringGoodsToDriver"
                : subtype.equals("9") ? "longScandOrder" : "longDistanceOrder";
        JsonObject o = obj("id", String.valueOf(subId(sub)), "type", "5", "subtype", Integer.parseInt(subtype),
                "createdOn", lng(sub, "createdOn"), "departTime", lng(sub, "startTime"), "price", dbl(sub, "price"),
                "mainStatus", str(sub, "mainStatus"));
        o.add(field, sub.deepCopy());
        return o;
    }

    /** A share route as an OrderBean of type "5" (the 行程 tab and the trip history). */
    private JsonObject wrapRoute(JsonObject r) {
        JsonObject v = routeView(r);
        int status = num(r, "shareStatus");
        JsonObject o = obj("id", String.valueOf(num(r, "shareId")), "type", "5", "subtype", num(r, "shareSubType"),
                "createdOn", lng(r, "createdOn"), "departTime", lng(r, "startTime"),
                "mainStatus", status <= 1 ? "1" : status == 2 ? "2" : status == 3 ? "3" : "4");
        o.add("longDistanOrderToDriverVo", v);
        subs(r).stream().filter(s -> "8".equals(str(s, "subtype"))).findFirst().ifPresent(s -> o.add("bringGoodsToDriver", s.deepCopy()));
        return o;
    }

    private List<JsonObject> inProgress(JsonObject me) {
        List<JsonObject> out = list("orders", o -> mine(o, me) && isIn(num(o, "status"), 2, 30, 3, 4)).stream()
                .map(this::orderView).collect(Collectors.toList());
        list("shareRoutes", r -> mine(r, me) && isIn(num(r, "shareStatus"), 0, 1, 2)).forEach(r -> out.add(wrapRoute(r)));
        out.sort(Comparator.comparingLong(o -> lng(o, "departTime")));
        return out;
    }

    private List<JsonObject> history(JsonObject me, Req q) {
        List<JsonObject> out = list("orders", o -> mine(o, me)).stream().map(this::orderView).collect(Collectors.toList());
        list("shareRoutes", r -> mine(r, me)).forEach(r -> out.add(wrapRoute(r)));
        if (q != null) {
            List<String> mainStatuses = q.all("mainStatusList");
            out.removeIf(o -> !between("createdOn", time(q.p("createdOnStart")), time(q.p("createdOnEnd"))).test(o)
                    || q.p("mainStatus") != null && !q.p("mainStatus").equals(str(o, "mainStatus"))
                    || !mainStatuses.isEmpty() && !mainStatuses.contains(str(o, "mainStatus"))
                    || q.p("status") != null && !q.p("status").equals(str(o, "status"))
                    || q.p("type") != null && !q.p("type").equals(str(o, "type"))
                    || q.pi("subType") != null && !eq(q.pi("subType"), num(o, "subtype")));
        }
        return sorted(out, "createdOn");
    }

    // ------------------------------------------------------------------ long-distance sub-orders and share routes (§6.4)

    private static int subId(JsonObject sub) {
        return sub.has("bringOrderId") ? num(sub, "bringOrderId") : num(sub, "id");
    }

    private JsonObject sub(Object id) {
        String s = String.valueOf(id);
        return list("longOrders", o -> s.equals(String.valueOf(subId(o)))).stream().findFirst().orElseThrow(() -> no("订单不存在"));
    }

    private List<JsonObject> subs(JsonObject route) {
        return list("longOrders", o -> num(o, "shareId") == num(route, "shareId"));
    }

    private JsonObject route(int shareId, JsonObject me) {
        JsonObject r = find("shareRoutes", "shareId", shareId);
        if (r == null || !mine(r, me)) throw no("行程不存在");
        return r;
    }

    private JsonObject routeView(JsonObject r) {
        JsonObject v = r.deepCopy();
        List<JsonObject> subs = subs(r);
        JsonArray passengers = new JsonArray(), scans = new JsonArray(), goods = new JsonArray();
        int people = 0, children = 0, goodsCount = 0, confirmed = 0, unconfirmed = 0;
        boolean allAboard = true, allArrived = true, allGoodsTaken = true, allGoodsArrived = true;
        double total = 0;
        for (JsonObject s : subs) {
            String subtype = str(s, "subtype"), main = str(s, "mainStatus");
            boolean active = !"4".equals(main) && !"0".equals(main);
            if (subtype.equals("8")) goods.add(s);
            else if (subtype.equals("9")) scans.add(s);
            else if (subtype.equals("7")) v.add("charteredOrder", s);
            else passengers.add(s);
            if (subtype.equals("9")) {
                if ("0".equals(main)) unconfirmed += num(s, "passengerCount");
                else if (active) confirmed += num(s, "passengerCount");
            }
            if (!active) continue;
            total += dbl(s, "price");
            if (subtype.equals("8")) {
                goodsCount++;
                allGoodsTaken &= num(s, "status") >= 4;
                allGoodsArrived &= num(s, "status") == 5;
            } else {
                people += num(s, "passengerCount");
                children += num(s, "carryingChild");
                allAboard &= num(s, "status") >= 4;
                allArrived &= num(s, "status") == 5;
            }
        }
        v.add("orderToDriverVosList", passengers);
        v.add("longScanOrderList", scans);
        v.add("bringGoodsList", goods);
        v.addProperty("id", String.valueOf(num(r, "shareId")));
        v.addProperty("subtype", str(r, "shareSubType"));
        v.addProperty("passengerCount", people);
        v.addProperty("totalCarryingChild", children);
        v.addProperty("goodsCount", goodsCount);
        v.addProperty("confirmCount", confirmed);
        v.addProperty("unConfirmCount", unconfirmed);
        v.addProperty("totalPrice", total);
        v.addProperty("isReceiveAllPassenger", allAboard);
        v.addProperty("isAllPassengerArrived", allArrived);
        v.addProperty("isReceiveAllGoods", allGoodsTaken);
        v.addProperty("isAllGoodsArrived", allGoodsArrived);
        return v;
    }

    private JsonObject shareRouteBean(JsonObject r) {
        JsonObject v = routeView(r);
        return obj("id", num(r, "shareId"), "lineId", num(r, "lineId"), "lineOriginName", str(r, "lineOriginName"),
                "lineDestName", str(r, "lineDestName"), "bookDepartTime", lng(r, "startTime"), "driverId", num(r, "driverId"),
                "isAllLongScanOrder", subs(r).stream().allMatch(s -> "9".equals(str(s, "subtype"))),
                "passengerCount", num(v, "passengerCount"), "price", String.format("%.2f", dbl(v, "totalPrice")),
                "shareStatus", str(r, "shareStatus"), "createdOn", lng(r, "createdOn"));
    }

    private JsonElement accept(JsonObject me, String orderId, String subtype) {
        JsonObject o = sub(orderId);
        if (subtype != null && !subtype.equals(str(o, "subtype"))) throw no("订单类型不符");
        JsonObject route;
        if (num(o, "shareId") != 0 && "0".equals(str(o, "mainStatus"))) {
            route = route(num(o, "shareId"), me);
        } else if (num(o, "shareId") == 0 && num(o, "status") == 1 && (num(o, "driverId") == 0 || mine(o, me))) {
            route = "7".equals(str(o, "subtype")) ? null : list("shareRoutes", r -> mine(r, me) && num(r, "lineId") == num(o, "lineId")
                    && isIn(num(r, "shareStatus"), 0, 1) && !"7".equals(str(r, "shareSubType"))).stream().findFirst().orElse(null);
        } else {
            throw no("订单已被接走或已取消");
        }
        take(me, o, route);
        return null;
    }

    private JsonElement confirmScan(JsonObject me, Integer orderId, Integer shareId) {
        JsonObject o = sub(orderId);
        if (!"9".equals(str(o, "subtype")) || num(o, "shareId") != 0 || num(o, "status") != 1
                || !(num(o, "driverId") == 0 || mine(o, me))) throw no("订单已被接走或已取消");
        JsonObject route = null;
        if (shareId != null) {
            route = route(shareId, me);
            if (num(route, "lineId") != num(o, "lineId") || !isIn(num(route, "shareStatus"), 0, 1, 2)) throw no("该行程不能加入此订单");
        }
        take(me, o, route);
        return null;
    }

    /** The driver takes a sub-order into the route given, or into a new one. */
    private void take(JsonObject me, JsonObject o, JsonObject route) {
        if (route == null) {
            route = obj("shareId", nextId++, "driverId", num(me, "id"), "lineId", num(o, "lineId"),
                    "lineOriginName", str(o, "lineOriginName"), "lineDestName", str(o, "lineDestName"),
                    "shareSubType", str(o, "subtype").equals("6") ? "5" : str(o, "subtype"), "shareStatus", "1",
                    "startTime", lng(o, "startTime"), "createdOn", now(), "receiveTime", now());
            db.getAsJsonArray("shareRoutes").add(route);
        }
        if ("0".equals(str(route, "shareStatus"))) route.addProperty("shareStatus", "1");
        o.addProperty("shareId", num(route, "shareId"));
        o.addProperty("driverId", num(me, "id"));
        o.addProperty("status", 2);
        o.addProperty("mainStatus", "1");
        o.addProperty("receiveTime", now());
        list("scanLogs", l -> num(l, "orderId") == subId(o)).forEach(l -> l.addProperty("status", 1));
    }

    private JsonElement subStatus(JsonObject me, int id, Integer status, Integer subtype) {
        JsonObject o = sub(id);
        JsonObject route = route(num(o, "shareId"), me);
        if (subtype != null && !eq(subtype, num(o, "subtype"))) throw no("订单类型不符");
        int cur = num(o, "status");
        boolean goods = "8".equals(str(o, "subtype"));
        if (status == null || !(isIn(cur, 2, 23) && status == 4 || cur == 4 && status == 5) || !isIn(num(o, "mainStatus"), 1, 2))
            throw no("订单状态不允许此操作");
        o.addProperty("status", status);
        if (status == 4) {
            o.addProperty("mainStatus", "2");
            o.addProperty(goods ? "isReceiveGoods" : "isReceivePassenger", true);
            route.addProperty("shareStatus", "2");
            return null;
        }
        o.addProperty("mainStatus", "3");
        o.addProperty(goods ? "isGoodsArrived" : "isPassengerArrived", true);
        credit(me, dbl(o, "price"), id, goods ? "带货收入" : "长途订单收入");
        if (subs(route).stream().noneMatch(s -> isIn(num(s, "mainStatus"), 1, 2))) {
            route.addProperty("shareStatus", "3");
            route.addProperty("finshTime", now());
            subs(route).stream().filter(s -> "0".equals(str(s, "mainStatus"))).forEach(s -> s.addProperty("mainStatus", "4"));
        }
        return null;
    }

    private JsonElement cancelRoute(JsonObject route, String reason) {
        if (!isIn(num(route, "shareStatus"), 0, 1, 2, 5)) throw no("行程状态不允许取消");
        route.addProperty("shareStatus", "4");
        route.addProperty("cancelTime", now());
        route.addProperty("cancelMsg", reason);
        subs(route).stream().filter(s -> num(s, "status") < 5).forEach(s -> {
            s.addProperty("mainStatus", "4");
            s.addProperty("status", 25);
        });
        return null;
    }

    private String qrUrl(JsonObject me, String lineId, Integer shareRouteId) {
        String url = base + "/passenger?action=scan&driverId=" + num(me, "id");
        if (!empty(lineId) && !"null".equals(lineId)) {
            if (find("lines", "lineId", Integer.parseInt(lineId)) == null) throw no("线路不存在");
            url += "&lineId=" + lineId;
        }
        if (shareRouteId != null) url += "&shareRouteId=" + num(route(shareRouteId, me), "shareId");
        return url;
    }

    private List<JsonObject> scanOrders(JsonObject me) {
        return sorted(list("longOrders", o -> "9".equals(str(o, "subtype")) && mine(o, me) && num(o, "shareId") != 0).stream().map(o -> {
            JsonObject v = o.deepCopy();
            v.addProperty("price", (int) dbl(o, "price"));
            v.addProperty("passengerMobileEndNo", tail(str(o, "passengerMobile")));
            v.add("lineVo", obj("lineOriginName", str(o, "lineOriginName"), "lineDestName", str(o, "lineDestName")));
            return v;
        }).collect(Collectors.toList()), "createdOn");
    }

    // ------------------------------------------------------------------ wallet (§6.5)

    private void credit(JsonObject me, double price, int orderId, String title) {
        double platform = Math.round(price * dbl(db, "platformRate") * 100) / 100.0;
        double money = price - platform;
        me.addProperty("balance", dbl(me, "balance") + money);
        int paymentId = nextId++;
        db.getAsJsonArray("payments").add(obj("id", paymentId, "userId", num(me, "id"), "type", 1, "payCode", 1,
                "title", title, "money", money, "platformIncome", String.format("%.2f", platform), "orderId", orderId,
                "paymentId", String.valueOf(paymentId), "balance", String.format("%.2f", dbl(me, "balance")), "createdOn", now()));
        db.getAsJsonArray("messages").add(obj("userId", num(me, "id"), "title", "收入到账",
                "content", String.format("订单%d收入%.2f元已到账", orderId, money), "time", now(), "mesgType", 2,
                "mesgTypeStr", "收入", "paymentId", paymentId));
    }

    private JsonElement operateStat(JsonObject me) {
        long today = dayStart(now(), 0);
        List<JsonObject> income = list("payments", p -> mine(p, me) && num(p, "type") == 1 && num(p, "payCode") == 1
                && lng(p, "createdOn") >= today);
        return obj("driverId", num(me, "id"), "plateNumber", str(me, "plateNum"), "orderCount", income.size(),
                "orderIncome", sum(income, "money"));
    }

    private JsonElement income(JsonObject me) {
        List<JsonObject> in = list("payments", p -> mine(p, me) && num(p, "type") == 1);
        List<JsonObject> doing = list("cashIns", c -> mine(c, me) && num(c, "status") == 1);
        return obj("balance", dbl(me, "balance"), "income_sum", sum(in, "money"),
                "income_five", sum(in.stream().filter(between("createdOn", dayStart(now(), -4), null)).collect(Collectors.toList()), "money"),
                "income_mon", sum(in.stream().filter(between("createdOn", monthStart(now(), 0), null)).collect(Collectors.toList()), "money"),
                "cash_in_num", doing.size(), "cash_in_value", sum(doing, "cash"));
    }

    private JsonElement paymentDetail(JsonObject me, Integer paymentId) {
        JsonObject p = list("payments", x -> mine(x, me) && eq(paymentId, num(x, "id"))).stream().findFirst().orElse(null);
        if (p == null) return null;
        JsonObject d = p.deepCopy();
        d.addProperty("paymentId", paymentId);
        d.addProperty("tradeChannel", 1);
        String orderId = str(p, "orderId");
        JsonObject o = orderId == null ? null : find("orders", "id", orderId);
        JsonObject s = o != null || orderId == null ? null : list("longOrders", x -> orderId.equals(String.valueOf(subId(x)))).stream().findFirst().orElse(null);
        if (o != null) {
            d.addProperty("orderStrId", orderId);
            d.addProperty("orderPrice", dbl(o, "price"));
            d.addProperty("orderCreatedOn", lng(o, "createdOn"));
            d.addProperty("originAddress", str(o.getAsJsonObject("origin"), "address"));
            d.addProperty("destAddress", str(o.getAsJsonObject("dest"), "address"));
            d.addProperty("userCarType", "1".equals(str(o, "type")) ? "预约用车" : "实时用车");
        } else if (s != null) {
            boolean goods = "8".equals(str(s, "subtype"));
            d.addProperty("orderStrId", orderId);
            d.addProperty("orderPrice", dbl(s, "price"));
            d.addProperty("orderCreatedOn", lng(s, "createdOn"));
            d.addProperty("originAddress", str(s.getAsJsonObject(goods ? "pickupAddress" : "originAddress"), "address"));
            d.addProperty("destAddress", str(s.getAsJsonObject(goods ? "deliverAddress" : "destAddress"), "address"));
            d.addProperty("userCarType", new String[]{"长途拼车", "长途拼车", "长途包车", "长途带货", "扫码订单"}[num(s, "subtype") - 5]);
        }
        return d;
    }

    private JsonElement monthSum(JsonObject me, long monthTime) {
        Predicate<JsonObject> inMonth = between("createdOn", monthStart(monthTime, 0), monthStart(monthTime, 1) - 1);
        return new JsonPrimitive(String.format("%.2f", sum(list("payments", p -> mine(p, me) && num(p, "type") == 1 && inMonth.test(p)), "money")));
    }

    private JsonElement cashOn(JsonObject me, JsonObject body) {
        double cash = dbl(body, "cash");
        if (cash <= 0) throw no("请输入提现金额");
        if (cash > dbl(me, "balance")) throw no("余额不足");
        JsonObject c = obj("id", nextId++, "userId", num(me, "id"), "cash", String.format("%.2f", cash), "status", 1,
                "statusStr", "处理中", "createdOn", now(), "serial_num", "TX" + now());
        if (num(body, "type") == 1) {
            if (!me.has("wechat")) throw no("请先绑定微信");
            c.addProperty("tradeType", "13");
            c.addProperty("collectAccount", str(me, "wechat"));
            c.addProperty("wechat", str(me, "wechat"));
        } else if (num(body, "type") == 2) {
            String cardNo = str(body, "cardNo");
            JsonObject card = list("bankCards", b -> mine(b, me) && str(b, "cardNum").equals(cardNo)).stream().findFirst()
                    .orElseThrow(() -> no("请选择已绑定的银行卡"));
            c.addProperty("tradeType", "12");
            c.addProperty("bankName", str(card, "bankName"));
            c.addProperty("collectBank", str(card, "bankName"));
            c.addProperty("collectAccount", cardNo);
            c.addProperty("collect_name", str(card, "cardOwner"));
        } else {
            throw no("提现方式不正确");
        }
        me.addProperty("balance", dbl(me, "balance") - cash);
        c.addProperty("balance", dbl(me, "balance"));
        db.getAsJsonArray("cashIns").add(c);
        db.getAsJsonArray("payments").add(obj("id", nextId++, "userId", num(me, "id"), "type", 2, "payCode", 2, "title", "提现",
                "money", cash, "cashInId", num(c, "id"), "balance", String.format("%.2f", dbl(me, "balance")), "createdOn", now()));
        return null;
    }

    private JsonObject bankType(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) throw no("银行卡号不正确");
        return list("bankTypes", t -> cardNo.startsWith(str(t, "prefix"))).stream().findFirst().orElseThrow(() -> no("无法识别该卡所属银行"));
    }

    private JsonElement bankInfo(String cardNo) {
        JsonObject t = bankType(cardNo);
        return obj("bankId", str(t, "bankId"), "bankType", str(t, "bankType"), "cardType", str(t, "cardType"));
    }

    private JsonElement addCard(JsonObject me, Req q) {
        String cardNum = q.p("cardNum");
        JsonObject t = bankType(cardNum);
        if (!str(t, "cardType").contains("储蓄卡")) throw no("仅支持储蓄卡");
        if (empty(q.p("cardOwner"))) throw no("请输入持卡人");
        if (!list("bankCards", c -> mine(c, me) && cardNum.equals(str(c, "cardNum"))).isEmpty()) throw no("该银行卡已绑定");
        JsonObject card = obj("id", nextId++, "userId", num(me, "id"), "bankName", empty(q.p("bankName")) ? str(t, "bankType") : q.p("bankName"),
                "bankType", str(t, "bankType"), "type", q.p("type") != null ? q.p("type") : str(t, "type"), "cardNum", cardNum,
                "cardOwner", q.p("cardOwner"), "last4Num", tail(cardNum), "createdOn", now());
        db.getAsJsonArray("bankCards").add(card);
        return card;
    }

    private JsonElement bindWechat(JsonObject me, JsonObject body) {
        if (empty(str(body, "openid"))) throw no("微信授权失败");
        me.addProperty("openid", str(body, "openid"));
        me.addProperty("wechat", str(body, "wechat"));
        me.addProperty("headPhoto", str(body, "headPhoto"));
        return null;
    }

    // ------------------------------------------------------------------ lines, uploads, OSS, version

    /** Lines as LineBean: one entry per pair of places, with both directions' ids. */
    private JsonArray lineCouples(List<JsonObject> lines) {
        JsonArray out = new JsonArray();
        Set<Integer> done = new HashSet<>();
        for (JsonObject l : lines) {
            if (!done.add(num(l, "lineId"))) continue;
            JsonObject back = lines.stream().filter(b -> str(b, "originName").equals(str(l, "destName"))
                    && str(b, "destName").equals(str(l, "originName"))).findFirst().orElse(null);
            JsonArray ids = new JsonArray();
            ids.add(num(l, "lineId"));
            JsonObject couple = obj("originName", str(l, "originName"), "destName", str(l, "destName"), "forwardLine", l);
            if (back != null) {
                done.add(num(back, "lineId"));
                ids.add(num(back, "lineId"));
                couple.add("backLine", back);
            }
            couple.add("lineIds", ids);
            out.add(couple);
        }
        return out;
    }

    private JsonElement uploadConfig(JsonObject me, Integer busType, String fileName) {
        if (busType == null || !isIn(busType, 1, 3, 4, 5, 6, 7, 8, 9)) throw no("文件类型不正确");
        if (empty(fileName)) throw no("文件名不能为空");
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        return obj("ossPath", "driver/" + num(me, "id") + "/" + busType + "/" + name, "callBackUrl", "", "callBackHost", "");
    }

    private JsonElement ossToken() {
        JsonObject oss = db.getAsJsonObject("oss");
        // The key pair comes unchanged from the seed, and the security token is a random UUID that
        // nothing checks; the endpoint is this server, and the one-hour expiration is never
        // enforced, whereas Aliyun STS hands out temporary keys that stop working when they
        // expire.
        return obj("accessKeyId", str(oss, "accessKeyId"), "accessKeySecret", str(oss, "accessKeySecret"),
                "securityToken", UUID.randomUUID().toString(), "bucketName", str(oss, "bucketName"), "endpoint", base,
                "bucketUrl", base + "/" + str(oss, "bucketName"),
                "expiration", Instant.ofEpochMilli(now() + 3600_000L).toString());
    }

    /** PutObject and GetObject, path style: the object's key is the whole path after the host. */
    private MockResponse oss(RecordedRequest r, String path) {
        // No Authorization header or signature is checked, and any bucket name in the path is
        // accepted, whereas Aliyun OSS refuses a badly signed request to a private bucket with
        // 403; the query is not read, so a multipart part is stored as a whole object under its
        // path.
        if (r.getMethod().equals("PUT")) {
            byte[] body = r.getBody().readByteArray();
            objects.put(path, body);
            return new MockResponse().setHeader("ETag", "\"" + md5(body) + "\"")
                    .setHeader("x-oss-request-id", UUID.randomUUID().toString());
        }
        byte[] body = objects.get(path);
        // A DELETE, a bucket listing or a POST upload step all end here as a NoSuchKey 404, where
        // Aliyun OSS would delete, list or start the upload.
        if (body == null || !r.getMethod().equals("GET") && !r.getMethod().equals("HEAD"))
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/xml")
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>");
        return new MockResponse().setHeader("ETag", "\"" + md5(body) + "\"").setHeader("Content-Type", "application/octet-stream")
                .setBody(new Buffer().write(body));
    }

    private JsonElement version(String versionNo) {
        JsonObject v = db.getAsJsonObject("version");
        int have = versionNo == null || !versionNo.matches("\\d+") ? 0 : Integer.parseInt(versionNo);
        return obj("update", num(v, "versionNo") > have, "isUsed", v.get("isUsed").getAsBoolean(), "isReview", false,
                "updContent", str(v, "updContent"), "updUrl", base + "/download/" + apkName(), "fileSize", apk.length,
                "versionName", str(v, "versionName"));
    }

    private String apkName() {
        return "driver-" + str(db.getAsJsonObject("version"), "versionName") + ".apk";
    }

    /** The update package: a zip (as an APK is) holding a note, made at start. */
    private static byte[] apk(String versionName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The package holds only this text note, with no manifest, code or signature, so
            // Android's package installer will not install it.
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Update package " + versionName + " served by the server stand-in.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ push socket

    private MockResponse socket(String token) {
        Integer driverId = tokens.get(token);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (DriverServer.this) {
                    if (driverId == null || !driverId.equals(tokens.get(token))) {
                        ws.send(message("2000", new JsonObject()));
                        ws.close(1008, "token expired");
                    } else {
                        sockets.computeIfAbsent(driverId, k -> new HashSet<>()).add(ws);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                ws.send(message("1001", new JsonObject()));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                gone(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                gone(ws);
            }

            private void gone(WebSocket ws) {
                synchronized (DriverServer.this) {
                    if (driverId != null && sockets.containsKey(driverId)) sockets.get(driverId).remove(ws);
                }
            }
        });
    }

    private static String message(String type, JsonElement data) {
        return GSON.toJson(obj("type", type, "data", GSON.toJson(data)));
    }

    private void push(int driverId, String type, JsonElement data) {
        for (WebSocket ws : sockets.getOrDefault(driverId, Set.of())) ws.send(message(type, data));
    }

    private void pushOnDuty(String type, JsonElement data, int except) {
        list("drivers", d -> "2".equals(str(d, "drivingStatus")) && num(d, "id") != except).forEach(d -> push(num(d, "id"), type, data));
    }

    // ------------------------------------------------------------------ /passenger: the runs-only path

    private JsonElement passenger(Req q) {
        String action = String.valueOf(q.p("action"));
        switch (action) {
            case "order": return newOrder(q);
            case "scan": return scan(q);
            default: break;
        }
        String orderId = q.p("orderId");
        JsonObject o = find("orders", "id", orderId);
        if (o == null) return subAction(action, sub(orderId), q);
        int status = num(o, "status"), driverId = num(o, "driverId");
        JsonObject note = obj("orderId", orderId);
        switch (action) {
            case "cancel":
                if (!isIn(status, 1, 2, 30, 3)) throw no("订单状态不允许取消");
                o.addProperty("status", status == 1 ? 21 : 22);
                o.addProperty("cancelmsg", q.p("cancelmsg") == null ? "乘客取消" : q.p("cancelmsg"));
                note.addProperty("cancelmsg", str(o, "cancelmsg"));
                if (driverId == 0) pushOnDuty("2", note, 0);
                else push(driverId, "2", note);
                break;
            case "pay":
                if (o.get("paid").getAsBoolean() || status > 5) throw no("订单已支付或已取消");
                o.addProperty("paid", true);
                o.addProperty("payTime", now());
                if (driverId != 0) push(driverId, "1103", note);
                break;
            case "arrive":
                if (status != 4) throw no("行程尚未开始");
                move(find("drivers", "id", driverId), orderId, 5);
                push(driverId, "1009", note);
                break;
            case "expire":
                if (status == 1) pushOnDuty("20", note, 0);
                else if (status == 2 && !o.get("paid").getAsBoolean()) push(driverId, "21", note);
                else throw no("订单不会超时");
                o.addProperty("status", 21);
                break;
            default: throw no("action: order, cancel, pay, arrive, expire or scan");
        }
        return orderView(o);
    }

    private JsonElement subAction(String action, JsonObject o, Req q) {
        if (!action.equals("cancel")) throw no("长途订单只能取消");
        if (!isIn(num(o, "mainStatus"), 0, 1) || num(o, "status") >= 4) throw no("订单状态不允许取消");
        o.addProperty("mainStatus", "4");
        o.addProperty("status", 22);
        JsonObject note = obj("orderId", String.valueOf(subId(o)), "cancelmsg", q.p("cancelmsg") == null ? "乘客取消" : q.p("cancelmsg"));
        if (num(o, "driverId") != 0) push(num(o, "driverId"), "2", note);
        return wrap(o);
    }

    private JsonElement newOrder(Req q) {
        JsonObject trip = db.getAsJsonObject("defaultTrip");
        int subtype = q.pi("subtype") == null ? 0 : q.pi("subtype");
        long depart = q.pl("departTime") != null ? q.pl("departTime") : now() + ("1".equals(q.p("type")) || subtype >= 5 ? 3 * 3600_000L : 0);
        double price = q.p("price") != null ? Double.parseDouble(q.p("price")) : dbl(trip, "price");
        String mobile = q.p("mobile") != null ? q.p("mobile") : str(trip, "mobile");
        if (subtype >= 5 && subtype <= 8) {
            JsonObject sub = subOrder(String.valueOf(subtype), q.pi("lineId"), q.pi("driverId") == null ? 0 : q.pi("driverId"), mobile, price, depart, q);
            db.getAsJsonArray("longOrders").add(sub);
            return wrap(sub);
        }
        if (subtype < 0 || subtype > 4) throw no("subtype: 0-4 ordinary, 5-8 long-distance (9 comes from action=scan)");
        JsonObject o = obj("id", String.valueOf(nextId++), "type", "1".equals(q.p("type")) ? "1" : "0", "subtype", subtype,
                "status", 1, "driverId", 0, "departTime", depart, "createdOn", now(), "price", price, "billingMethod", 0,
                "paid", Boolean.parseBoolean(q.p("paid")), "remarks", q.p("remarks"));
        o.add("origin", trip.get("origin").deepCopy());
        o.add("dest", trip.get("dest").deepCopy());
        o.add("passenger", obj("nickName", str(trip, "nickName"), "mobile", mobile));
        db.getAsJsonArray("orders").add(o);
        JsonObject view = orderView(o);
        pushOnDuty("1", view, 0);
        return view;
    }

    private JsonObject subOrder(String subtype, Integer lineId, int driverId, String mobile, double price, long depart, Req q) {
        JsonObject trip = db.getAsJsonObject("defaultTrip");
        JsonObject line = lineId == null ? db.getAsJsonArray("lines").get(0).getAsJsonObject() : find("lines", "lineId", lineId);
        if (line == null) throw no("线路不存在");
        boolean goods = subtype.equals("8");
        JsonObject o = obj(goods ? "bringOrderId" : "id", nextId++, "subtype", subtype, "type", "5", "lineId", num(line, "lineId"),
                "lineOriginName", str(line, "originName"), "lineDestName", str(line, "destName"), "driverId", driverId,
                "status", 1, "mainStatus", "1", "price", price, "startTime", depart, "departTime", depart, "createdOn", now(),
                goods ? "senderMobile" : "passengerMobile", mobile, goods ? "senderName" : "passengerName", str(trip, "nickName"),
                "passengerCount", q.pi("passengerCount") == null ? 1 : q.pi("passengerCount"), "carryingChild", 0,
                goods ? "remark" : "remarks", q.p("remarks"));
        o.add(goods ? "pickupAddress" : "originAddress", trip.get("origin").deepCopy());
        o.add(goods ? "deliverAddress" : "destAddress", trip.get("dest").deepCopy());
        if (goods) {
            o.addProperty("goodsName", q.p("goodsName") == null ? "文件" : q.p("goodsName"));
            o.addProperty("goodsType", "小件");
            o.remove("passengerCount");
        }
        return o;
    }

    /** A passenger scans a driver's QR code (the URL that scanOrderQRurl / orderQRcodeUrl gave) and orders. */
    private JsonElement scan(Req q) {
        JsonObject driver = q.pi("driverId") == null ? null : find("drivers", "id", q.pi("driverId"));
        if (driver == null) throw no("二维码无效");
        Integer lineId = q.pi("lineId");
        if (lineId == null && driver.getAsJsonArray("lineIds").size() > 0) lineId = driver.getAsJsonArray("lineIds").get(0).getAsInt();
        JsonObject route = q.pi("shareRouteId") == null ? null : route(q.pi("shareRouteId"), driver);
        if (route != null && !isIn(num(route, "shareStatus"), 0, 1, 2)) throw no("行程已结束");
        String mobile = q.p("mobile") != null ? q.p("mobile") : str(db.getAsJsonObject("defaultTrip"), "mobile");
        JsonObject o = subOrder("9", route != null ? Integer.valueOf(num(route, "lineId")) : lineId, num(driver, "id"), mobile,
                dbl(db.getAsJsonObject("defaultTrip"), "price"), route != null ? lng(route, "startTime") : now(), q);
        if (route != null) {
            o.addProperty("shareId", num(route, "shareId"));
            o.addProperty("mainStatus", "0");
        }
        db.getAsJsonArray("longOrders").add(o);
        db.getAsJsonArray("scanLogs").add(obj("logId", nextId++, "driverId", num(driver, "id"), "lineId", num(o, "lineId"),
                "shareRouteId", route == null ? null : String.valueOf(num(route, "shareId")), "orderId", num(o, "id"),
                "mobileEndNo", tail(mobile), "status", 0, "craetedOn", now()));
        push(num(driver, "id"), "2100", wrap(o));
        if (route != null) push(num(driver, "id"), "2300", obj("shareRouteId", num(route, "shareId"), "mobileEndNo", tail(mobile)));
        return wrap(o);
    }

    // ------------------------------------------------------------------ helpers

    /** One request: query, form fields, JSON body and the token that RetrofitClient sends. */
    private static final class Req {
        final HttpUrl url, form;
        final String body, token;

        Req(RecordedRequest r) {
            url = r.getRequestUrl();
            body = r.getBody().readUtf8();
            String type = String.valueOf(r.getHeader("Content-Type"));
            form = type.startsWith("application/x-www-form-urlencoded") ? HttpUrl.get("http://form/?" + body) : null;
            token = r.getHeader("token");
        }

        String p(String name) {
            String v = url.queryParameter(name);
            return v == null && form != null ? form.queryParameter(name) : v;
        }

        List<String> all(String name) {
            return url.queryParameterValues(name).stream().filter(v -> v != null).collect(Collectors.toList());
        }

        Integer pi(String name) {
            String v = p(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : Integer.valueOf(v);
        }

        Long pl(String name) {
            String v = p(name);
            return v == null || v.isEmpty() ? null : Long.valueOf(v);
        }

        JsonElement json() {
            JsonElement e = GSON.fromJson(body, JsonElement.class);
            if (e == null || e.isJsonNull()) throw no("请求内容为空");
            return e;
        }
    }

    private static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Refusal no(String msg) {
        return new Refusal(REFUSED, msg);
    }

    private List<JsonObject> list(String name, Predicate<JsonObject> keep) {
        JsonArray a = db.getAsJsonArray(name);
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject).filter(keep).collect(Collectors.toList());
    }

    private JsonObject find(String name, String key, Object value) {
        String v = String.valueOf(value);
        return list(name, o -> v.equals(str(o, key))).stream().findFirst().orElse(null);
    }

    private static boolean mine(JsonObject o, JsonObject me) {
        int id = num(me, "id");
        return num(o, o.has("userId") ? "userId" : "driverId") == id;
    }

    private static JsonObject strip(JsonObject driver) {
        JsonObject o = driver.deepCopy();
        for (String k : PRIVATE_KEYS) o.remove(k);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Page 1 is the first; without a size the whole list. */
    private static JsonArray page(List<JsonObject> list, Integer page, Integer size) {
        if (size == null || size <= 0) return array(list);
        int from = (page == null || page < 1 ? 0 : page - 1) * size;
        return array(from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size)));
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String timeKey) {
        list.sort(Comparator.comparingLong(o -> -lng(o, timeKey)));
        return list;
    }

    private static JsonElement counts(List<JsonObject> list, String timeKey) {
        return obj("dayCount", list.stream().filter(between(timeKey, dayStart(now(), 0), null)).count(),
                "monthCount", list.stream().filter(between(timeKey, monthStart(now(), 0), null)).count(), "allCount", list.size());
    }

    private static Predicate<JsonObject> between(String key, Long from, Long to) {
        return o -> (from == null || lng(o, key) >= from) && (to == null || lng(o, key) <= to);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private static long lng(JsonObject o, String k) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
    }

    private static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static double sum(List<JsonObject> list, String key) {
        return Math.round(list.stream().mapToDouble(o -> dbl(o, key)).sum() * 100) / 100.0;
    }

    private static boolean eq(Integer a, int b) {
        return a != null && a == b;
    }

    private static boolean isIn(int v, int... set) {
        for (int s : set) if (s == v) return true;
        return false;
    }

    private static boolean hasInt(JsonObject o, String key, int v) {
        if (!o.has(key) || !o.get(key).isJsonArray()) return false;
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsInt() == v) return true;
        return false;
    }

    private static boolean contains(JsonObject o, String key, String part) {
        return empty(part) || String.valueOf(str(o, key)).contains(part);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String tail(String s) {
        return s == null ? "" : s.substring(Math.max(0, s.length() - 4));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long dayStart(long t, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    private static Long monthStart(Long t, int plusMonths) {
        if (t == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(t, 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, plusMonths);
        return c.getTimeInMillis();
    }

    /** A time sent as "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd" or "yyyy-MM-dd". */
    private static Long time(String s) {
        if (empty(s)) return null;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(s).getTime();
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw no("时间格式不正确: " + s);
    }

    /** The last millisecond of the day that starts at t. */
    private static Long end(Long t) {
        return t == null ? null : dayStart(t, 1) - 1;
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02X", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces "now", "now-2d", "now+90m", "now+3h" strings in the seed with epoch milliseconds. */
    private static JsonElement times(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(times(m.getValue(), now));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, times(a.get(k), now));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long unit = m.group(2) == null ? 0 : m.group(2).equals("m") ? 60_000L : m.group(2).equals("h") ? 3600_000L : 86400_000L;
                return new JsonPrimitive(now + (unit == 0 ? 0 : Long.parseLong(m.group(1)) * unit));
            }
        }
        return e;
    }
}
