// Stand-in for the SDK's backend (the game's server is not part of this project): a small in-memory
// server on com.sun.net.httpserver that answers the SDK's GET calls with the {errcode,msg,data} envelope.
// Accounts, tokens, verify codes (written to its log), phones, identities, devices, roles and orders are
// kept for real; orders stay unpaid (no billing here). Run alone: java -cp target/classes
// com.valtavo.standin.StandInServer PORT [key=value ...]; the keys are the settings read by config().
package com.valtavo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {
    public static class Account {
        public String openid, username, passwordHash, salt, phone, realName, idNo, thirdKey, type = "xipu", rid;
    }

    public static class Order {
        public String outTradeNo, openid, callback, roleId;
        public long amount;
        /** 1 created; 2 or more paid. Only the tests may change it: this server takes no payment. */
        public volatile int status = 1;
    }

    private static class Code {
        String code;
        long expires, sentAt;
    }

    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StandInServer set(String key, String value) {
        settings.put(key, value);
        return this;
    }

    private String setting(String key, String def) {
        return settings.getOrDefault(key, def);
    }

    private boolean flag(String key) {
        return "1".equals(settings.get(key));
    }

    public StandInServer start(int port) throws IOException {
        // Binds to the loopback address only, so unlike a real game server it answers requests
        // from this machine alone. Port 0 lets the system pick a free port, which baseUrl reports
        // once the server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the SDK takes as xipu.server_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public Map<String, Order> orders() {
        return orders;
    }

    public Account account(String username) {
        return findBy(a -> username.equalsIgnoreCase(a.username));
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** The code last sent to a phone, as the server's log shows it. */
    public String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    private interface Match {
        boolean test(Account account);
    }

    private Account findBy(Match match) {
        for (Account account : accounts.values()) {
            if (match.test(account)) return account;
        }
        return null;
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        int v1 = path.indexOf("/v1/");
        String route = v1 >= 0 ? path.substring(v1 + 4) : path.substring(1);
        Map<String, String> shown = new LinkedHashMap<>(p);
        shown.computeIfPresent("password", (k, v) -> "***");
        shown.computeIfPresent("newpwd", (k, v) -> "***");
        synchronized (this) {
            log.add(route + " " + shown);
        }
        System.out.println("[SERVER] " + exchange.getRequestMethod() + " " + route + " " + shown);
        // Every h5 path ending in .png gets the same blank black 60x60 image. The icons, floating
        // ball, popup and recommend images that the config and login replies point to therefore
        // show no real artwork.
        if (route.startsWith("h5/") && route.endsWith(".png")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        }
        if (route.startsWith("h5/") || route.startsWith("privacy_policy/policy") || route.startsWith("privacy_policy/agreement")) {
            String html = page(route, p);
            send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
            return;
        }
        Object data;
        int errcode = 0;
        String msg = "success";
        try {
            data = api(route, p);
            if (data == null) {
                send(exchange, 404, "text/plain", "unknown path " + route);
                return;
            }
            if (data instanceof String) {
                msg = (String) data;
                data = new LinkedHashMap<>();
            }
        } catch (Failure f) {
            errcode = f.code;
            msg = f.getMessage();
            data = new LinkedHashMap<>();
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errcode", errcode);
        body.put("msg", msg);
        body.put("data", data);
        send(exchange, 200, "application/json; charset=utf-8", json(body));
    }

    private Object api(String route, Map<String, String> p) throws Failure {
        switch (route) {
            case "privacy_policy/config": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("is_show", flag("policy_show") ? 1 : 0);
                d.put("title", "用户协议与隐私政策");
                d.put("url", self() + "h5/policy");
                return d;
            }
            case "app/config":
                return config();
            case "app/upgrade": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("title", "发现新版本");
                d.put("description", "修复了一些问题");
                d.put("downloadUrl", setting("upgrade_url", ""));
                return d;
            }
            case "device/activate": {
                String key = p.getOrDefault("kid", "").isEmpty() ? p.getOrDefault("android_id", "") : p.get("kid");
                String deviceId = devices.computeIfAbsent(key, k -> "d" + hex(8));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("channel", p.getOrDefault("channel", "").isEmpty() ? "official" : p.get("channel"));
                d.put("device_id", deviceId);
                return d;
            }
            case "user/anonymous_account": {
                String username;
                do {
                    username = "xp" + (10000000 + random.nextInt(90000000));
                } while (account(username) != null);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("username", username);
                d.put("password", hex(4));
                return d;
            }
            case "user/register":
                return register(p);
            case "user/login": {
                String username = need(p, "username");
                Account a = findBy(x -> username.equalsIgnoreCase(x.username) || username.equals(x.phone));
                if (a == null || a.passwordHash == null || !a.passwordHash.equals(hash(a.salt, p.getOrDefault("password", "")))) {
                    throw new Failure(41002, "账号或密码错误");
                }
                return login(a, false, newToken(a));
            }
            case "user/login/token": {
                String token = need(p, "accesstoken");
                return login(byToken(token), false, token);
            }
            case "user/send_verifycode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) throw new Failure(40001, "手机号格式不正确");
                Code old = codes.get(phone);
                long now = System.currentTimeMillis();
                if (old != null && now - old.sentAt < 60_000) throw new Failure(41007, "发送太频繁，请稍后再试");
                Code code = new Code();
                code.code = String.valueOf(100000 + random.nextInt(900000));
                code.sentAt = now;
                code.expires = now + Long.parseLong(setting("code_ttl_ms", "300000"));
                codes.put(phone, code);
                System.out.println("[CODE] phone=" + phone + " code=" + code.code);
                return "验证码已发送";
            }
            case "user/login/phone": {
                String phone = checkCode(p);
                Account a = findBy(x -> phone.equals(x.phone) || phone.equals(x.username));
                boolean created = a == null;
                if (created) {
                    a = create(phone);
                    a.phone = phone;
                }
                return login(a, created, newToken(a));
            }
            case "user/forgot_modifypwd": {
                String phone = checkCode(p);
                Account a = findBy(x -> phone.equals(x.phone));
                if (a == null) throw new Failure(41005, "该手机号未绑定账号");
                String pwd = p.getOrDefault("newpwd", "");
                if (pwd.length() < 6 || pwd.length() > 32) throw new Failure(40001, "密码长度为6-32位");
                a.passwordHash = hash(a.salt, pwd);
                return "密码已重置";
            }
            case "user/bind_phone": {
                Account a = byToken(need(p, "accesstoken"));
                String phone = checkCode(p);
                Account other = findBy(x -> phone.equals(x.phone));
                if (other != null && other != a) throw new Failure(41004, "该手机号已绑定其他账号");
                a.phone = phone;
                return "绑定成功";
            }
            case "user/identity": {
                Account a = byToken(need(p, "accesstoken"));
                String name = p.getOrDefault("real_name", "").trim();
                String idNo = p.getOrDefault("identity_no", "").trim().toUpperCase(Locale.ROOT);
                // Only the format, birth date and check character of the ID number are tested, and
                // it is not looked up in any real-name registry. Any well-formed number passes, so
                // the account counts as verified from then on.
                if (name.length() < 2 || name.length() > 30 || !validIdNo(idNo)) throw new Failure(41006, "身份信息不正确");
                a.realName = name;
                a.idNo = idNo;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("identity_status", "1");
                return d;
            }
            case "user/identity_status": {
                Account a = byToken(need(p, "accesstoken"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("identity_status", a.idNo == null ? 0 : 1);
                d.put("birth", a.idNo == null ? "" : a.idNo.substring(6, 10) + "-" + a.idNo.substring(10, 12) + "-" + a.idNo.substring(12, 14));
                return d;
            }
            case "third/login": {
                String key = need(p, "third_type") + ":" + need(p, "third_openid");
                Account a = findBy(x -> key.equals(x.thirdKey));
                boolean created = a == null;
                if (created) {
                    a = create(p.get("third_type") + "_" + hex(4));
                    a.thirdKey = key;
                }
                a.type = p.getOrDefault("login_type", p.get("third_type"));
                return login(a, created, newToken(a));
            }
            case "user/login/carrier": {
                String token = need(p, "token");
                // The phone number is not obtained from a carrier. It is made from the token's
                // hash code, reduced modulo 10^10 and padded to ten digits after a leading 1, so
                // it always has 11 digits. The same token always maps to the same made-up number
                // and account.
                String phone = "1" + String.format(Locale.ROOT, "%010d", Math.floorMod((long) token.hashCode(), 10_000_000_000L));
                Account a = findBy(x -> phone.equals(x.phone));
                boolean created = a == null;
                if (created) {
                    a = create(phone);
                    a.phone = phone;
                }
                a.type = "number_auth";
                return login(a, created, newToken(a));
            }
            case "user/create_role":
            case "user/role_login":
            case "user/role_upgrade": {
                Account a = byToken(need(p, "accesstoken"));
                Map<String, String> role = roles.computeIfAbsent(a.openid + "/" + p.get("server_id") + "/" + p.get("role_id"), k -> new ConcurrentHashMap<>());
                for (String k : new String[]{"server_id", "server_name", "role_id", "role_name", "role_level", "vip_level"}) {
                    if (p.get(k) != null) role.put(k, p.get(k));
                }
                return new LinkedHashMap<>();
            }
            case "h5pay/make_order": {
                Account a = byToken(need(p, "accesstoken"));
                long amount;
                try {
                    amount = Long.parseLong(p.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) throw new Failure(42002, "金额不正确");
                Order order = new Order();
                order.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (100000 + random.nextInt(900000));
                order.openid = a.openid;
                order.amount = amount;
                order.callback = p.get("callback");
                order.roleId = p.get("role_id");
                orders.put(order.outTradeNo, order);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("out_trade_no", order.outTradeNo);
                return d;
            }
            case "h5pay/query_order": {
                Order order = orders.get(p.getOrDefault("out_trade_no", ""));
                if (order == null) throw new Failure(42001, "订单不存在");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("status", order.status);
                d.put("is_report", flag("pay_report") ? 1 : 0);
                d.put("is_report_batch", 0);
                d.put("report_amount", order.amount);
                return d;
            }
            case "jpush/rid": {
                String openid = tokens.get(p.getOrDefault("accesstoken", ""));
                Account a = openid == null ? null : accounts.get(openid);
                if (a != null) a.rid = p.get("rid");
                return new LinkedHashMap<>();
            }
            case "api/muda": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("txt1", "账号已保存到相册");
                d.put("txt2", "请妥善保管账号密码");
                return d;
            }
            case "app/media_config": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("is_ks_report", "0");
                return d;
            }
            case "game/recommend": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("is_pop", 1);
                d.put("pop_type", Integer.parseInt(setting("recommend", "1")));
                d.put("img", self() + "h5/recommend.png");
                d.put("link", self() + "h5/game");
                d.put("name", "推荐游戏");
                d.put("pop_txt", "好玩的新游戏");
                return d;
            }
            case "user/heartbeat": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("alert_text", setting("heartbeat_alert", ""));
                d.put("is_quit", flag("heartbeat_quit") ? 1 : 0);
                d.put("hour", "");
                return d;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> config() {
        Map<String, Object> loginWay = new LinkedHashMap<>();
        loginWay.put("qq", false);
        loginWay.put("wechat", false);
        loginWay.put("taptap", flag("taptap"));
        Map<String, Object> sdk = new LinkedHashMap<>();
        sdk.put("ui", Integer.parseInt(setting("ui", "1")));
        for (String k : new String[]{"hide_auto_switch_acc", "closeHeartbeat", "isUseThirdLogin", "autoBackgroundLogin"}) {
            sdk.put(k, flag(k) ? 1 : 0);
        }
        sdk.put("number_auth_secret", setting("number_auth_secret", "standin-secret"));
        Map<String, Object> third = new LinkedHashMap<>();
        third.put("sdk", sdk);
        if (flag("taptap")) {
            Map<String, Object> tap = new LinkedHashMap<>();
            tap.put("tapClientId", setting("tapClientId", "standin-client"));
            tap.put("tapClientToken", setting("tapClientToken", "standin-token"));
            tap.put("useTapVerified", flag("useTapVerified"));
            tap.put("isShowTapUpdate", settings.containsKey("tapVersionCode") ? 1 : 0);
            if (settings.containsKey("tapVersionCode")) tap.put("versionCode", Long.parseLong(setting("tapVersionCode", "0")));
            third.put("taptap", tap);
        }
        if (flag("jpush")) third.put("jpush", new LinkedHashMap<>());
        if (flag("ttad")) {
            Map<String, Object> ttad = new LinkedHashMap<>();
            ttad.put("appId", setting("ttad_appid", "standin-ttad"));
            ttad.put("orientation", 1);
            ttad.put("rewarded", Collections.singletonList(setting("ttad_rewarded", "standin-reward")));
            ttad.put("gromoreId", new ArrayList<>());
            ttad.put("mediation", 0);
            third.put("ttad", ttad);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("login_way", loginWay);
        c.put("third_config", third);
        c.put("pay_url", self() + "h5/pay");
        c.put("service_url", self() + "h5/service");
        c.put("identity_url", self() + "h5/identity");
        c.put("community_url", self() + "h5/community");
        c.put("agreement_url", self() + "privacy_policy/agreement");
        c.put("policy_url", self() + "privacy_policy/policy");
        c.put("agreement", self() + "privacy_policy/agreement");
        c.put("policy", self() + "privacy_policy/policy");
        c.put("heartbeat_url", flag("closeHeartbeat") ? "" : self() + "user/heartbeat");
        c.put("status_interval", 60);
        c.put("only_phone_login", flag("only_phone_login"));
        c.put("open_carrier_login", flag("open_carrier_login"));
        c.put("open_red_packet", flag("open_red_packet"));
        if (flag("ball_config")) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", self() + "h5/ball.png");
            image.put("width", 60);
            image.put("height", 60);
            Map<String, Object> images = new LinkedHashMap<>();
            images.put("fold", image);
            images.put("unfold", image);
            Map<String, Object> ball = new LinkedHashMap<>();
            ball.put("open", true);
            ball.put("open_Url", self() + "h5/usercenter");
            ball.put("webview_scale", 0.8);
            ball.put("images", images);
            c.put("ball_config", ball);
        }
        if (flag("game_outer_config")) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("image", self() + "h5/game.png");
            game.put("width", 60);
            game.put("height", 60);
            game.put("open_url", self() + "h5/game");
            game.put("orientation", "portrait");
            c.put("game_outer_config", game);
        }
        if (!setting("recommend", "").isEmpty()) c.put("recommend_url", self() + "game/recommend");
        return c;
    }

    private Object register(Map<String, String> p) throws Failure {
        String username = p.getOrDefault("username", "").trim();
        String password = p.getOrDefault("password", "");
        if (!username.matches("[A-Za-z0-9_]{4,20}")) throw new Failure(40001, "账号为4-20位字母、数字或下划线");
        if (password.length() < 6 || password.length() > 32) throw new Failure(40001, "密码长度为6-32位");
        synchronized (accounts) {
            if (account(username) != null) throw new Failure(41001, "该账号已被注册");
            Account a = create(username);
            a.passwordHash = hash(a.salt, password);
            return login(a, true, newToken(a));
        }
    }

    private Account create(String username) {
        Account a = new Account();
        a.username = username;
        a.salt = hex(8);
        a.openid = "xp" + hex(8);
        accounts.put(a.openid, a);
        return a;
    }

    private String newToken(Account a) {
        String token = hex(16);
        tokens.put(token, a.openid);
        return token;
    }

    private Account byToken(String token) throws Failure {
        String openid = tokens.get(token);
        Account a = openid == null ? null : accounts.get(openid);
        if (a == null) throw new Failure(40101, "登录已失效，请重新登录");
        return a;
    }

    private Map<String, Object> login(Account a, boolean created, String token) {
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("openid", a.openid);
        user.put("accesstoken", token);
        user.put("username", a.username);
        user.put("phone", a.phone == null ? "" : a.phone);
        user.put("type", a.type);
        user.put("times", times);
        user.put("sign", md5(a.openid + "&" + times + "&" + setting("app_secret", "YOUR_APP_SECRET")));
        user.put("is_report", created);
        user.put("is_login_report", false);
        user.put("is_next_retain", false);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userentity", user);
        d.put("need_identity", flag("need_identity") && a.idNo == null ? "1" : "0");
        d.put("needbind", flag("needbind") && a.phone == null ? "1" : "0");
        d.put("force_needbind", "0");
        d.put("identity_status", a.idNo == null ? "0" : "1");
        if (flag("center")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("menu_name", "用户中心");
            item.put("icon", self() + "h5/usercenter.png");
            item.put("base_url", self() + "h5/usercenter");
            item.put("is_show", 1);
            d.put("center", List.of(item));
        }
        if (flag("popup_list")) {
            Map<String, Object> popup = new LinkedHashMap<>();
            popup.put("img", self() + "h5/popup.png");
            popup.put("url", self() + "h5/game");
            d.put("popup_list", List.of(popup));
        }
        if (!setting("marquee", "").isEmpty()) {
            Map<String, Object> marquee = new LinkedHashMap<>();
            marquee.put("content", setting("marquee", ""));
            marquee.put("interval", 0);
            d.put("game_announce_config", List.of(marquee));
        }
        String notification = setting("notification", "");
        if (!notification.isEmpty()) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("type", notification);
            n.put("title", "公告");
            n.put("content", "欢迎来到游戏");
            n.put("image", self() + "h5/notice.png");
            n.put("width", "300");
            n.put("height", "200");
            n.put("url", self() + "h5/notice");
            n.put("can_close", "1");
            d.put("notification", n);
        }
        return d;
    }

    private String checkCode(Map<String, String> p) throws Failure {
        String phone = p.getOrDefault("phone", "");
        Code code = codes.get(phone);
        if (code == null || !code.code.equals(p.get("verify_code")) || System.currentTimeMillis() > code.expires) {
            throw new Failure(41003, "验证码错误或已过期");
        }
        codes.remove(phone);
        return phone;
    }

    /** GB 11643: 17 digits, a real birth date, and the check character. */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) return false;
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private String page(String route, Map<String, String> p) {
        switch (route) {
            case "h5/pay": {
                Order order = orders.get(p.getOrDefault("out_trade_no", ""));
                if (order == null) return null;
                return html("收银台", "<p>订单 " + order.outTradeNo + "</p><p>金额 " + order.amount / 100.0 + " 元</p>"
                        + "<p>暂无可用的支付方式</p><a href=\"kwsdk://close_window_pay_cancel\">返回游戏</a>");
            }
            case "h5/policy":
            case "privacy_policy/policy":
                return html("隐私政策", "<p>我们仅为提供游戏服务收集必要的设备信息。</p>");
            case "privacy_policy/agreement":
                return html("用户协议", "<p>使用本游戏即表示同意本协议。</p>");
            case "h5/usercenter":
            case "h5/service":
                return html("用户中心", "<p>账号与客服</p><a href=\"kwsdk://switch_account\">切换账号</a> <a href=\"kwsdk://close_ball\">隐藏悬浮球</a>");
            case "h5/game":
                return html("游戏", "<p>更多好玩的游戏</p>");
            case "h5/community":
                return html("社区", "<p>玩家社区</p>");
            case "h5/identity":
                return html("实名认证", "<p>请在游戏内完成实名认证</p>");
            case "h5/notice":
                return html("公告", "<p>欢迎来到游戏</p>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private String self() {
        return baseUrl();
    }

    private static String need(Map<String, String> p, String key) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Failure(40001, "缺少参数 " + key);
        return value;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) value) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(o));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        return digest("SHA-256", salt + ":" + password);
    }

    static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) server.set(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
