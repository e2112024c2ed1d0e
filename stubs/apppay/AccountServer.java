package apppay;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import app.login.PayConfig;
import app.network.ApiSigner;

/**
 * Stand-in for the app's account server: the appPay/api endpoints of app.api.ApiService and
 * app.login.api.LoginApi, and Weibo's users/show for the Weibo sign-in stand-in. Plain HTTP on
 * loopback; accounts, tokens, SMS codes and orders live in memory. SMS codes are printed, none is
 * sent. VIP is never granted: only a test's own setVip call gives an account an expiry.
 * Run: main [port] (default 8090, where ApiSigner.baseUrl points), or start(port) (0 = any free).
 */
public class AccountServer {
    private static final String API = "/appPay/api/";
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private static class Account {
        String userId;
        String platform;
        String openId;
        String mobile = "";
        String password;
        String timeExpire = "";
        String token;
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Boolean> verified = new HashMap<>();
    private final Map<String, String[]> orders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[account server] " + url());
    }

    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: gives the account an expiry (VIP until then). */
    public synchronized void setVip(String userId, String timeExpire) {
        accounts.get(userId).timeExpire = timeExpire;
    }

    /** For tests: records an order bought by the account, paid through payAccount. */
    public synchronized void addOrder(String orderId, String userId, String payAccount) {
        orders.put(orderId, new String[]{userId, payAccount});
    }

    /** The last SMS code printed for the number. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            if (path.equals("/2/users/show.json")) {
                answer = weiboUser(exchange.getRequestURI().getRawQuery());
            } else if (!path.startsWith(API) || !"POST".equals(exchange.getRequestMethod())) {
                answer = reply(false, "no such endpoint", null);
            } else {
                JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                answer = signed(body) ? api(path.substring(API.length()), body) : reply(false, "签名错误", null);
            }
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean signed(JsonObject body) {
        if (body == null || !body.has("sign")) {
            return false;
        }
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("noncestr", text(body, "noncestr"));
        params.put("timestamp", text(body, "timestamp"));
        // the key the app signs with
        return ApiSigner.sign(PayConfig.pendingOrder, params).equals(text(body, "sign"));
    }

    private Object api(String endpoint, JsonObject body) {
        String mobile = text(body, "mobile");
        switch (endpoint) {
            case "user/info/login": {
                String platform = text(body, "loginPlatform");
                String openId = text(body, "openId");
                if (openId.isEmpty()) {
                    return reply(false, "缺少openId", null);
                }
                Account account = find(platform, openId);
                if (account == null) {
                    account = create(platform, openId);
                }
                return reply(true, "登录成功", session(account));
            }
            case "user/info/tokenLogin": {
                Account account = byToken(text(body, "accessToken"));
                return account == null ? reply(false, "token已失效，请重新登录", null) : reply(true, "登录成功", session(account));
            }
            case "user/info/theCancellation": {
                Account account = byToken(text(body, "accessToken"));
                if (account == null) {
                    return reply(false, "通行证不存在!", null);
                }
                accounts.remove(account.userId);
                return reply(true, "注销成功", null);
            }
            case "app/sms/getSecurityCode": {
                if (!mobile.matches("1\\d{10}")) {
                    return reply(false, "手机号格式错误", null);
                }
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                verified.remove(mobile);
                System.out.println("[account server] SMS code for " + mobile + ": " + code);
                return reply(true, "验证码已发送", null);
            }
            case "app/sms/confirmSecurityCode": {
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(text(body, "securityCode"))) {
                    return reply(false, "验证码错误", null);
                }
                smsCodes.remove(mobile);
                verified.put(mobile, true);
                return reply(true, "验证成功", null);
            }
            case "user/info/resetPassword": {
                if (verified.remove(mobile) == null) {
                    return reply(false, "请先验证手机号", null);
                }
                Account account = find("", mobile);
                if (account == null) {
                    account = create("", mobile);
                }
                account.password = text(body, "password");
                return reply(true, "密码已重置", null);
            }
            case "user/info/registered": {
                if (!mobile.matches("1\\d{10}") || text(body, "password").length() < 6) {
                    return reply(false, "手机号或密码格式错误", null);
                }
                if (find("", mobile) != null) {
                    return reply(false, "该手机号已注册", null);
                }
                Account account = create("", mobile);
                account.password = text(body, "password");
                return reply(true, "注册成功", session(account));
            }
            case "user/info/getUserByOrderId": {
                String[] order = orders.get(text(body, "orderId"));
                Account account = order == null ? null : accounts.get(order[0]);
                if (account == null) {
                    return reply(false, "订单不存在", null);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("expirationTime", daysLeft(account.timeExpire));
                data.put("payAccount", order[1]);
                data.put("loginPlatform", account.platform);
                data.put("userId", account.platform.isEmpty() ? account.mobile : account.userId);
                return reply(true, "查询成功", data);
            }
            default:
                return reply(false, "no such endpoint", null);
        }
    }

    private Account find(String platform, String openId) {
        for (Account account : accounts.values()) {
            if (account.platform.equals(platform) && account.openId.equals(openId)) {
                return account;
            }
        }
        return null;
    }

    private Account create(String platform, String openId) {
        Account account = new Account();
        account.userId = UUID.randomUUID().toString().replace("-", "");
        account.platform = platform;
        account.openId = openId;
        if (platform.isEmpty()) {
            account.mobile = openId;
        }
        accounts.put(account.userId, account);
        return account;
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (!token.isEmpty() && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** A fresh token and the VIP state: isR and overdue are true while timeExpire is ahead. */
    private Map<String, Object> session(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        boolean valid = daysLeft(account.timeExpire) > 0;
        Map<String, Object> data = new HashMap<>();
        data.put("accessToken", account.token);
        data.put("isR", valid);
        data.put("isSync", false);
        data.put("overdue", valid);
        data.put("expirationTime", daysLeft(account.timeExpire));
        data.put("timeExpire", account.timeExpire);
        data.put("userId", account.userId);
        return data;
    }

    private static int daysLeft(String timeExpire) {
        try {
            long ms = new SimpleDateFormat(DATE, Locale.US).parse(timeExpire).getTime() - System.currentTimeMillis();
            return ms > 0 ? (int) (ms / 86400000L) + 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> reply(boolean succ, String msg, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("succ", succ);
        answer.put("statusCode", succ ? 200 : 400);
        answer.put("msg", msg);
        answer.put("time", new Date().getTime());
        answer.put("data", data);
        return answer;
    }

    /**
     * Answers only idstr and name and accepts any access_token value, while Weibo's users/show
     * checks the token and returns the full user record, with screen_name, avatar and more.
     */
    private static Object weiboUser(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1]) : "");
        }
        String uid = params.get("uid");
        if (uid == null || uid.isEmpty() || params.get("access_token") == null) {
            return null;
        }
        Map<String, Object> user = new HashMap<>();
        user.put("idstr", uid);
        user.put("name", "微博用户" + uid);
        return user;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
