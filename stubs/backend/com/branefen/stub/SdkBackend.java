package com.branefen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK's backend (http://sdk.example/Api/*.ashx, HttpBizBase.BaseUrl) and for the IP
 * look-up page that GetIpUrl.ashx names. The backend is a sign-in and billing service of the SDK's maker,
 * so this is a plain stand-in, not a rebuild: an in-memory server on an ephemeral port of 127.0.0.1,
 * reached through the JVM's http.proxyHost/http.proxyPort, so the SDK keeps its own host names.
 * It answers only the calls that the SDK makes, in the formats that the SDK's own code parses,
 * from the state it keeps: apps, devices, users, tokens, SMS codes, bound phones and questions, orders,
 * balances. Billing answers unpaid: an order is paid, or a balance is above zero, only when the caller
 * of this class says so (markPaid, markFailed, setWealth).
 */
public class SdkBackend {

    /** A player account. */
    public static class User {
        public long UserID;
        public String UserName = "";
        public String PassWord = "";
        public String Token = "";
        public String QQ = "", Email = "", Mobile = "", RealName = "", IDNum = "";
        public String QuesType = "", Answer = "";
        public float UserMoney, YLMoney;
        public String ServerNo, RoleName;
        public int Level;
        public boolean Online;
    }

    /** A pay order; Status as the result queries answer it: 0 paid, 1 waiting, 2 being processed, -1 failed. */
    public static class Order {
        public String OrderNo, OutOrderNo, ServerNo, Channel = "";
        public long UserID;
        public int PayType, Money, PMoney;
        public int Status = 1;
        public String Reason = "";
    }

    public static final String IP_URL = "http://ip.example/GetIp.aspx";

    /** Every request received, as path?query, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final List<String> notices = new ArrayList<String>();
    /** DeviceNo -> DeviceID given at initialisation. */
    public final Map<String, Long> devices = new HashMap<String, Long>();
    /** DeviceNo -> UserID of an account made on that device before it had a name. */
    public final Map<String, Long> oldDeviceUsers = new HashMap<String, Long>();
    /** The phone -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();

    public int AppID;
    /** The game's newest version: an older SDKInit Version is told to upgrade. */
    public float LatestVersion = 0;
    public String QQ = "800012345", WeiXin = "branefen_kefu";
    /** A notice that SDKInit itself answers with (answer 4), when set. */
    public String InitNotice;
    /** While true every request is answered 503, as by a backend that is down. */
    public boolean Down;
    /** WeixinPayType|ZhifubaoPayType: w1 or w2, z1 or z2. */
    public String PayUserType = "w2|z2";

    private final Random random = new Random();
    private long nextId = 10001;
    private HttpServer server;
    private String oldProxyHost, oldProxyPort;

    public SdkBackend(int AppID) {
        this.AppID = AppID;
    }

    /** Starts on 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public SdkBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        oldProxyHost = System.getProperty("http.proxyHost");
        oldProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        restore("http.proxyHost", oldProxyHost);
        restore("http.proxyPort", oldProxyPort);
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    public synchronized User addUser(String name, String password) {
        User user = new User();
        user.UserID = nextId++;
        user.UserName = name;
        user.PassWord = md5(password);
        users.put(user.UserID, user);
        return user;
    }

    public synchronized User user(String nameOrPhone) {
        for (User user : users.values()) {
            if (!nameOrPhone.isEmpty() && (user.UserName.equalsIgnoreCase(nameOrPhone) || user.Mobile.equals(nameOrPhone) || user.Email.equalsIgnoreCase(nameOrPhone))) {
                return user;
            }
        }
        return null;
    }

    /** An account made on the device before accounts had names: SDKInit asks to bind it. */
    public synchronized User addOldDeviceUser(String DeviceNo) {
        User user = addUser("", "");
        oldDeviceUsers.put(DeviceNo, user.UserID);
        return user;
    }

    public synchronized void setWealth(long UserID, float UserMoney, float YLMoney) {
        users.get(UserID).UserMoney = UserMoney;
        users.get(UserID).YLMoney = YLMoney;
    }

    public synchronized void markPaid(String OrderNo) {
        orders.get(OrderNo).Status = 0;
    }

    public synchronized void markFailed(String OrderNo, String reason) {
        orders.get(OrderNo).Status = -1;
        orders.get(OrderNo).Reason = reason;
    }

    public synchronized Order lastOrder() {
        Order last = null;
        for (Order order : orders.values()) {
            last = order;
        }
        return last;
    }

