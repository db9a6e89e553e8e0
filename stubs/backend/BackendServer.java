package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import util.SignUtils;

/**
 * Stands in for the app's backend: the AppLite HTTP API that api/UserApi, ListApi, OrderApi and
 * SubscribeApi call through api/ApiClient (pointed here by the "api.base" system property), and the
 * SMS gateway behind the SMSSDK stand-in (POST /sms/code). Plain Java on com.sun.net.httpserver,
 * bound to 127.0.0.1; users, orders and the rest live in memory, the catalogue (account types,
 * accounts, articles) is read at start from stubs/backend/seed.json. It also serves the catalogue's
 * media: a silent WAV as long as the article's duration, and one-colour PNG placeholders; and the
 * pictures users upload as their avatar.
 * Run alone: java -cp target/classes:gson.jar backend.BackendServer PORT [SEED]
 */
public class BackendServer {
    public static final String SEED = "stubs/backend/seed.json";
    /** 听豆 for the daily sign-in, for a rewarded share, and rewarded shares a day. */
    static final int SIGN_REWARD = 10;
    static final int SHARE_REWARD = 2;
    static final int SHARE_LIMIT = 10;
    static final long CODE_TTL = 10 * 60 * 1000L;
    /** Key of the version field, blank as in App.getRequestParams. */
    static final String VERSION_KEY = "";

    static class Account {
        String id, name, headImg, type;
        int monthPrice, yearPrice;
        boolean defaultSubscribe;
    }

    static class Article {
        String id, accountId, textName, textContent, audioUrl, duration, addTime;
        int price, voiceNum;
    }

    static class Seed {
        JsonArray types;
        List<Account> accounts;
        List<Article> articles;
    }

    /** Fields as the app's bean.User reads them; transient ones stay on the server. */
    static class User {
        String id, token, openid, phonenum, nickname, sex, headimgurl, birthday;
        int balance, signSum;
        boolean signedin;
        transient String lastSign = "", shareDay = "";
        transient int shares;
        transient Set<String> owned = new HashSet<>();
        transient Map<String, String> collected = new LinkedHashMap<>();
        transient List<History> history = new ArrayList<>();
        transient Map<String, Sub> subs = new LinkedHashMap<>();
        transient List<Order> orders = new ArrayList<>();
    }

    static class Order {
        String id, userId, money, goodsId, goodsName, accountId, articleId, createTime;
        int goodsType;
        transient boolean paid;
    }

    static class History {
        int id, currenttime;
        String articleId;
    }

    /** A followed account; overdue > now while a month/year membership runs. */
    static class Sub {
        int id;
        String accountId, createTime;
        long overdue;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final JsonArray types;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Article> articles = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    /** Uploaded avatars by the path they are served under. */
    private final Map<String, byte[]> heads = new ConcurrentHashMap<>();
    private int seq;

    public BackendServer(int port) throws IOException {
        this(port, SEED);
    }

