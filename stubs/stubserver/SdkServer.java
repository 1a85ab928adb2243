// Stands in for the SDK's backend server (the sdkapi / sdklog hosts the SDK posts to): a small HTTP
// server on 127.0.0.1 that reads the EncryptInterceptor layout, keeps accounts, sessions, SMS codes
// and orders in memory, and answers configuration from stubs/server-config.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mrljdx.security.SecurityUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SdkServer {
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    public static final int SESSION_EXPIRED = 30060009;
    public static final int SECOND_CHECK = 30050020;
    public static final int SECOND_CHECK_WRONG = 30060034;
    public static final int PHONE_CODE_WRONG = 30030004;
    /** The user centre's SMS type that verifies the account's bound number; "1" (bind) uses the number sent along. */
    public static final String SMS_VERIFY_PHONE = "2";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final Set<String> REPORTS = new HashSet<String>(Arrays.asList(
            "/v2022/simulator", "/v2022/install", "/v2022/user_game_log", "/v2022/ad_buried_log",
            "/v2022/own_ad_feedback_log", "/v2022/event_trace", "/sdk/heart", "/sdk/simulator", "/androidLog.php"));

    /** One request as the server read it (form fields of the decrypted body plus the query). */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final boolean encrypted;

        Request(String path, Map<String, String> params, boolean encrypted) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.encrypted = encrypted;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static class Account {
        String name, password, phone = "", idCard = "", realName = "";
        int uid;
        boolean secondCheck, cancelPending;
    }

    private static class Order {
        String id, user, money;
        boolean paid;
    }

    private HttpServer mServer;
    private ExecutorService mExecutor;
    private final Random mRandom = new Random();
    private JsonObject mAnswers;
    private JsonObject mFiles;
    private final Map<String, JsonObject> mFailures = new HashMap<String, JsonObject>();
    private final List<Request> mRequests = new ArrayList<Request>();
    private final Map<String, Account> mAccounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> mSessions = new HashMap<String, Account>();
    private final Set<String> mEndedSessions = new HashSet<String>();
    private final Map<String, String> mSmsCodes = new HashMap<String, String>();
    private final Map<String, String> mLastSms = new HashMap<String, String>();
    private final Map<String, String[]> mCodeSessions = new HashMap<String, String[]>();
    private final Set<String> mVerifiedPhones = new HashSet<String>();
    private final Map<String, Account> mResetSessions = new HashMap<String, Account>();
    private final Map<String, Order> mOrders = new LinkedHashMap<String, Order>();
    private final Set<String> mWrongRequestIds = new HashSet<String>();
    private int mNextUid = 100001;
    private int mNextOrder = 1;

    public SdkServer() {
        loadConfig();
    }

    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("SDK server stand-in on " + server.getUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public synchronized SdkServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
        return this;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    public synchronized int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---------------------------------------------------------------- what tests use

    /** Every request so far (path + params), in arrival order. */
    public synchronized List<Request> requests() {
        return new ArrayList<Request>(mRequests);
    }

    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<Request>();
        for (Request r : mRequests) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The last code "sent by SMS" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return mLastSms.get(phone);
    }

    /** The next /login of this account answers 30050020 until it passes the second check. */
    public synchronized void requireSecondCheck(String uname) {
        mAccounts.get(uname).secondCheck = true;
    }

    public synchronized void addAccount(String uname, String pwd, String phone) {
        newAccount(uname, pwd, phone == null ? "" : phone);
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : mOrders.keySet()) {
            last = id;
        }
        return last;
    }

    public synchronized void setOrderPaid(String orderId, boolean paid) {
        mOrders.get(orderId).paid = paid;
    }

    /** Replaces the data a configuration path answers with (until clearOverrides). */
    public synchronized void setConfig(String path, JsonElement data) {
        mAnswers.add(path, data);
    }

    /** Makes a path answer this error code (legacy paths: ret 0) until clearOverrides. */
    public synchronized void failPath(String path, int code, String msg) {
        mFailures.put(path, envelope(code, msg, null));
    }

    /** The next answer on this path echoes a wrong request_id, as a misrouted host would. */
    public synchronized void wrongRequestId(String path) {
        mWrongRequestIds.add(path);
    }

    /** Drops failPath/setConfig overrides and reloads server-config.json. */
    public synchronized void clearOverrides() {
        mFailures.clear();
        loadConfig();
    }

    // ---------------------------------------------------------------- wire

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), UTF8);
            byte[] file = fileBytes(path);
            if (file != null) {
                record(new Request(path, parseForm(ex.getRequestURI().getRawQuery()), false));
                send(ex, fileType(path), file);
                return;
            }
            boolean encrypted = false;
            String form = body;
            if (body.length() > 48 && body.substring(16, 48).matches("[0-9a-fA-F]{32}")) {
                try {
                    form = SecurityUtils.nativeAesStandard(body.substring(48), AES_KEY, body.substring(0, 16), 1);
                    encrypted = true;
                    if (!md5(form.getBytes(UTF8)).equalsIgnoreCase(body.substring(16, 48))) {
                        System.out.println("[SdkServer] md5 mismatch on " + path);
                    }
                } catch (RuntimeException e) {
                    form = body;
                }
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(form));
            String json = answer(path, params, encrypted).toString();
            if (encrypted) {
                String iv = random(16, LETTERS);
                json = iv + md5(json.getBytes(UTF8)) + SecurityUtils.nativeAesStandard(json, AES_KEY, iv, 0);
            }
            send(ex, "application/json;charset=utf-8", json.getBytes(UTF8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private synchronized void record(Request request) {
        mRequests.add(request);
    }

    private synchronized JsonObject answer(String path, Map<String, String> params, boolean encrypted) {
        mRequests.add(new Request(path, new LinkedHashMap<String, String>(params), encrypted));
        JsonObject answer;
        if (mFailures.containsKey(path)) {
            answer = mFailures.get(path).deepCopy();
        } else if (mEndedSessions.contains(param(params, "sessionid")) || mEndedSessions.contains(param(params, "phpsessid"))) {
            answer = envelope(SESSION_EXPIRED, "登录已过期，请重新登录", null);
        } else {
            answer = route(path, params);
        }
        if (!path.startsWith("/v2022/")) {
            int code = answer.get("errorCode").getAsInt();
            JsonObject legacy = new JsonObject();
            legacy.addProperty("ret", code == 0 ? 1 : 0);
            legacy.addProperty("msg", answer.get("errorMessage").getAsString());
            legacy.addProperty("error", code);
            legacy.add("data", answer.get("data"));
            answer = legacy;
        }
        answer.addProperty("request_id", mWrongRequestIds.remove(path) ? "wrong" : param(params, "request_id"));
        if (params.containsKey("requestid")) {
            answer.addProperty("requestid", params.get("requestid"));
        }
        return answer;
    }

    // ---------------------------------------------------------------- routes

    private JsonObject route(String path, Map<String, String> params) {
        Account account;
        String phone;
        switch (path) {
            case "/v2022/fast_register":
                return ok(obj("uname", uniqueName("sh" + (100000 + mRandom.nextInt(900000))), "pwd", random(8, LETTERS)));
            case "/v2022/register":
                if (param(params, "uname").isEmpty() || param(params, "pwd").isEmpty()) {
                    return envelope(30010001, "账号和密码不能为空", null);
                }
                if (mAccounts.containsKey(param(params, "uname"))) {
                    return envelope(30010002, "该账号已被注册", null);
                }
                account = newAccount(param(params, "uname"), param(params, "pwd"), "");
                return withSession(ok(obj("uname", account.name)), newSession(account));
            case "/v2022/login":
                return login(params);
            case "/v2022/search_account":
                JsonArray found = new JsonArray();
                JsonElement list = JsonParser.parseString(param(params, "userList"));
                for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                    JsonObject user = e.getAsJsonObject();
                    String name = user.has("uname") ? user.get("uname").getAsString() : user.has("u") ? user.get("u").getAsString() : "";
                    if (mAccounts.containsKey(name)) {
                        found.add(obj("uname", name, "u", name));
                    }
                }
                return ok(obj("userList", found));
            case "/v2022/check_phone":
                account = mAccounts.get(param(params, "user_name"));
                return account == null ? noAccount() : ok(obj("phone", account.phone));
            case "/v2022/get_login_phone_code":
                phone = param(params, "phone");
                return isPhone(phone) ? withSession(ok(null, "验证码已发送"), sendCode(phone, null)) : badPhone();
            case "/v2022/check_login_phone_code":
                phone = param(params, "phone");
                String[] sent = mCodeSessions.get(param(params, "sessionid"));
                if ((sent != null && !sent[0].equals(phone)) || !checkCode(phone, param(params, "code"))) {
                    return envelope(PHONE_CODE_WRONG, "验证码错误", null);
                }
                return phoneLogin(phone);
            case "/v2022/once_login":
                String token = param(params, "token");
                if (!token.startsWith("onelogin:") || !isPhone(token.substring(9))) {
                    return envelope(30040001, "一键登录校验失败", null);
                }
                return phoneLogin(token.substring(9));
            case "/v2022/get_verify_code":
            case "/v2022/get_reset_password_code":
                account = mAccounts.get(param(params, "username"));
                if (account == null) {
                    return noAccount();
                }
                return account.phone.isEmpty() ? envelope(30030002, "账号未绑定手机", null)
                        : withSession(ok(null, "验证码已发送至" + mask(account.phone)), sendCode(account.phone, account.name));
            case "/v2022/reset_password_code_check":
                sent = mCodeSessions.get(param(params, "sessionid"));
                if (sent == null || sent[1] == null || !checkCode(sent[0], param(params, "code"))) {
                    return envelope(PHONE_CODE_WRONG, "验证码错误", null);
                }
                String resetSession = random(32, LETTERS);
                mResetSessions.put(resetSession, mAccounts.get(sent[1]));
                return withSession(ok(null, "验证成功"), resetSession);
            case "/v2022/reset_password":
                account = mResetSessions.get(param(params, "sessionid"));
                if (account == null || param(params, "new_password").isEmpty()) {
                    return envelope(30010005, "请重新验证手机", null);
                }
                mResetSessions.remove(param(params, "sessionid"));
                account.password = param(params, "new_password");
                return ok(null, "密码重置成功");
            case "/v2022/user_fcm":
                account = session(params);
                if (account == null) {
                    return envelope(SESSION_EXPIRED, "登录已过期，请重新登录", null);
                }
                if (!param(params, "id_card").matches("\\d{17}[\\dXx]") || param(params, "truename").isEmpty()) {
                    return envelope(30020001, "身份信息有误", null);
                }
                account.idCard = param(params, "id_card");
                account.realName = param(params, "truename");
                return ok(obj("age", age(account.idCard)), "认证成功");
            case "/v2022/login_confirm":
                account = session(params);
                if (account == null || !account.name.equals(param(params, "user_name"))) {
                    return envelope(SESSION_EXPIRED, "登录已过期，请重新登录", null);
                }
                return ok(obj("userID", account.uid, "token", random(32, LETTERS), "username", account.name));
            case "/v2022/log_out":
                if (mSessions.remove(param(params, "sessionid")) != null) {
                    mEndedSessions.add(param(params, "sessionid"));
                }
                return ok(null, "已退出登录");
            case "/v2022/user_info":
                account = session(params);
                return account == null ? envelope(SESSION_EXPIRED, "登录已过期，请重新登录", null)
                        : withSession(ok(userData(account, 0)), param(params, "sessionid"));
            case "/v2022/get_sms_code":
                account = mAccounts.get(param(params, "username"));
                phone = SMS_VERIFY_PHONE.equals(param(params, "type")) && account != null ? account.phone : param(params, "phone");
                return isPhone(phone) ? withSession(ok(null, "验证码已发送"), sendCode(phone, account == null ? null : account.name)) : badPhone();
            case "/v2022/check_sms_code":
                account = session(params);
                phone = SMS_VERIFY_PHONE.equals(param(params, "type")) && account != null ? account.phone : param(params, "phone");
                if (!checkCode(phone, param(params, "code"))) {
                    return envelope(PHONE_CODE_WRONG, "验证码错误", null);
                }
                mVerifiedPhones.add(phone);
                return ok(null, "验证成功");
            case "/v2022/bind_phone":
                account = mAccounts.get(param(params, "username"));
                phone = param(params, "phone");
                if (account == null) {
                    return noAccount();
                }
                if (!mVerifiedPhones.remove(phone)) {
                    return envelope(PHONE_CODE_WRONG, "请先验证手机号", null);
                }
                if (byPhone(phone) != null) {
                    return envelope(30030003, "该手机号已绑定其他账号", null);
                }
                account.phone = phone;
                return ok(null, "绑定成功");
            case "/v2022/change_password":
                account = mAccounts.get(param(params, "username"));
                if (account == null) {
                    return noAccount();
                }
                if (params.containsKey("password") && !account.password.equals(params.get("password"))) {
                    return envelope(30010004, "原密码错误", null);
                }
                account.password = param(params, "new_password");
                return ok(null, "密码修改成功");
            case "/v2022/user/cancel_submit":
            case "/v2022/user/cancel_submit_v2":
                account = session(params);
                if (account == null) {
                    return envelope(SESSION_EXPIRED, "登录已过期，请重新登录", null);
                }
                if (path.endsWith("v2") && !account.realName.isEmpty()
                        && (!account.idCard.equalsIgnoreCase(param(params, "id_card")) || !account.realName.equals(param(params, "truename")))) {
                    return envelope(30020002, "身份信息与实名信息不一致", null);
                }
                account.cancelPending = true;
                return ok(null, "注销申请已提交");
            case "/v2022/pay/create":
            case "/v2022/ly/sy_make_order":
                Order order = new Order();
                order.id = "SH" + System.currentTimeMillis() + (mNextOrder++);
                order.user = param(params, "user_name");
                order.money = param(params, "money");
                mOrders.put(order.id, order);
                return ok(obj("orderId", order.id, "extension", "", "lySwitch", 0, "voucher", ""));
            case "/v2022/pay/wap_pay":
                order = mOrders.get(orderId(params));
                if (order == null) {
                    return envelope(30070001, "订单不存在", null);
                }
                return ok(obj("orderId", order.id, "payType", param(params, "pay_type"),
                        "orderString", "out_trade_no=" + order.id + "&total_amount=" + order.money,
                        "payUlr", getUrl() + "/pay/h5?orderId=" + order.id, "qrCodeImgUrl", getUrl() + "/files/icon.png"));
            case "/v2022/pay/query":
                order = mOrders.get(orderId(params));
                return ok(obj("orderId", orderId(params), "success", order != null && order.paid));
            case "/v2022/pop_bind_phone":
                JsonObject tips = config(path).getAsJsonObject();
                order = mOrders.get(orderId(params));
                account = order == null ? session(params) : mAccounts.get(order.user);
                if (account != null && !account.phone.isEmpty()) {
                    tips.addProperty("playero", "");
                }
                return ok(tips);
            default:
                if (mAnswers.has(path) || path.equals("/v2022/ad/get_ad_site_config")) {
                    return ok(config(mAnswers.has(path) ? path : "/v2022/ad/get_ad_config"));
                }
                if (REPORTS.contains(path)) {
                    return ok(null, path.endsWith("feedback_log") ? "感谢您的反馈" : "success");
                }
                System.out.println("[SdkServer] unknown path " + path + " " + params);
                return ok(null);
        }
    }

    private JsonObject login(Map<String, String> params) {
        Account account = mAccounts.get(param(params, "uname"));
        if (account == null) {
            return noAccount();
        }
        String pwd = "2".equals(param(params, "type")) ? hash(account) : account.password;
        if (!pwd.equals(param(params, "pwd"))) {
            return envelope(30010004, "密码错误", null);
        }
        if (account.secondCheck) {
            if (params.containsKey("phone_code")) {
                String[] sent = mCodeSessions.get(param(params, "sessionid"));
                if (sent == null || !sent[0].equals(account.phone) || !checkCode(account.phone, params.get("phone_code"))) {
                    return envelope(SECOND_CHECK_WRONG, "验证码错误", null);
                }
            } else if (params.containsKey("last_id_card")) {
                if (account.idCard.length() < 6 || !account.idCard.substring(account.idCard.length() - 6).equalsIgnoreCase(params.get("last_id_card"))) {
                    return envelope(SECOND_CHECK_WRONG, "身份证后六位错误", null);
                }
            } else {
                JsonObject dialog = obj("message", "检测到账号在新设备登录，请完成安全验证", "bindPhone", !account.phone.isEmpty(),
                        "bindIdCard", !account.idCard.isEmpty(), "phone", mask(account.phone));
                return envelope(SECOND_CHECK, "需要二次验证", obj("uname", account.name, "dialog", dialog));
            }
            account.secondCheck = false;
        }
        return loginAnswer(account, 0);
    }

    private JsonObject phoneLogin(String phone) {
        Account account = byPhone(phone);
        if (account != null) {
            return loginAnswer(account, 0);
        }
        return loginAnswer(newAccount(uniqueName("p" + phone), random(8, LETTERS), phone), 1);
    }

    private JsonObject loginAnswer(Account account, int reg) {
        String session = newSession(account);
        JsonObject data = userData(account, reg);
        if (account.cancelPending) {
            account.cancelPending = false;
            data.addProperty("cancelResetLogin", 1);
            data.addProperty("cancelResetMsg", "账号注销申请已撤销");
        }
        data.addProperty("sessionid", session);
        return withSession(envelope(0, "登录成功", data), session);
    }

    private JsonObject userData(Account account, int reg) {
        return obj("uname", account.name, "pwd", hash(account), "uid", account.uid, "fcm", !account.realName.isEmpty(), "age", age(account.idCard),
                "phone", account.phone, "reg", reg, "cancelResetLogin", 0, "cancelResetMsg", "");
    }

    // ---------------------------------------------------------------- state helpers

    private Account newAccount(String name, String pwd, String phone) {
        Account account = new Account();
        account.name = name;
        account.password = pwd;
        account.phone = phone;
        account.uid = mNextUid++;
        mAccounts.put(name, account);
        return account;
    }

    private String uniqueName(String base) {
        String name = base;
        for (int i = 1; mAccounts.containsKey(name); i++) {
            name = base + "_" + i;
        }
        return name;
    }

    private Account byPhone(String phone) {
        for (Account account : mAccounts.values()) {
            if (!phone.isEmpty() && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private String newSession(Account account) {
        String session = random(32, LETTERS);
        mSessions.put(session, account);
        return session;
    }

    private Account session(Map<String, String> params) {
        Account account = mSessions.get(param(params, "sessionid"));
        return account != null ? account : mSessions.get(param(params, "phpsessid"));
    }

    /** Makes a fresh 6-digit code, "sends" it (prints it) and returns the code session id. */
    private String sendCode(String phone, String uname) {
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mSmsCodes.put(phone, code);
        mLastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": code " + code);
        String session = random(32, LETTERS);
        mCodeSessions.put(session, new String[]{phone, uname});
        return session;
    }

    private boolean checkCode(String phone, String code) {
        if (code != null && !code.isEmpty() && code.equals(mSmsCodes.get(phone))) {
            mSmsCodes.remove(phone);
            return true;
        }
        return false;
    }

    private static String hash(Account account) {
        return md5(("sdk-server:" + account.name + ":" + account.password).getBytes(UTF8));
    }

    private static String orderId(Map<String, String> params) {
        return params.containsKey("orderId") ? params.get("orderId") : param(params, "order_id");
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static int age(String idCard) {
        if (idCard.length() != 18) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(idCard.substring(6, 10));
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(idCard.substring(10, 14))) {
            age--;
        }
        return Math.max(age, 0);
    }

    // ---------------------------------------------------------------- envelopes

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", msg);
        o.addProperty("sessionId", "");
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "success", data);
    }

    private static JsonObject ok(JsonElement data, String msg) {
        return envelope(0, msg, data);
    }

    private static JsonObject withSession(JsonObject answer, String session) {
        answer.addProperty("sessionId", session);
        return answer;
    }

    private static JsonObject noAccount() {
        return envelope(30010003, "账号不存在", null);
    }

    private static JsonObject badPhone() {
        return envelope(30030001, "手机号格式错误", null);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, String.valueOf(v));
            }
        }
        return o;
    }

    private static String param(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    // ---------------------------------------------------------------- configuration and files

    private synchronized void loadConfig() {
        String text = null;
        try {
            String prop = System.getProperty("nof.server.config");
            if (prop != null) {
                text = new String(readAll(new FileInputStream(prop)), UTF8);
            }
            InputStream in = text == null ? SdkServer.class.getResourceAsStream("/server-config.json") : null;
            if (in != null) {
                text = new String(readAll(in), UTF8);
            }
            for (String name : new String[]{"stubs/server-config.json", "server-config.json"}) {
                if (text == null && new File(name).isFile()) {
                    text = new String(readAll(new FileInputStream(name)), UTF8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (text == null) {
            throw new IllegalStateException("server-config.json not found (classpath root, stubs/ or -Dnof.server.config)");
        }
        JsonObject config = JsonParser.parseString(text).getAsJsonObject();
        mAnswers = config.getAsJsonObject("answers");
        mFiles = config.getAsJsonObject("files");
    }

    /** The configured data of a path, with the floor video's size/hash taken from the served file and {server} filled in. */
    private JsonElement config(String path) {
        JsonElement data = mAnswers.get(path).deepCopy();
        if (data.isJsonObject() && data.getAsJsonObject().has("floor_site_list")) {
            for (JsonElement site : data.getAsJsonObject().getAsJsonArray("floor_site_list")) {
                JsonObject attr = site.getAsJsonObject().getAsJsonObject("attr");
                byte[] video = attr == null || !attr.has("video_url") ? null
                        : fileBytes(attr.get("video_url").getAsString().replace("{server}", ""));
                if (video != null) {
                    attr.addProperty("video_size", video.length);
                    if (!attr.has("video_hash") || attr.get("video_hash").getAsString().isEmpty()) {
                        attr.addProperty("video_hash", md5(video));
                    }
                }
            }
        }
        return JsonParser.parseString(data.toString().replace("{server}", getUrl()));
    }

    private synchronized byte[] fileBytes(String path) {
        if (!mFiles.has(path)) {
            return null;
        }
        JsonObject file = mFiles.getAsJsonObject(path);
        if (file.has("text")) {
            return file.get("text").getAsString().getBytes(UTF8);
        }
        if (file.has("base64")) {
            return Base64.getDecoder().decode(file.get("base64").getAsString());
        }
        byte[] bytes = new byte[file.get("size").getAsInt()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + 7);
        }
        return bytes;
    }

    private synchronized String fileType(String path) {
        JsonObject file = mFiles.getAsJsonObject(path);
        return file.has("type") ? file.get("type").getAsString() : "application/octet-stream";
    }

    // ---------------------------------------------------------------- small utilities

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private String random(int length, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