    /** The requests made to one page, e.g. "SDKLogin.ashx". */
    public List<String> requestsTo(String page) {
        List<String> found = new ArrayList<String>();
        synchronized (requests) {
            for (String request : requests) {
                if (request.split("\\?")[0].endsWith("/" + page)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, String> query(String request) {
        Map<String, String> params = new HashMap<String, String>();
        int q = request.indexOf('?');
        if (q >= 0) {
            for (String pair : request.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String raw = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + (raw == null ? "" : raw));
        byte[] body;
        int status = 200;
        if (Down) {
            status = 503;
            body = new byte[0];
        } else if (path.endsWith(".apk")) {
            body = new byte[2048]; // the game's new version
        } else if (path.equals("/GetIp.aspx")) {
            body = ("您的IP是：[" + exchange.getRemoteAddress().getAddress().getHostAddress() + "]").getBytes(StandardCharsets.UTF_8);
        } else {
            String page = path.substring(path.lastIndexOf('/') + 1);
            String answer;
            synchronized (this) {
                answer = answer(page, query("?" + (raw == null ? "" : raw)));
            }
            if (answer == null) {
                status = 404;
                answer = "";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
        }
        exchange.close();
    }

    private String answer(String page, Map<String, String> p) {
        User user = p.containsKey("PUserID") ? users.get(Long.valueOf(p.get("PUserID")))
                : p.containsKey("PUserName") ? user(p.get("PUserName")) : null;
        switch (page) {
            case "SDKInit.ashx": return init(p);
            case "GetQQ.ashx": return QQ + "|" + WeiXin;
            case "GetIpUrl.ashx": return IP_URL;
            case "SDKNotice.ashx": return notices();
            case "Register.ashx": return register(p);
            case "SDKLogin.ashx": return login(user, p.get("PPassword"));
            case "SendMsg.ashx": return sendMsg(user, p.get("Mobile"), p.get("TypeCode"));
            case "BindUser.ashx": return bindUser(user, p.get("PUserName"), p.get("PWD"));
            case "UpdatePwd.ashx": return updatePwd(user, p);
            case "UpdatePwdBySecret.ashx":
                if (user == null || user.QuesType.isEmpty() || !user.QuesType.equals(p.get("QuestionID")) || !user.Answer.equals(p.get("Answer"))) {
                    return "-1|密保问题或答案不正确";
                }
                user.PassWord = p.get("PWD");
                return "1";
            case "UpdateInfo.ashx":
                if (user == null) return "-1|用户不存在";
                for (User other : users.values()) {
                    if (other != user && !other.IDNum.isEmpty() && other.IDNum.equals(p.get("IDCard"))) return "-1|该身份证号已被其他账号使用";
                }
                user.QQ = p.get("QQ");
                user.Email = p.get("Email");
                user.RealName = p.get("RealName");
                user.IDNum = p.get("IDCard");
                return "1";
            case "UpdatePhone.ashx":
                User owner = user(p.get("Mobile"));
                if (user == null || (owner != null && owner != user)) return "-1|该手机号已被其他账号使用";
                user.Mobile = p.get("Mobile");
                return "1";
            case "BindSecret.ashx":
                if (user == null) return "-1|用户不存在";
                user.QuesType = p.get("QuestionID");
                user.Answer = p.get("Answer");
                return "1";
            case "GetUserWealth.ashx":
                return user == null ? "-1|用户不存在" : "0|" + user.UserMoney + "|" + user.YLMoney;
            case "EnterGame.ashx":
            case "LevelUp.ashx":
                if (user == null || !user.Online) return "-1|用户未登录";
                user.ServerNo = p.get("ServerNo");
                user.RoleName = p.get("RoleName");
                if (p.containsKey("Level")) user.Level = Integer.parseInt(p.get("Level"));
                return "1";
            case "Logout.ashx":
                if (user == null) return "-1|用户不存在";
                user.Online = false;
                user.Token = "";
                return "1";
            case "PayUserType.ashx": return PayUserType;
            case "GetPayDisCount.ashx": return "0|1";
            case "CardVerifyRule.ashx": return "{\"CardRuleList\":[]}";
            case "PayOrder.ashx": return payOrder(user, p);
            case "AliPay.ashx": return payUrl(p.get("OrderNo"), "AliPay", "1|app_id=" + AppID + "&out_trade_no=" + p.get("OrderNo"));
            case "SevenPay.ashx": return payUrl(p.get("OrderNo"), "SevenPay", "1|http://sdk.example/Pay/SevenPay.aspx?OrderNo=" + p.get("OrderNo") + "&channel=" + p.get("channel"));
            case "WPay.ashx": return payUrl(p.get("OrderNo"), "WPay", "1|http://sdk.example/Pay/WPay.aspx?OrderNo=" + p.get("OrderNo"));
            case "AliQueryOrder.ashx": return queryOrder(p.get("OrderNo"), "AliPay");
            case "SevenQuery.ashx": return queryOrder(p.get("OrderNo"), "SevenPay");
            case "WQuery.ashx": return queryOrder(p.get("OrderNo"), "WPay");
            case "PayByAYLB.ashx": return payByBalance(user, p);
            default: return null;
        }
    }

    private String init(Map<String, String> p) {
        if (ParseInt(p.get("AppID")) != AppID) {
            return "-1|游戏未接入平台,请联系客服";
        }
        String DeviceNo = p.get("DeviceNo");
        if (!devices.containsKey(DeviceNo)) {
            devices.put(DeviceNo, nextId++);
        }
        long DeviceID = devices.get(DeviceNo);
        if (Float.parseFloat(p.get("Version")) < LatestVersion) {
            return "2|" + DeviceID + "|http://sdk.example/Download/Game_" + AppID + ".apk";
        }
        if (InitNotice != null) {
            return "4|" + DeviceID + "|" + InitNotice;
        }
        Long old = oldDeviceUsers.get(DeviceNo);
        if (old != null && users.get(old).UserName.isEmpty()) {
            return "3|" + DeviceID + "|" + old;
        }
        return "1|" + DeviceID;
    }

    private String notices() {
        StringBuilder json = new StringBuilder("{\"NoticeList\":[");
        for (int i = 0; i < notices.size(); i++) {
            json.append(i > 0 ? "," : "").append("{\"Info\":\"").append(notices.get(i).replace("\"", "\\\"")).append("\"}");
        }
        return json.append("]}").toString();
    }

    private String register(Map<String, String> p) {
        String name = p.get("PUserName");
        String mobile = p.get("Mobile");
        if (name == null || name.isEmpty() || user(name) != null) {
            return "0";
        }
        // 手机注册：密码默认为手机号
        User user = addUser(name, mobile != null ? mobile : "");
        if (mobile == null) {
            user.PassWord = p.get("PPassword");
        } else {
            user.Mobile = mobile;
        }
        user.Token = token();
        user.Online = true;
        return user.UserID + "|" + user.UserName + "|" + user.Token + (mobile != null ? "|" + user.PassWord : "");
    }

    private String login(User user, String password) {
        if (user == null || user.UserName.isEmpty()) {
            return "-1";
        }
        if (!user.PassWord.equals(password)) {
            return "-2";
        }
        user.Token = token();
        user.Online = true;
        return user.UserID + "|" + user.UserName + "|" + user.Token + "|" + user.QQ + "|" + user.Email + "|"
                + user.Mobile + "|" + user.RealName + "|" + user.IDNum + "|" + user.QuesType;
    }

    /** TypeCode 1 register, 2 bind a phone, 3 reset a password. */
    private String sendMsg(User user, String mobile, String type) {
        User owner = user(mobile);
        if ("1".equals(type) && owner != null) return "-1|该手机号已注册";
        if ("2".equals(type) && owner != null) return "-1|该手机号已被其他账号使用";
        if ("3".equals(type) && (user == null || !mobile.equals(user.Mobile))) return "-1|该手机号不是此账号绑定的手机号";
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return "1|" + code;
    }

    private String bindUser(User user, String name, String pwd) {
        if (user(name) != null) return "-1";
        if (user == null || !user.UserName.isEmpty()) return "0";
        user.UserName = name;
        user.PassWord = pwd;
        return "1";
    }

    private String updatePwd(User user, Map<String, String> p) {
        if (user == null) return "-1|用户不存在";
        if (p.containsKey("OPWD") ? !user.PassWord.equals(p.get("OPWD")) : !user.Mobile.equals(p.get("Mobile"))) {
            return p.containsKey("OPWD") ? "-1|当前密码错误" : "-1|手机号与账号不匹配";
        }
        user.PassWord = p.get("PWD");
        return "1";
    }

    private String payOrder(User user, Map<String, String> p) {
        if (user == null || !user.Online) return "-1|用户未登录";
        Order order = newOrder(user, p);
        return "0|" + order.OrderNo;
    }

    private Order newOrder(User user, Map<String, String> p) {
        Order order = new Order();
        order.OrderNo = "P" + (nextId++);
        order.UserID = user.UserID;
        order.OutOrderNo = p.get("OutOrderNo");
        order.ServerNo = p.get("ServerNo");
        order.PayType = ParseInt(p.get("PayType"));
        order.Money = ParseInt(p.get("Money"));
        order.PMoney = ParseInt(p.get("PMoney"));
        orders.put(order.OrderNo, order);
        return order;
    }

    /** A pay channel takes the order; only that channel's query knows it afterwards. */
    private String payUrl(String OrderNo, String channel, String answer) {
        Order order = orders.get(OrderNo);
        if (order == null) return "-1|订单不存在";
        if (order.Status == 0) return "-1|订单已支付";
        order.Channel = channel;
        return answer;
    }

    private String queryOrder(String OrderNo, String channel) {
        Order order = orders.get(OrderNo);
        if (order == null || !order.Channel.equals(channel)) return "-1|订单不存在";
        if (order.Status == 0) return "0|" + order.OrderNo;
        if (order.Status < 0) return "-1|" + order.Reason;
        if (order.Status == 2) return "2|支付处理中";
        return "1|等待支付";
    }

    private String payByBalance(User user, Map<String, String> p) {
        if (user == null || !user.Online) return "-1|用户未登录";
        int money = ParseInt(p.get("Money"));
        if (money <= 0 || money > user.YLMoney + user.UserMoney) return "-1|余额不足";
        float fromYL = Math.min(money, user.YLMoney);
        user.YLMoney -= fromYL;
        user.UserMoney -= money - fromYL;
        Order order = newOrder(user, p);
        order.Channel = "Balance";
        order.Status = 0;
        return "0|" + order.OrderNo;
    }

    private String token() {
        return Long.toHexString(random.nextLong()).toUpperCase();
    }

    private static int ParseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
