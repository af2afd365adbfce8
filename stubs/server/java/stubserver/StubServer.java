// Backend stand-in for the app's REST API (network.ApiService): a JDK HttpServer on localhost that answers
// every call from in-memory state seeded from stubs/server/data.json. Not part of the app.
// Run: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer   (optional arg: port)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import static stubserver.Store.map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

public final class StubServer {

    /** System property under which the running instance's hooks are shared between class loaders. */
    private static final String HOOK_KEY = "stubserver.instance";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BiFunction<String, Object[], Object> sHook;
    private static Store sStore;
    private static int sPort;
    private static final List<String> sStatHits = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, byte[]> sImages = new HashMap<>();
    private static volatile int sOfferCode;
    private static volatile Map<String, Object> sOffer;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("stubserver.port", args[0]);
        System.out.println("stubserver running at " + start());
        new CountDownLatch(1).await();
    }

    // ---- test hooks --------------------------------------------------------------------------

    /** Starts the server once per JVM (any class loader); returns its base URL. */
    @SuppressWarnings("unchecked")
    public static synchronized String start() {
        if (sHook != null) return (String) sHook.apply("base", null);
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(HOOK_KEY);
            if (shared instanceof BiFunction) {
                sHook = (BiFunction<String, Object[], Object>) shared;
                return (String) sHook.apply("base", null);
            }
            sPort = Integer.getInteger("stubserver.port", 18089);
            sStore = Store.load(GSON);
            sHook = StubServer::call;
            try {
                final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newFixedThreadPool(8, r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread so that the dispatcher thread is a daemon too.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.getProperties().put(HOOK_KEY, sHook);
            } catch (BindException e) {
                System.err.println("stubserver: port " + sPort + " already in use; assuming a server is running there");
            } catch (IOException | InterruptedException e) {
                System.err.println("stubserver: could not start: " + e);
            }
            return base();
        }
    }

    /** Marks an unpaid order paid (status 2 待取车, payChannel 1, keepers set). */
    public static boolean markPaid(String orderNo) {
        start();
        return (Boolean) sHook.apply("markPaid", new Object[]{orderNo});
    }

    /** From now on api/version offers this version to clients whose versionCode is lower. */
    public static void offerUpdate(int versionCode, int updataType, boolean forceUpdate, String apkUrl) {
        start();
        sHook.apply("offerUpdate", new Object[]{versionCode, updataType, forceUpdate, apkUrl});
    }

    public static void offerNoUpdate() {
        start();
        sHook.apply("offerUpdate", null);
    }

    /** Path and query of every statistics URL hit so far, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> statHits() {
        start();
        return (List<String>) sHook.apply("statHits", null);
    }

    private static Object call(String name, Object[] args) {
        switch (name) {
            case "base":
                return base();
            case "markPaid":
                synchronized (sStore) {
                    Store.Ord o = sStore.order((String) args[0], null);
                    if (o == null || o.status != 1) return false;
                    sStore.markPaid(o, 1);
                    return true;
                }
            case "offerUpdate":
                if (args == null) {
                    sOffer = null;
                    sOfferCode = 0;
                } else {
                    sOffer = map("updateContet", "1.修复已知问题\n2.优化用车体验", "updataType", args[1], "marketPackage", "",
                            "webUrl", "https://www.app-website.example", "forceUpdate", args[2], "apkUrl", args[3]);
                    sOfferCode = (Integer) args[0];
                    // the offered package is served at its /files/ URL: a small file beside the seed data
                    String apk = (String) args[3];
                    if (apk.contains("/files/")) {
                        try {
                            byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("stubserver.data",
                                    "stubs/server/data.json")).resolveSibling("update.apk"));
                            synchronized (sStore) {
                                sStore.files.put(apk.substring(apk.indexOf("/files/") + 7), bytes);
                            }
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                }
                return null;
            case "statHits":
                synchronized (sStatHits) {
                    return new ArrayList<>(sStatHits);
                }
            default:
                throw new IllegalArgumentException(name);
        }
    }

    private static String base() {
        return "http://localhost:" + sPort + "/";
    }

    // ---- HTTP plumbing -----------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Object reply;
                try {
                    synchronized (sStore) {
                        reply = api(path.substring(5), ex, query, body);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = env(500, "服务器错误: " + e, null);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stat/")) {
                sStatHits.add(query == null ? path : path + "?" + query);
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (sStore) {
                    f = sStore.files.get(path.substring(7));
                }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.length > 3 && f[1] == 'P' ? "image/png" : "image/jpeg", f);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A small solid-colour PNG whose colour follows the name. */
    private static synchronized byte[] png(String name) throws IOException {
        byte[] b = sImages.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            sImages.put(name, b = out.toByteArray());
        }
        return b;
    }

    private static Map<String, Object> env(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return env(200, "success", data);
    }

    /** Query parameters and a JSON (or form) body merged into one object; the body wins. */
    private static JsonObject params(String query, byte[] body, String type) {
        JsonObject p = new JsonObject();
        form(p, query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
            } catch (RuntimeException ignored) {
                // lenient: a broken body counts as empty
            }
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            form(p, text);
        }
        return p;
    }

    private static void form(JsonObject p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                p.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // skip malformed pairs
            }
        }
    }

    private static String str(JsonObject p, String key, String def) {
        JsonElement e = p == null ? null : p.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        String s = e.getAsString().trim();
        return s.isEmpty() ? def : s;
    }

    private static long num(JsonObject p, String key, long def) {
        try {
            String s = str(p, key, null);
            return s == null ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject obj(JsonObject p, String... keys) {
        for (String k : keys) {
            if (p != null && p.has(k) && p.get(k).isJsonObject()) return p.getAsJsonObject(k);
        }
        return null;
    }

    // ---- the API -----------------------------------------------------------------------------

    private static final List<String> PUBLIC = Arrays.asList("user/login", "version", "city/list", "home/notice",
            "home/focus", "room/resources", "car/recommend");

    private static Object api(String path, HttpExchange ex, String query, byte[] body) {
        Store s = sStore;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject p = path.equals("file/upload") ? new JsonObject() : params(query, body, type);
        String user = s.userOf(ex.getRequestHeaders().getFirst("token"));
        if (user == null && !PUBLIC.contains(path)) {
            return env(401, "请先登录", null);
        }
        switch (path) {
            case "user/login": {
                String mobile = str(p, "mobile", str(p, "phone", ""));
                if (!mobile.matches("^(1[3-9])\\d{9}$")) return env(400, "手机号格式不正确", null);
                String token = Store.tokenFor(mobile);
                s.loggedOut.remove(token);
                return ok(map("token", token, "mobile", mobile));
            }
            case "user/logout":
                s.loggedOut.add(Store.tokenFor(user));
                return ok(null);
            case "version":
                return ok(sOffer != null && sOfferCode > num(p, "versionCode", 0) ? sOffer : null);
            case "city/list":
                return cities(s);
            case "home/notice":
                return ok(map("notice", notices(s.data.notices), "activity", notices(s.data.noticeActivities)));
            case "home/focus":
                return focus(s, str(p, "cityNo", "010"));
            case "room/resources":
                return resources(s, user, str(p, "cityNo", str(p, "cityId", "010")), (int) num(p, "pageNo", 1), (int) num(p, "pageSize", 20));
            case "collection/add":
            case "collection/del": {
                int id = (int) num(p, "productId", 0);
                if (s.car(id) == null) return env(400, "车辆不存在", null);
                if (path.endsWith("add")) s.garage(user).add(id);
                else s.garage(user).remove(id);
                return ok(null);
            }
            case "garage/cities": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store.CityD c : s.data.cities) {
                    for (Integer id : s.garage(user)) {
                        if (s.car(id).cityNo.equals(c.cityNo)) {
                            list.add(cityJson(c));
                            break;
                        }
                    }
                }
                return ok(Collections.singletonMap("cities", list));
            }
            case "garage/cars": {
                String city = str(p, "cityId", str(p, "cityNo", ""));
                long from = Store.dayAt(1, 10);
                List<Object> cars = new ArrayList<>();
                for (Integer id : s.garage(user)) {
                    Store.CarD c = s.car(id);
                    if (c.cityNo.equals(city)) cars.add(carJson(s, c, user, from, from + Store.DAY, "garage"));
                }
                return ok(page(cars, (int) num(p, "pageNo", 1), (int) num(p, "pageSize", 20)));
            }
            case "car/recommend":
                return recommend(s, user, p);
            case "order/advance":
                return advance(s, user, p);
            case "order/command":
                return commandValid(s, str(p, "command", "")) ? ok(null) : env(400, "口令错误", null);
            case "order/count": {
                int n = 0;
                for (Store.Ord o : s.orders) if (o.user.equals(user)) n++;
                return ok(Collections.singletonMap("orderCount", n));
            }
            case "order/submit":
                return submit(s, user, p);
            case "order/ing":
                return orders(s, user, 1, p);
            case "order/finished":
                return orders(s, user, 2, p);
            case "order/cancelled":
                return orders(s, user, 3, p);
            case "order/detail": {
                Store.Ord o = s.order(str(p, "orderNo", ""), user);
                return o == null ? env(400, "订单不存在", null) : ok(detail(s, o));
            }
            case "order/cancel/info": {
                Store.Ord o = s.order(str(p, "orderNo", ""), user);
                return o == null ? env(400, "订单不存在", Collections.singletonMap("penalSum", ""))
                        : ok(Collections.singletonMap("penalSum", s.penalty(o)));
            }
            case "order/cancel":
                return cancel(s, user, p);
            case "order/pay":
                return pay(s, user, p);
            case "file/upload":
                return upload(s, type, body);
            default:
                return env(404, "接口不存在: " + path, null);
        }
    }

    private static String img(String name) {
        return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : base() + "img/" + name + ".png";
    }

    private static String stat(String kind, String q) {
        return base() + "stat/" + kind + "?" + q;
    }

    private static Map<String, Object> cityJson(Store.CityD c) {
        return map("city", c.city, "cityName", c.city, "cityId", c.cityNo, "cityNo", c.cityNo, "cityPrefix", c.cityPrefix,
                "lat", c.lat, "lng", c.lng, "location", c.location);
    }

    private static Object cities(Store s) {
        TreeMap<String, List<Object>> cities = new TreeMap<>();
        List<Object> hots = new ArrayList<>();
        for (Store.CityD c : s.data.cities) {
            if (!cities.containsKey(c.cityPrefix)) cities.put(c.cityPrefix, new ArrayList<>());
            cities.get(c.cityPrefix).add(cityJson(c));
            if (c.hot) hots.add(cityJson(c));
        }
        return ok(map("cities", cities, "hots", hots));
    }

    private static List<Object> notices(List<Store.NoticeD> list) {
        List<Object> out = new ArrayList<>();
        for (Store.NoticeD n : list) {
            out.add(map("imageUrl", img(n.imageUrl), "linkUrl", n.linkUrl, "description", n.description));
        }
        return out;
    }

    private static Object focus(Store s, String cityNo) {
        List<Object> out = new ArrayList<>();
        int mid = 0;
        for (Store.BannerD b : s.data.banners) {
            mid++;
            if (!b.cityNo.equals(cityNo)) continue;
            Store.CarD c = s.car(b.productId);
            String q = "mid=" + mid + "&pos=10011";
            out.add(map("pid", b.productId, "mid", mid, "bp", c == null ? 0 : c.price, "title", b.title, "img", img(b.img),
                    "lp", b.lp, "width", 750, "height", 320, "pm", stat("show", q), "cm", stat("click", q)));
        }
        return ok(out);
    }

    private static Map<String, Object> carJson(Store s, Store.CarD c, String user, long from, long to, String src) {
        Store.Price one = s.price(c, from, to, Collections.<Integer>emptyList(), 0);
        List<Object> acts = new ArrayList<>();
        for (Store.ActivityD a : one.available) acts.add(s.discountJson(a, one));
        String q = "pid=" + c.productId + "&src=" + src;
        return map("productId", c.productId, "productName", c.productName, "description", c.description,
                "productPicture", img(c.picture), "productIcon", img(c.picture), "picture", img(c.picture),
                "productStatus", c.productStatus, "saleable", s.saleable(c, from, to), "dailyAvePrice", c.price,
                "collected", user != null && s.garage(user).contains(c.productId) ? 2 : 1, "tags", new ArrayList<>(),
                "activities", acts, "impressionUrl", stat("show", q), "clickUrl", stat("click", q));
    }

    private static Map<String, Object> page(List<?> all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = pageSize <= 0 ? 20 : pageSize;
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return map("current", pageNo, "pages", Math.max(1, (all.size() + pageSize - 1) / pageSize), "total", all.size(),
                "size", pageSize, "records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    private static Object resources(Store s, String user, String cityNo, int pageNo, int pageSize) {
        List<Object> records = new ArrayList<>();
        List<Store.ResD> list = s.data.resources.get(cityNo);
        long from = Store.dayAt(1, 10);
        for (int i = 0; list != null && i < list.size(); i++) {
            Store.ResD r = list.get(i);
            int materialId = (s.data.cities.indexOf(s.city(cityNo)) + 1) * 100 + i + 1;
            Map<String, Object> m = map("type", r.type == 1 ? 1 : 2, "materialId", materialId);
            if (r.type == 1) {
                Store.CarD c = s.car(r.productId);
                if (c == null) continue;
                m.put("product", carJson(s, c, user, from, from + Store.DAY, "room"));
            } else {
                m.put("imageMaterial", map("imageUrl", img(r.image), "landingPage", r.landingPage));
            }
            m.put("impressionUrl", stat("show", "rid=" + materialId));
            m.put("clickUrl", stat("click", "rid=" + materialId));
            records.add(m);
        }
        return ok(page(records, pageNo, pageSize));
    }

    /** The search window of a SearchBean / orderInfo: {getTime, returnTime}, defaults tomorrow 10:00 + 1 day. */
    private static long[] window(JsonObject p) {
        long get = num(p, "getTime", 0);
        if (get <= 0) get = Store.dayAt(1, 10);
        long ret = num(p, "returnTime", 0);
        if (ret <= get) ret = get + Store.DAY;
        return new long[]{get, ret};
    }

    private static Object recommend(Store s, String user, JsonObject p) {
        int productId = (int) num(p, "productId", 0);
        long[] w = window(p);
        Store.CarD head = s.car(productId);
        String city = head != null ? head.cityNo : str(p, "cityNo", "010");
        List<Object> cars = new ArrayList<>();
        for (Store.CarD c : s.data.cars) {
            if (!c.cityNo.equals(city) || c.productId == productId) continue;
            if (productId > 0 && s.saleable(c, w[0], w[1]) != 1) continue;
            cars.add(carJson(s, c, user, w[0], w[1], productId > 0 ? "recommend" : "select"));
        }
        return ok(page(cars, (int) num(p, "current", 1), 100));
    }

    private static Object advance(Store s, String user, JsonObject p) {
        Store.CarD car = s.car((int) num(p, "productId", 0));
        if (car == null) return env(400, "车辆不存在", null);
        Store.CityD city = s.city(car.cityNo);
        long[] w = window(p);
        JsonObject gp = obj(p, "mGetPoint", "getPoint");
        JsonObject rp = obj(p, "mReturnPoint", "returnPoint");
        List<Integer> required = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        for (Integer id : car.serviceItems) {
            Store.ServiceD sv = s.service(id);
            if (sv == null) continue;
            if (sv.requisite == 1) required.add(id);
            items.add(serviceJson(sv, car.productId, sv.requisite == 1));
        }
        int activityId = (int) num(p, "activityId", 0);
        Store.Price pr = s.price(car, w[0], w[1], required, activityId);
        String get = str(p, "getLocation", str(gp, "title", city.location));
        Store.Ord o = order(car, pr, w, get, str(p, "returnLocation", str(rp, "title", get)));
        if (num(gp, "lat", 0) != 0 && num(gp, "lng", 0) != 0) {
            o.lat = str(gp, "lat", "");
            o.lng = str(gp, "lng", "");
        }
        List<Object> acts = new ArrayList<>();
        for (Store.ActivityD a : pr.available) acts.add(s.discountJson(a, pr));
        Map<String, Object> m = map("product", carJson(s, car, user, w[0], w[1], "order"), "orderInfo", o,
                "priceCalendar", map("today", Store.dayAt(0, 0), "priceList", s.calendar(car, Store.dayAt(0, 0))),
                "serviceItems", items, "tips", s.data.tips, "checkCommand", car.checkCommand,
                "availableActivities", acts, "poundage", car.poundage);
        if (activityId == -1) {
            m.put("optimalActivity", map("activityId", -1, "activityName", "不使用优惠活动", "activityOptimalDiscount", 0));
        } else if (pr.activity != null) {
            m.put("optimalActivity", s.discountJson(pr.activity, pr));
        }
        Store.RecommendD rec = s.data.recommendServiceItem;
        if (rec != null && car.serviceItems.contains(rec.recommendServiceItemId)) m.put("recommendServiceItem", rec);
        return ok(m);
    }

    private static Map<String, Object> serviceJson(Store.ServiceD sv, int productId, boolean check) {
        return map("serviceTermId", sv.serviceTermId, "termContent", sv.termContent, "termDescription", sv.termDescription,
                "fee", sv.fee, "unit", sv.unit, "requisite", sv.requisite, "productId", productId, "isCheck", check);
    }

    /** An order (not stored) with its window, places and amounts; lat/lng are the city's. */
    private static Store.Ord order(Store.CarD car, Store.Price pr, long[] w, String getLocation, String returnLocation) {
        Store.CityD city = sStore.city(car.cityNo);
        Store.Ord o = new Store.Ord();
        o.productId = (long) car.productId;
        o.productName = car.productName;
        o.getTime = w[0];
        o.returnTime = w[1];
        o.getLocation = getLocation;
        o.returnLocation = returnLocation;
        o.lat = city == null ? "" : city.lat;
        o.lng = city == null ? "" : city.lng;
        o.totalRentFee = pr.rent;
        o.dailyAvePrice = pr.rent / pr.days;
        o.poundage = car.poundage;
        o.activityAmount = pr.discount;
        o.activityId = pr.activity == null ? 0 : pr.activity.activityId;
        o.actualAmount = Math.max(0, pr.rent + car.poundage + pr.services - pr.discount);
        o.totalFee = o.actualAmount + pr.discount;
        o.carDeposit = car.carDeposit;
        o.violationDeposit = car.violationDeposit;
        return o;
    }

    private static boolean commandValid(Store s, String command) {
        for (Store.CarD c : s.data.cars) if (matches(c.commands, command)) return true;
        return false;
    }

    private static boolean matches(List<String> commands, String command) {
        for (String v : commands) if (v.equalsIgnoreCase(command.trim())) return true;
        return false;
    }

    private static Object submit(Store s, String user, JsonObject p) {
        JsonObject info = obj(p, "orderInfo");
        if (info == null) info = new JsonObject();
        Store.CarD car = s.car((int) num(p, "productId", num(info, "productId", 0)));
        if (car == null) return env(400, "车辆不存在", null);
        long[] w = window(info);
        if (num(info, "returnTime", 0) > 0 && num(info, "returnTime", 0) <= w[0]) return env(400, "还车时间须晚于取车时间", null);
        String command = str(p, "command", "");
        if (car.checkCommand == 1 && !matches(car.commands, command)) return env(400, "口令错误", null);
        if (s.saleable(car, w[0], w[1]) != 1) return env(400, "该产品当前时间不可租", null);
        List<Integer> ids = new ArrayList<>();
        for (Integer id : car.serviceItems) if (s.service(id) != null && s.service(id).requisite == 1) ids.add(id);
        if (p.has("serviceItems") && p.get("serviceItems").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("serviceItems")) {
                JsonObject it = e.isJsonObject() ? e.getAsJsonObject() : null;
                int id = it == null || "false".equals(str(it, "isCheck", "")) ? 0 : (int) num(it, "serviceTermId", 0);
                if (car.serviceItems.contains(id) && !ids.contains(id)) ids.add(id);
            }
        }
        int activityId = (int) num(info, "activityId", 0);
        Store.Price pr = s.price(car, w[0], w[1], ids, activityId > 0 ? activityId : -1);
        Store.CityD city = s.city(car.cityNo);
        long now = System.currentTimeMillis();
        String get = str(info, "getLocation", city.location);
        Store.Ord o = order(car, pr, w, get, str(info, "returnLocation", get));
        o.user = user;
        o.orderNo = s.nextOrderNo();
        o.firstOrderInvitationCode = str(info, "firstOrderInvitationCode", "");
        o.submitTime = now;
        o.planPayTime = now + 30 * 60000L;
        for (int st = 1; st <= 4; st++) o.orderResume.add(new Store.Step(st, Store.STATES[st], st == 1 ? now : 0));
        o.command = command;
        JsonObject driver = obj(p, "driver");
        o.driver = driver == null ? new JsonObject() : driver;
        for (Integer id : ids) o.services.add(serviceJson(s.service(id), car.productId, true));
        s.orders.add(o);
        return ok(detail(s, o));
    }

    private static Map<String, Object> detail(Store s, Store.Ord o) {
        Store.CarD car = s.car(o.productId.intValue());
        Map<String, Object> product = map("productId", car.productId, "productName", car.productName,
                "productPicture", img(car.picture), "productIcon", img(car.picture), "picture", img(car.picture),
                "description", car.description, "model", car.model == null ? new HashMap<String, String>() : car.model);
        return map("product", product, "orderInfo", o, "serviceItems", o.services, "totalRentFee", o.totalRentFee,
                "productId", car.productId, "command", o.command, "driver", o.driver,
                "cancelReasons", s.data.cancelReasons, "hotline", s.data.hotline);
    }

    private static Object orders(Store s, String user, int phase, JsonObject p) {
        List<Store.Ord> list = new ArrayList<>();
        for (Store.Ord o : s.orders) if (o.user.equals(user) && o.phase == phase) list.add(o);
        list.sort((a, b) -> Long.compare(b.submitTime, a.submitTime));
        Map<String, Object> m = page(list, (int) num(p, "pageNo", 1), (int) num(p, "pageSize", 10));
        m.put("cancelReasons", s.data.cancelReasons);
        m.put("hotline", s.data.hotline);
        return ok(m);
    }

    private static Object cancel(Store s, String user, JsonObject p) {
        Store.Ord o = s.order(str(p, "orderNo", ""), user);
        if (o == null) return env(400, "订单不存在", null);
        if (o.phase != 1 || o.allowCancel != 1) return env(400, "订单当前不可取消", null);
        Store.ReasonD reason = new Store.ReasonD();
        reason.reasonId = (int) num(p, "reasonId", 0);
        reason.reasonDescription = str(p, "reasonDescription", "");
        for (Store.ReasonD r : s.data.cancelReasons) {
            if (reason.reasonDescription.isEmpty() && r.reasonId == reason.reasonId) reason.reasonDescription = r.reasonDescription;
        }
        boolean paid = o.status == 2;
        String penalty = s.penalty(o);
        s.cancel(o, reason);
        String tip = "订单已取消" + (paid ? (penalty.isEmpty() ? "，费用将原路退回" : "，" + penalty + "，余款将原路退回") : "");
        return ok(Collections.singletonMap("tip", tip));
    }

    private static Object pay(Store s, String user, JsonObject p) {
        Store.Ord o = s.order(str(p, "orderNo", ""), user);
        if (o == null) return env(400, "订单不存在", null);
        if (o.status != 1) return env(400, "订单当前不可支付", null);
        long channel = num(p, "payChannel", 0);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (channel == 1) {
            return ok(map("orderNo", o.orderNo, "payStr", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo
                    + "&total_amount=" + String.format("%.2f", o.actualAmount / 100.0) + "&sign=stub-" + nonce.substring(0, 8)));
        } else if (channel == 2) {
            return ok(map("orderNo", o.orderNo, "appid", "YOUR_WX_APP_ID", "partnerid", "1900000109",
                    "prepayid", "wx" + nonce.substring(0, 24), "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STUB" + nonce.substring(0, 12).toUpperCase()));
        }
        return env(400, "不支持的支付方式", null);
    }

    /** multipart/form-data with parts "file" (bytes) and "pathType" (text). */
    private static Object upload(Store s, String type, byte[] body) {
        int bi = type == null ? -1 : type.indexOf("boundary=");
        if (bi < 0) return env(400, "请选择文件", null);
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        String pathType = "";
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                if (head.contains("name=\"file\"")) file = content;
                else if (head.contains("name=\"pathType\"")) pathType = new String(content, StandardCharsets.UTF_8).replace("\"", "").trim();
            }
            pos = next;
        }
        if (file == null || file.length == 0) return env(400, "请选择文件", null);
        String key = (pathType.matches("[A-Za-z0-9_]+") ? pathType : "0") + "/" + UUID.randomUUID() + ".jpg";
        s.files.put(key, file);
        return ok(map("imagePath", key, "imageUrl", base() + "files/" + key));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
