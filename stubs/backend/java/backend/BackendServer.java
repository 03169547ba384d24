/*
 * Stand-in for the door-access app's backend (backend.example/app, URL2 /appVersion, and the
 * portal's app-portal.example/order), which cannot be had here. A small HTTP server on the JDK's
 * own com.sun.net.httpserver, answering every endpoint the app calls and doing the real work in
 * memory: accounts and SMS codes (printed on the console instead of sent), communities, houses,
 * door readers and their keys, visitor passes, door-opening
 * records, the app version with a download file, and WeChat pay requests for orders. Its seed data
 * is stubs/backend/data/backend-data.txt, read fresh at each start; nothing is saved.
 *
 * The app reaches it through the JVM's http proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>): requests to http://backend.example/... and http://app-portal.example/...
 * then arrive with absolute URIs; URL2 requests come directly (Myapplictuon.URL2 set to
 * http://127.0.0.1:<port>). Requests are routed by path only.
 *
 * Run it alone (from the project root; port defaults to 8080):
 *   JDK=/usr/lib/jvm/temurin-25-jdk-amd64/bin
 *   GSON=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
 *   $JDK/javac -cp $GSON -d /tmp/bout stubs/backend/java/backend/*.java
 *   $JDK/java -cp /tmp/bout:$GSON:stubs/backend/data backend.BackendServer 8080
 *   curl -x http://127.0.0.1:8080 http://backend.example/app/api/v1/cms/findXiaoqu
 * From a test: BackendServer s = BackendServer.start(0); ... s.port() ... s.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    private static final String DATA_RESOURCE = "/backend-data.txt";
    private static final String DATA_FILE = "stubs/backend/data/backend-data.txt";
    private static final String IMG_BASE = "http://backend.example/app/img/";
    private static final String KEEP_FROM = "2020-01-01 00:00:00", KEEP_TO = "2099-12-31 23:59:59";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    record Community(int xqid, String name, String district,
                     Map<String, List<String>> buildings, List<Reader> readers) {}
    record Reader(int xqid, int reid, String devsn, String devmac, String devkey, String devname) {}
    static final class Account {
        final int id; final String mobile, nickname; String password;
        Account(int id, String mobile, String password, String nickname) {
            this.id = id; this.mobile = mobile; this.password = password; this.nickname = nickname;
        }
    }
    record Residence(String mobile, int xqid, String bdname, String housename, int status) {}
    record Pass(String visitor, int xqid, long start, long end) {}
    record Order(int id, long number, double price, String typeName) {}

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<Integer, Community> communities = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Residence> residences = new ArrayList<>();
    private final List<Pass> passes = new ArrayList<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<Integer, Order> orders = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // "mobile|actname" -> code
    private final Map<String, String> lastSent = new HashMap<>();   // mobile -> last code sent
    private final List<String> openings = new ArrayList<>();
    private final Map<String, Integer> refused = new HashMap<>();  // path -> status
    private final byte[] download;
    private String payAppid = "", payPartnerid = "", payKey = "";
    private int version;
    private HttpServer server;

    private BackendServer() {
        load();
        download = makeDownload();
    }

    // ---- Java API ----

    /** Starts a server on the port (0 = any free one) with the seed data loaded fresh. */
    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException("cannot listen on port " + port, e);
        }
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The code last sent for (mobile, actname) and not yet used, or null. */
    public synchronized String lastCode(String mobile, String actname) {
        return codes.get(mobile + "|" + actname);
    }

    /** Each recorded door opening, e.g. "reid=101&account=13800000001&type=11&status=1". */
    public synchronized List<String> openings() { return new ArrayList<>(openings); }

    public synchronized void setVersion(int versionCode) { version = versionCode; }

    /** From now on the path (e.g. "/app/api/v1/cms/banner") answers {code:0, msg} with the status. */
    public synchronized void refuse(String path, int status) { refused.put(path, status); }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + b.port()
                + " (as http proxy for backend.example / app-portal.example; URL2 = http://127.0.0.1:"
                + b.port() + ")");
    }

    // ---- seed data ----

    private void load() {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream(DATA_RESOURCE)) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of(DATA_FILE));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend seed data " + DATA_FILE, e);
        }
        for (String line : text.split("\r?\n")) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "community" -> communities.put(Integer.parseInt(f[1]), new Community(
                        Integer.parseInt(f[1]), f[2], f[3], new LinkedHashMap<>(), new ArrayList<>()));
                case "house" -> communities.get(Integer.parseInt(f[1])).buildings()
                        .computeIfAbsent(f[2], k -> new ArrayList<>()).add(f[3]);
                case "reader" -> communities.get(Integer.parseInt(f[1])).readers().add(new Reader(
                        Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5], f[6]));
                case "account" -> accounts.put(f[1], new Account(accounts.size() + 1, f[1], f[2], f[3]));
                case "resident" -> residences.add(new Residence(
                        f[1], Integer.parseInt(f[2]), f[3], f[4], Integer.parseInt(f[5])));
                case "banner" -> banners.add(map("id", Integer.parseInt(f[1]), "title", f[2],
                        "image", IMG_BASE + f[3] + ".png", "url", f[4]));
                case "version" -> version = Integer.parseInt(f[1]);
                case "pay" -> { payAppid = f[1]; payPartnerid = f[2]; payKey = f[3]; }
                case "order" -> orders.put(Integer.parseInt(f[1]), new Order(Integer.parseInt(f[1]),
                        Long.parseLong(f[2]), Double.parseDouble(f[3]), f[4]));
                default -> throw new IllegalStateException("unknown seed record: " + line);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body;
            String type = "application/json; charset=utf-8";
            int status = 200;
            synchronized (this) {
                if (path.equals("/appVersion/download/lz.apk")) {
                    body = download;
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("/app/img/") && path.endsWith(".png")) {
                    body = png(path.substring(9, path.length() - 4));
                    type = "image/png";
                } else {
                    Object answer;
                    try {
                        answer = refused.containsKey(path) ? fail("已拒绝") : route(path, q);
                        status = refused.getOrDefault(path, status);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        answer = map("code", 0, "msg", "服务器错误: " + e);
                    }
                    if (answer == null) {
                        status = 404;
                        answer = map("code", 0, "msg", "接口不存在: " + path);
                    }
                    body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    private Object route(String path, Map<String, String> q) {
        String mobile = q.getOrDefault("mobile", "");
        return switch (path) {
            case "/app/api/v1/account/login" -> login(mobile, q.get("password"));
            case "/app/api/v1/account/loginscode" -> accounts.containsKey(mobile)
                    ? loginAnswer(accounts.get(mobile)) : fail("该手机号未注册");
            case "/app/api/v1/account/sendCode" -> sendCode(mobile, q.getOrDefault("actname", ""));
            case "/app/api/v1/account/sendCodeFast" -> sendCode(mobile, q.getOrDefault("actname", "login"));
            case "/app/api/v1/account/checkCode" -> checkCode(mobile, q.get("code"));
            case "/app/api/v1/account/register" -> register(mobile, q.get("password"), q.get("code"));
            case "/app/api/v1/account/forgetpwd" -> forgetpwd(mobile, q.get("code"), q.get("password"));
            case "/app/api/v1/cms/findResidentsEntranceGuardXiaoqu" -> residentXiaoqu(mobile);
            case "/app/api/v1/cms/getResidentsKey" -> residentsKey(mobile);
            case "/app/api/v1/cms/banner" -> map("code", 1, "extra", banners);
            case "/app/api/v1/cms/saveOpenDoor" -> saveOpenDoor(q);
            case "/app/api/v1/cms/findXiaoqu" -> findXiaoqu();
            case "/app/api/v1/cms/findBuildingHouse" -> findBuildingHouse(q.get("xqid"));
            case "/app/api/v1/cms/saveResidents" ->
                    saveResidents(mobile, q.get("xqid"), q.get("bdname"), q.get("housename"));
            case "/app/api/v1/cms/saveVisitor" -> saveVisitor(mobile, q.get("visitor"), q.get("xqid"));
            case "/appVersion/app/getAppVersion.do" -> map("errorcode", 0, "errormsg", "", "data",
                    map("versionCode", String.valueOf(version), "downloadUrl", "/appVersion/download/lz.apk"));
            case "/order/app/payOrder.do" -> payOrder(q.get("id"));
            default -> null;
        };
    }

    // ---- accounts ----

    private Object login(String mobile, String password) {
        Account a = accounts.get(mobile);
        if (a == null || password == null || !a.password.equals(password)) return fail("手机号码或密码不正确");
        return loginAnswer(a);
    }

    private Object loginAnswer(Account a) {
        Community c = residences.stream().filter(r -> r.mobile().equals(a.mobile) && r.status() == 1)
                .findFirst().map(r -> communities.get(r.xqid())).orElse(null);
        return map("code", 1,
                "info", map("id", a.id, "avatar", IMG_BASE + "avatar.png", "nickname", a.nickname),
                "owner", c == null ? null : map("xname", c.name(), "xqid", c.xqid()),
                "xiaoqu", c == null ? null : c.name());
    }

    private Object sendCode(String mobile, String actname) {
        if (!mobile.matches("\\d{11}")) return fail("手机号码不正确");
        boolean known = accounts.containsKey(mobile);
        if (actname.equals("register") && known) return fail("该手机号已注册");
        if (!actname.equals("register") && !known) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "|" + actname, code);
        lastSent.put(mobile, code);
        System.out.println("[sms] " + mobile + " " + actname + " " + code);
        return map("code", 1, "msg", "发送成功");
    }

    /** True (and the code consumed) when code is the one sent to mobile for actname. */
    private boolean useCode(String mobile, String actname, String code) {
        String key = mobile + "|" + actname;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        if (code.equals(lastSent.get(mobile))) lastSent.remove(mobile);
        return true;
    }

    private Object checkCode(String mobile, String code) {
        String last = lastSent.get(mobile);
        if (last == null || !last.equals(code)) return fail("验证码错误");
        lastSent.remove(mobile);
        codes.values().removeIf(last::equals);
        return map("code", 1);
    }

    private Object register(String mobile, String password, String code) {
        if (password == null || password.isEmpty()) return map("code", 0, "extra", "密码不能为空");
        if (accounts.containsKey(mobile)) return map("code", 0, "extra", "该手机号已注册");
        if (!useCode(mobile, "register", code)) return map("code", 0, "extra", "验证码错误");
        accounts.put(mobile, new Account(accounts.size() + 1, mobile, password,
                "用户" + mobile.substring(mobile.length() - 4)));
        System.out.println("[account] registered " + mobile);
        return map("code", 1, "msg", "注册成功");
    }

    private Object forgetpwd(String mobile, String code, String password) {
        if (password == null || password.isEmpty()) return fail("密码不能为空");
        if (!accounts.containsKey(mobile) || !useCode(mobile, "forgetpwd", code)) return fail("验证码错误");
        accounts.get(mobile).password = password;
        return map("code", 1, "msg", "修改成功");
    }

    // ---- communities, houses, keys ----

    private Object residentXiaoqu(String mobile) {
        List<Object> list = new ArrayList<>();
        for (Residence r : residences) {
            if (!r.mobile().equals(mobile)) continue;
            Community c = communities.get(r.xqid());
            list.add(map("xqid", c.xqid(), "name", c.name(), "district", c.district(),
                    "bdname", r.bdname(), "housename", r.housename(), "status", r.status()));
        }
        return map("code", 1, "extra", list);
    }

    private Object residentsKey(String mobile) {
        List<Object> keys = new ArrayList<>(), guards = new ArrayList<>();
        List<Integer> verified = residences.stream()
                .filter(r -> r.mobile().equals(mobile) && r.status() == 1)
                .map(Residence::xqid).distinct().toList();
        for (int xqid : verified) {
            Community c = communities.get(xqid);
            for (Reader d : c.readers()) {
                keys.add(key(keys.size() + 1, d, mobile, KEEP_FROM, KEEP_TO));
                guards.add(map("id", d.reid(), "type", 1, "devsn", d.devsn(), "devname", d.devname(),
                        "devkey", d.devkey(), "devmac", d.devmac(), "devtype", 2, "ctime", KEEP_FROM,
                        "status", 1, "xqid", xqid, "xqname", c.name(), "devtypename", "蓝牙门禁",
                        "sectorAddress", 0, "sectorPassword", "", "gateNumber", 1));
            }
        }
        long now = System.currentTimeMillis();
        for (Pass p : passes) {
            if (!p.visitor().equals(mobile) || now < p.start() || now > p.end()) continue;
            for (Reader d : communities.get(p.xqid()).readers())
                keys.add(key(keys.size() + 1, d, mobile, date(p.start()), date(p.end())));
        }
        return map("code", 1, "msg", "",
                "extra", map("ResidentsKeyList", keys, "EntranceGuardList", guards));
    }

    private static Map<String, Object> key(int id, Reader d, String mobile, String from, String to) {
        return map("id", id, "xqid", d.xqid(), "reid", d.reid(), "devname", d.devname(),
                "devkey", d.devkey(), "devsn", d.devsn(), "devmac", d.devmac(), "devtype", 2,
                "egid", d.reid(), "startDate", from, "endDate", to, "status", 1, "account", mobile,
                "devtypename", "蓝牙门禁", "ekey", d.devkey());
    }

    private Object saveOpenDoor(Map<String, String> q) {
        String rec = "reid=" + q.get("od.reid") + "&account=" + q.get("od.account")
                + "&type=" + q.get("od.type") + "&status=" + q.get("od.status");
        openings.add(rec);
        System.out.println("[door] " + rec + "&mobileModels=" + q.get("od.mobileModels"));
        return map("code", 1, "msg", "ok");
    }

    private Object findXiaoqu() {
        List<Object> list = new ArrayList<>();
        for (Community c : communities.values())
            list.add(map("xqid", c.xqid(), "name", c.name(), "district", c.district()));
        return map("code", 1, "extra", list);
    }

    private Object findBuildingHouse(String xqid) {
        Community c = community(xqid);
        if (c == null) return fail("小区不存在");
        List<Object> bds = new ArrayList<>();
        c.buildings().forEach((bd, houses) -> bds.add(map("bdname", bd,
                "houses", houses.stream().map(h -> map("housename", h)).toList())));
        return map("code", 1, "extra", map("bdList", bds));
    }

    private Object saveResidents(String mobile, String xqid, String bdname, String housename) {
        if (!accounts.containsKey(mobile)) return fail("账号不存在");
        Community c = community(xqid);
        if (c == null) return fail("小区不存在");
        if (!c.buildings().getOrDefault(bdname, List.of()).contains(housename)) return fail("房屋不存在");
        for (Residence r : residences)
            if (r.mobile().equals(mobile) && r.xqid() == c.xqid() && r.bdname().equals(bdname)
                    && r.housename().equals(housename)) return fail("该房屋已申请");
        residences.add(new Residence(mobile, c.xqid(), bdname, housename, 0));
        System.out.println("[resident] " + mobile + " applied for " + c.name() + " " + bdname + " " + housename);
        return map("code", 1, "msg", "提交成功，等待审核");
    }

    private Object saveVisitor(String mobile, String visitor, String xqid) {
        if (visitor == null || !visitor.matches("\\d{11}")) return fail("访客手机号不正确");
        Community c = community(xqid);
        if (c == null || residences.stream().noneMatch(r -> r.mobile().equals(mobile)
                && r.xqid() == c.xqid() && r.status() == 1)) return fail("您在该小区没有认证房屋");
        long now = System.currentTimeMillis();
        passes.add(new Pass(visitor, c.xqid(), now, now + DAY_MS));
        System.out.println("[visitor] " + mobile + " granted " + visitor + " a pass to " + c.name()
                + " until " + date(now + DAY_MS));
        return map("code", 1, "msg", "授权成功");
    }

    private Community community(String xqid) {
        try {
            return xqid == null ? null : communities.get(Integer.parseInt(xqid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- orders and WeChat pay ----

    private Object payOrder(String id) {
        Order o;
        try {
            o = id == null ? null : orders.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null) return map("errorcode", 1, "errormsg", "订单不存在", "data", List.of());
        String prepayid = "wx" + hex(14), noncestr = hex(16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + payAppid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                + payPartnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + payKey);
        return map("errorcode", 0, "errormsg", "", "data", List.of(
                map("orderNumber", o.number(), "orderId", o.id(), "price", o.price(),
                        "typeName", o.typeName(), "state", 0),
                map("appid", payAppid, "partnerid", payPartnerid, "prepayid", prepayid,
                        "noncestr", noncestr, "timestamp", timestamp, "package", "Sign=WXPay",
                        "sign", sign)));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return java.util.HexFormat.of().formatHex(b);
    }

    private static String md5(String s) {
        try {
            return java.util.HexFormat.of().withUpperCase().formatHex(
                    MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files ----

    /** A small solid-colour PNG, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int y = 0; y < 8; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The "update": a zip of a few KB, which is not a signed apk. */
    private static byte[] makeDownload() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Download of the backend stand-in: not an apk, and signed by nobody.\n"
                        .getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("payload.bin"));
                byte[] payload = new byte[4096];
                new Random(1).nextBytes(payload);
                zip.write(payload);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> fail(String msg) { return map("code", 0, "msg", msg); }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