    public BackendServer(int port, String seedPath) throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(seedPath), "UTF-8")) {
            seed = gson.fromJson(in, Seed.class);
        }
        types = seed.types;
        for (Account a : seed.accounts) {
            accounts.put(a.id, a);
        }
        for (Article a : seed.articles) {
            articles.put(a.id, a);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : SEED);
        System.out.println("Backend replacement on " + backend.base() + " (app: -Dapi.base=" + backend.base() + ")");
    }

    public String base() {
        return base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent to this phone and not yet used, as the SMS would deliver it. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/media/")) {
            body = media(path);
            type = path.endsWith(".wav") ? "audio/wav" : "image/png";
        } else {
            Map<String, String> p = form(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject answer = new JsonObject();
            try {
                JsonElement object;
                synchronized (this) {
                    if (path.equals("/sms/code")) {
                        object = sms(p);
                    } else if (path.startsWith("/AppLite/")) {
                        object = api(path.substring("/AppLite/".length()), p, token);
                    } else {
                        throw new Fail(0, "no such route");
                    }
                }
                answer.addProperty("code", 200);
                answer.addProperty("message", "请求成功");
                answer.add("object", object);
            } catch (Fail f) {
                answer.addProperty("code", f.code);
                answer.addProperty("message", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.addProperty("code", 50000);
                answer.addProperty("message", String.valueOf(e));
            }
            body = gson.toJson(answer).getBytes("UTF-8");
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** x-www-form-urlencoded body; the blank key of the version field is kept. */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private JsonElement sms(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            throw new Fail(50002, "missing phone");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        codeExpiry.put(phone, System.currentTimeMillis() + CODE_TTL);
        // The code is only printed and kept for smsCode; unlike a real SMS gateway, nothing is
        // sent to the phone.
        System.out.println("SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    private JsonElement api(String route, Map<String, String> p, String token) {
        String sign = p.remove("sign");
        if (sign == null) {
            throw new Fail(20003, "missing sign");
        }
        if (!sign.equals(SignUtils.buildSign(p))) {
            throw new Fail(20004, "wrong sign");
        }
        if (!p.containsKey("appid")) {
            throw new Fail(20001, "missing appid");
        }
        if (!p.containsKey(VERSION_KEY)) {
            throw new Fail(20002, "missing version");
        }
        User u;
        Article a;
        Account acc;
        switch (route) {
            case "login-weixin":
                u = find(need(p, "openid"), null);
                if (u == null) {
                    u = newUser();
                    u.openid = p.get("openid");
                    u.nickname = p.get("nickname");
                    u.sex = p.get("sex");
                    u.headimgurl = p.get("headimgurl");
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                return userJson(u);
            case "login-phone":
                checkCode(need(p, "phonenum"), need(p, "verification"));
                u = find(null, p.get("phonenum"));
                if (u == null) {
                    u = newUser();
                    u.phonenum = p.get("phonenum");
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                return userJson(u);
            case "auto-login":
                return userJson(auth(token, need(p, "userId")));
            case "binding-phone":
                u = auth(token, null);
                if (!Objects.equals(u.openid, p.get("openid"))) {
                    throw new Fail(30002, "token of another user");
                }
                checkCode(need(p, "phonenum"), need(p, "verification"));
                User other = find(null, p.get("phonenum"));
                if (other != null && other != u) {
                    throw new Fail(0, "phone bound to another user");
                }
                u.phonenum = p.get("phonenum");
                return userJson(u);
            case "binding-weixin":
                // UserApi.bindWeixin sends no token: the user is the one with this phone.
                u = find(null, need(p, "phonenum"));
                if (u == null) {
                    throw new Fail(0, "no user with this phone");
                }
                if (token != null) {
                    auth(token, u.id);
                }
                User owner = find(need(p, "openid"), null);
                if (owner != null && owner != u) {
                    throw new Fail(0, "wechat bound to another user");
                }
                u.openid = p.get("openid");
                if (u.nickname == null) {
                    u.nickname = p.get("nickname");
                }
                if (u.sex == null) {
                    u.sex = p.get("sex");
                }
                if (u.headimgurl == null) {
                    u.headimgurl = p.get("headimgurl");
                }
                return userJson(u);
            case "modifi-user":
                u = auth(token, need(p, "id"));
                if (p.containsKey("nickname")) {
                    u.nickname = p.get("nickname");
                }
                if (p.containsKey("sex")) {
                    u.sex = p.get("sex");
                }
                if (p.containsKey("headImg")) {
                    // The picture comes as Base64; it is kept and its URL answered.
                    String head = "/media/head/" + u.id + "-" + (++seq) + ".png";
                    heads.put(head, Base64.getMimeDecoder().decode(p.get("headImg")));
                    u.headimgurl = url(head);
                }
                return userJson(u);
            case "sign":
                u = auth(token, need(p, "userId"));
                if (today().equals(u.lastSign)) {
                    throw new Fail(0, "already signed in today");
                }
                u.lastSign = today();
                u.signSum++;
                u.balance += SIGN_REWARD;
                return new JsonPrimitive(SIGN_REWARD);
            case "user-share":
                u = auth(token, need(p, "id"));
                if (!need(p, "shareType").equals("PYQ") && !p.get("shareType").equals("DT")) {
                    throw new Fail(50002, "bad shareType");
                }
                if (!today().equals(u.shareDay)) {
                    u.shareDay = today();
                    u.shares = 0;
                }
                if (u.shares >= SHARE_LIMIT) {
                    return new JsonPrimitive(0);
                }
                u.shares++;
                u.balance += SHARE_REWARD;
                return new JsonPrimitive(SHARE_REWARD);
            case "collection/insert":
                u = auth(token, need(p, "userId"));
                a = articles.get(need(p, "articleId"));
                if (a == null) {
                    throw new Fail(60002, "no such article");
                }
                if (u.collected.remove(a.id) == null) {
                    u.collected.put(a.id, p.containsKey("articleTitle") ? p.get("articleTitle") : a.textName);
                }
                return collectJson(u, a);
            case "history/insert":
                u = auth(token, need(p, "userId"));
                a = articles.get(need(p, "articleId"));
                if (a == null) {
                    throw new Fail(60001, "no such article");
                }
                History h = null;
                for (Iterator<History> it = u.history.iterator(); it.hasNext(); ) {
                    History old = it.next();
                    if (old.articleId.equals(a.id)) {
                        h = old;
                        it.remove();
                    }
                }
                if (h == null) {
                    h = new History();
                    h.id = ++seq;
                    h.articleId = a.id;
                }
                h.currenttime = number(p, "currenttime");
                u.history.add(h);
                a.voiceNum++;
                return new JsonObject();
            case "order/insert":
                u = auth(token, need(p, "userId"));
                Order order = order(u, p);
                order.money = need(p, "money");
                u.orders.add(order);
                return gson.toJsonTree(order);
            case "order/insertOrder":
                u = auth(token, need(p, "userId"));
                return buy(u, order(u, p));
            case "subscribe/insert":
                u = auth(token, need(p, "userId"));
                acc = accounts.get(need(p, "publicAccountId"));
                if (acc == null) {
                    throw new Fail(50002, "no such account");
                }
                return subscribeJson(u, acc, subscription(u, acc), detail(u, newest(acc), 0), 0);
            case "all-type":
                auth(token, null);
                return types;
            case "article-info":
                u = auth(token, need(p, "userId"));
                acc = accounts.get(need(p, "accountId"));
                if (acc == null) {
                    throw new Fail(50002, "no such account");
                }
                List<JsonElement> list = new ArrayList<>();
                for (Article item : articlesOf(acc)) {
                    list.add(detail(u, item, 0));
                }
                JsonObject answer = new JsonObject();
                answer.add("articles", page(list, p));
                return answer;
            default:
                return list(route.substring(0, route.lastIndexOf('/') + 1),
                        route.substring(route.lastIndexOf('/') + 1), p, token);
        }
    }

    /** The paged lists: route up to the last '/', then the user id of the path. */
    private JsonElement list(String route, String userId, Map<String, String> p, String token) {
        List<JsonElement> rows = new ArrayList<>();
        User u = auth(token, route.equals("typeOfAccount/") ? need(p, "userId") : userId);
        switch (route) {
            case "history/list/":
            case "history/list/own/":
            case "history/list/audition/":
                // Own and audition are decided now, so a purchase moves a row from one to the other.
                for (int i = u.history.size() - 1; i >= 0; i--) {
                    History h = u.history.get(i);
                    Article a = articles.get(h.articleId);
                    if (route.endsWith("own/") && !entitled(u, a) || route.endsWith("audition/") && entitled(u, a)) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.add("articleDetail", detail(u, a, h.currenttime));
                    rows.add(row);
                }
                break;
            case "collection/list/":
                List<String> ids = new ArrayList<>(u.collected.keySet());
                Collections.reverse(ids);
                for (String id : ids) {
                    rows.add(collectJson(u, articles.get(id)));
                }
                break;
            case "subscribe/list/":
                List<Sub> subs = new ArrayList<>(u.subs.values());
                Collections.reverse(subs);
                for (Sub s : subs) {
                    Account acc = accounts.get(s.accountId);
                    rows.add(subscribeJson(u, acc, s, detail(u, newest(acc), 0), 0));
                }
                for (Account acc : accounts.values()) {
                    if (acc.defaultSubscribe && !u.subs.containsKey(acc.id)) {
                        rows.add(subscribeJson(u, acc, null, detail(u, newest(acc), 0), 0));
                    }
                }
                break;
            case "typeOfAccount/":
                for (Account acc : accounts.values()) {
                    if (acc.type.equals(need(p, "type"))) {
                        rows.add(subscribeJson(u, acc, u.subs.get(acc.id), detail(u, newest(acc), 0), 0));
                    }
                }
                break;
            case "historyAccountNew/list/":
                Set<String> seen = new HashSet<>();
                for (int i = u.history.size() - 1; i >= 0; i--) {
                    History h = u.history.get(i);
                    Article a = articles.get(h.articleId);
                    if (seen.add(a.accountId)) {
                        Account acc = accounts.get(a.accountId);
                        rows.add(subscribeJson(u, acc, u.subs.get(acc.id), detail(u, a, h.currenttime), h.id));
                    }
                }
                break;
            case "goods/list/":
                for (int i = u.orders.size() - 1; i >= 0; i--) {
                    if (u.orders.get(i).paid) {
                        rows.add(gson.toJsonTree(u.orders.get(i)));
                    }
                }
                break;
            default:
                throw new Fail(0, "no such route");
        }
        return page(rows, p);
    }

    /** Pays an order from the balance at the catalogue's price; answers the balance change. */
    private JsonElement buy(User u, Order order) {
        Article a = null;
        Account acc;
        int cost;
        if (order.goodsType == 4) {
            a = articles.get(order.articleId);
            if (a == null) {
                throw new Fail(50002, "no such article");
            }
            if (entitled(u, a)) {
                return new JsonPrimitive(0);
            }
            acc = accounts.get(a.accountId);
            cost = a.price;
        } else if (order.goodsType == 5 || order.goodsType == 6) {
            acc = accounts.get(order.accountId);
            if (acc == null) {
                throw new Fail(50002, "no such account");
            }
            cost = order.goodsType == 5 ? acc.monthPrice : acc.yearPrice;
        } else {
            throw new Fail(50002, "a recharge is paid with money, not 听豆");
        }
        if (u.balance < cost) {
            throw new Fail(90001, "balance too low");
        }
        u.balance -= cost;
        if (a != null) {
            u.owned.add(a.id);
        } else {
            Sub s = subscription(u, acc);
            Calendar until = Calendar.getInstance();
            until.setTimeInMillis(Math.max(System.currentTimeMillis(), s.overdue));
            until.add(order.goodsType == 5 ? Calendar.MONTH : Calendar.YEAR, 1);
            s.overdue = until.getTimeInMillis();
        }
        order.money = String.valueOf(cost);
        order.paid = true;
        u.orders.add(order);
        return new JsonPrimitive(-cost);
    }

    private Order order(User u, Map<String, String> p) {
        Order order = new Order();
        order.id = String.valueOf(++seq);
        order.userId = u.id;
        order.goodsId = p.get("goodsId");
        order.goodsName = p.get("goodsName");
        order.accountId = p.get("accountId");
        order.articleId = p.get("articleId");
        order.goodsType = number(p, "goodsType");
        order.createTime = time(System.currentTimeMillis());
        if (order.goodsType < 1 || order.goodsType > 6) {
            throw new Fail(50002, "bad goodsType");
        }
        return order;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(++seq);
        users.put(u.id, u);
        return u;
    }

    private User find(String openid, String phone) {
        for (User u : users.values()) {
            if (openid != null ? openid.equals(u.openid) : phone.equals(u.phonenum)) {
                return u;
            }
        }
        return null;
    }

    /** The token's user, who must be the user the request names (when it names one). */
    private User auth(String token, String userId) {
        if (token == null || token.isEmpty()) {
            throw new Fail(30001, "missing token");
        }
        for (User u : users.values()) {
            if (token.equals(u.token) && (userId == null || userId.equals(u.id))) {
                return u;
            }
        }
        throw new Fail(30002, "unknown token, or another user's");
    }

    private void checkCode(String phone, String verification) {
        Long until = codeExpiry.get(phone);
        if (!verification.equals(codes.get(phone)) || until < System.currentTimeMillis()) {
            throw new Fail(40001, "wrong sms code");
        }
        codes.remove(phone);
        codeExpiry.remove(phone);
    }

    private static String need(Map<String, String> p, String key) {
        if (p.get(key) == null) {
            throw new Fail(50002, "missing " + key);
        }
        return p.get(key);
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(50002, "bad " + key);
        }
    }

    private Sub subscription(User u, Account acc) {
        Sub s = u.subs.get(acc.id);
        if (s == null) {
            s = new Sub();
            s.id = ++seq;
            s.accountId = acc.id;
            s.createTime = time(System.currentTimeMillis());
            u.subs.put(acc.id, s);
        }
        return s;
    }

    private boolean subscribed(User u, Account acc) {
        Sub s = u.subs.get(acc.id);
        return s != null && s.overdue > System.currentTimeMillis();
    }

    private boolean entitled(User u, Article a) {
        Account acc = accounts.get(a.accountId);
        return u.owned.contains(a.id) || acc.defaultSubscribe || subscribed(u, acc);
    }

    /** The account's articles, newest first. */
    private List<Article> articlesOf(Account acc) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles.values()) {
            if (a.accountId.equals(acc.id)) {
                list.add(a);
            }
        }
        Collections.sort(list, (x, y) -> y.addTime.compareTo(x.addTime));
        return list;
    }

    private Article newest(Account acc) {
        List<Article> list = articlesOf(acc);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        Article none = new Article();
        none.id = none.textName = none.textContent = none.audioUrl = none.addTime = "";
        none.duration = "00:00";
        none.accountId = acc.id;
        return none;
    }

    private JsonElement userJson(User u) {
        u.signedin = today().equals(u.lastSign);
        return gson.toJsonTree(u);
    }

    /** An ArticleDetail with its account's fields and this user's flags. */
    private JsonObject detail(User u, Article a, int playtime) {
        Account acc = accounts.get(a.accountId);
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("accountId", acc.id);
        d.addProperty("textName", a.textName);
        d.addProperty("textContent", a.textContent);
        d.addProperty("audioUrl", url(a.audioUrl));
        d.addProperty("duration", a.duration);
        d.addProperty("addTime", a.addTime);
        d.addProperty("price", String.valueOf(a.price));
        d.addProperty("playtime", playtime);
        d.addProperty("voiceNum", a.voiceNum);
        d.addProperty("type", acc.type);
        d.addProperty("accountName", acc.name);
        d.addProperty("headImg", url(acc.headImg));
        d.addProperty("accountArticleCount", articlesOf(acc).size());
        d.addProperty("monthPrice", acc.monthPrice);
        d.addProperty("yearPrice", acc.yearPrice);
        d.addProperty("defaultSubscribe", acc.defaultSubscribe);
        d.addProperty("own", u.owned.contains(a.id));
        d.addProperty("collected", u.collected.containsKey(a.id));
        d.addProperty("suscribe", subscribed(u, acc));
        return d;
    }

    private JsonObject collectJson(User u, Article a) {
        JsonObject c = new JsonObject();
        c.addProperty("articleTitle", u.collected.containsKey(a.id) ? u.collected.get(a.id) : a.textName);
        c.add("articleAndAudio", detail(u, a, 0));
        return c;
    }

    /** A UserSubscribe: the account (through one of its articles) and the user's subscription. */
    private JsonObject subscribeJson(User u, Account acc, Sub s, JsonObject shown, int historyId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s == null ? 0 : s.id);
        o.addProperty("userId", u.id);
        o.addProperty("publicAccountId", acc.id);
        o.addProperty("accountId", acc.id);
        if (s != null) {
            o.addProperty("createTime", s.createTime);
            if (s.overdue > 0) {
                o.addProperty("overdueTime", time(s.overdue));
            }
        }
        o.add("articleAndAudio", shown);
        o.addProperty("historyId", historyId);
        o.addProperty("currenttime", time(System.currentTimeMillis()));
        return o;
    }

    private static JsonObject page(List<JsonElement> rows, Map<String, String> p) {
        int num = number(p, "pageNum");
        int size = number(p, "pageSize");
        if (num < 1 || size < 1) {
            throw new Fail(50002, "bad page");
        }
        JsonArray list = new JsonArray();
        for (long i = (long) (num - 1) * size; i < Math.min(rows.size(), (long) num * size); i++) {
            list.add(rows.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("hasNextPage", (long) num * size < rows.size());
        return o;
    }

    private String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** /media/img/*.png: a one-colour placeholder; /media/head/: an avatar; an article's audioUrl: silence as long as it. */
    private byte[] media(String path) throws IOException {
        if (heads.containsKey(path)) {
            return heads.get(path);
        }
        if (path.startsWith("/media/img/") && path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, 0x808080 | (path.hashCode() & 0x7f7f7f));
            img.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        for (Article a : articles.values()) {
            if (path.equals(a.audioUrl)) {
                int seconds = 0;
                for (String part : a.duration.split(":")) {
                    seconds = seconds * 60 + Integer.parseInt(part.trim());
                }
                int rate = 8000;
                int n = rate * seconds;
                ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes("US-ASCII")).putInt(36 + n).put("WAVEfmt ".getBytes("US-ASCII"))
                        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                        .putShort((short) 1).putShort((short) 8).put("data".getBytes("US-ASCII")).putInt(n);
                Arrays.fill(wav.array(), 44, 44 + n, (byte) 0x80);
                return wav.array();
            }
        }
        return null;
    }
}
