// Replacement for the app's back end and its position server, which can't be had here (not part of
// the app build). One HTTPS server on 127.0.0.1:443 answers every back-end host name the app uses
// (same paths whatever the host, mapped to 127.0.0.1 by stubs/hosts), one plain HTTP server on
// 127.0.0.1:8182 stands for the position server (the app reaches it through the http proxy setting).
// Replies use the envelope the app's QueryResult reads: success, result, exceptionMessage, exceptionCode.
//
// Usage: java -cp <classes>:<gson.jar> Backend <seed.json> <keystore.jks> <store password>

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class Backend {

    interface Handler {
        Reply handle(Request r);
    }

    /** A handler and whether it needs a logged-in session. */
    static class Route {
        final Handler handler;
        final boolean needsSession;

        Route(Handler handler, boolean needsSession) {
            this.handler = handler;
            this.needsSession = needsSession;
        }
    }

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    static final Gson GSON = new Gson();
    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final String SESSION_COOKIE = "JSESSIONID";
    static final String EXPIRED = "err01021";

    static State state;
    /** Back end (HTTPS, every host name): path -> handler. */
    static final Map<String, Route> API = new HashMap<>();
    /** Position server (plain HTTP): path -> handler. */
    static final Map<String, Route> POSITION = new HashMap<>();

    static {
        // Calls made before login need no session.
        open(API, "/appVersionInfo/checkUpdate.json", Backend::checkUpdate);
        open(API, "/driver/d_driverLogin.json", Backend::login);
        open(API, "/driver/d_getSmsValidateCode.json", Backend::registerCode);
        open(API, "/driver/d_register.json", Backend::register);
        open(API, "/driver/d_getResetPasswordSmsCode.json", Backend::resetCode);
        open(API, "/driver/d_resetPassword.json", Backend::resetPassword);
        // Stands for the SMS gateway: lets a local test read the number last sent to a phone.
        open(API, "/test/lastSmsCode", Backend::lastSmsCode);

        session(API, "/driver/d_getDriverState.json", Backend::driverState);
        session(API, "/driver/d_updateDriverInfo.json", Backend::certify);
        session(API, "/car/c_binding.json", Backend::bindCar);
        session(API, "/driver/d_updatePassword.json", Backend::changePassword);
        session(API, "/driver/d_updatePhone.json", Backend::changePhone);
        session(API, "/driver/d_loginOut.json", Backend::logout);
        session(API, "/driver/d_updateDriverCarCurrentKm.json", Backend::odometer);

        open(POSITION, "/d_position/addDriverPosition", Backend::addPosition);
        open(POSITION, "/d_position/findPositionByOrderId", Backend::findPositions);
        PushRoutes.register();
        WalletRoutes.register();
        DashboardRoutes.register();
        ListRoutes.register();
        AccountRoutes.register();
        OrderRoutes.register();
    }

    static void open(Map<String, Route> routes, String path, Handler h) {
        routes.put(path, new Route(h, false));
    }

    static void session(Map<String, Route> routes, String path, Handler h) {
        routes.put(path, new Route(h, true));
    }

    public static void main(String[] args) throws Exception {
        state = new State(Paths.get(args[0]));
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        String host = System.getProperty("backend.host", "127.0.0.1");
        int httpsPort = Integer.getInteger("backend.httpsPort", 443);
        int positionPort = Integer.getInteger("backend.positionPort", 8182);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ex -> dispatch(ex, API));
        https.setExecutor(Executors.newCachedThreadPool());
        HttpServer position = HttpServer.create(new InetSocketAddress(host, positionPort), 0);
        position.createContext("/", ex -> dispatch(ex, POSITION));
        position.setExecutor(Executors.newCachedThreadPool());
        https.start();
        position.start();
        System.out.println("[backend] https on " + host + ":" + httpsPort + ", position server on " + host + ":" + positionPort
                + "; seed: " + state.drivers.size() + " drivers, " + state.carTypes.size() + " car types, "
                + state.orders.size() + " orders");
    }

    // ---- dispatcher -----------------------------------------------------------------------------

    static void dispatch(HttpExchange ex, Map<String, Route> routes) throws IOException {
        Reply reply;
        Request r = null;
        try {
            r = new Request(ex);
            Route route = routes.get(r.path);
            synchronized (state) {
                r.session = liveSession(r);
                if (route == null) {
                    reply = new Reply(404, "application/json;charset=UTF-8",
                            envelope(false, null, "err00404", "接口不存在: " + r.path));
                } else if (route.needsSession && r.session == null) {
                    reply = fail(EXPIRED, EXPIRED);
                } else {
                    reply = route.handler.handle(r);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            reply = new Reply(500, "application/json;charset=UTF-8", envelope(false, null, "err00500", "服务器内部错误"));
        }
        System.out.println("[" + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "] " + ex.getRequestMethod() + " "
                + (r == null ? ex.getRequestURI() : r.host + r.path + " " + r.describe()) + " -> " + reply.status + " "
                + new String(reply.body, StandardCharsets.UTF_8));
        if (r != null) {
            r.replyHeaders.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The session named by any JSESSIONID the cookie header carries. */
    static State.Session liveSession(Request r) {
        for (String token : r.cookie(SESSION_COOKIE)) {
            State.Session s = state.sessions.get(token);
            if (s != null && state.driver(s.driverId) != null) {
                return s;
            }
        }
        return null;
    }

    static String envelope(boolean success, Object result, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        if (result != null) {
            o.add("result", GSON.toJsonTree(result));
        }
        if (message != null) {
            o.addProperty("exceptionMessage", message);
        }
        if (code != null) {
            o.addProperty("exceptionCode", code);
        }
        return GSON.toJson(o);
    }

    static Reply ok(Object result) {
        return new Reply(200, "application/json;charset=UTF-8", envelope(true, result, null, null));
    }

    static Reply fail(String code, String message) {
        return new Reply(200, "application/json;charset=UTF-8", envelope(false, null, code, message));
    }

    static Reply missing(String name) {
        return fail("err00400", "缺少参数: " + name);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The logged-in driver of a session call. */
    static JsonObject me(Request r) {
        return state.driver(r.session.driverId);
    }

    // ---- start and account ----------------------------------------------------------------------

    /**
     * An update is the newest version for the device type whose code is above the one sent; it is
     * forced when any version it skips over is.
     */
    static Reply checkUpdate(Request r) {
        int current;
        try {
            current = Integer.parseInt(r.text("versionCode"));
        } catch (NumberFormatException e) {
            return missing("versionCode");
        }
        String deviceType = r.text("deviceType");
        JsonObject newest = null;
        boolean forced = false;
        for (JsonObject v : state.appVersions) {
            int code = v.get("appVersionCode").getAsInt();
            if (deviceType.equals(State.str(v, "appType")) && code > current) {
                forced |= v.get("isForceUpdate").getAsInt() == 1;
                if (newest == null || code > newest.get("appVersionCode").getAsInt()) {
                    newest = v;
                }
            }
        }
        if (newest == null) {
            return fail("err02001", "已是最新版本");
        }
        JsonObject update = newest.deepCopy();
        update.addProperty("isForceUpdate", forced ? 1 : 0);
        return ok(update);
    }

    static Reply login(Request r) {
        String account = r.text("loginAccount");
        String phone = r.text("driverPhone");
        String password = r.text("loginPassword");
        JsonObject d = state.find(state.drivers, "loginAccount", account);
        if (d == null || !phone.equals(State.str(d, "driverPhone")) || !password.equals(State.str(d, "loginPassword"))) {
            return fail("err01001", "账号、手机号或密码错误");
        }
        String deviceId = r.text("currentLoginDeviceId");
        d.addProperty("currentLoginDeviceId", deviceId);
        State.Session s = state.openSession(State.str(d, "driverId"), deviceId);
        r.replyHeaders.put("Set-Cookie", SESSION_COOKIE + "=" + s.token + "; Path=/");
        return ok(State.publicDriver(d));
    }

    /** Why a phone can't register: a malformed number or one already registered; null if it can. */
    static Reply registrationRefusal(String phone) {
        if (!PHONE.matcher(phone).matches()) {
            return fail("err01013", "手机号格式不正确");
        }
        if (state.driverByPhone(phone) != null) {
            return fail("err01003", "该手机号已注册");
        }
        return null;
    }

    static Reply registerCode(Request r) {
        String phone = r.text("driverPhone");
        Reply refused = registrationRefusal(phone);
        if (refused != null) {
            return refused;
        }
        state.sendCode("register", phone);
        return ok(true);
    }

    /** Registers the phone with the password chosen; the phone is the login account too. */
    static Reply register(Request r) {
        String phone = r.text("driverPhone");
        Reply refused = registrationRefusal(phone);
        if (refused != null) {
            return refused;
        }
        String password = r.text("loginPassword");
        if (password.isEmpty()) {
            return missing("loginPassword");
        }
        if (!state.useCode("register", phone, r.text("smsValidateCode"))) {
            return fail("err01002", "验证码错误或已过期");
        }
        JsonObject d = state.newDriver(phone, password);
        return ok(State.publicDriver(d));
    }

    static Reply resetCode(Request r) {
        String phone = r.text("driverPhone");
        if (state.driverByPhone(phone) == null) {
            return fail("err01004", "该手机号未注册");
        }
        state.sendCode("reset", phone);
        return ok(true);
    }

    /** "oldPassword" carries the repeated new password. */
    static Reply resetPassword(Request r) {
        String phone = r.text("driverPhone");
        JsonObject d = state.driverByPhone(phone);
        if (d == null) {
            return fail("err01004", "该手机号未注册");
        }
        String password = r.text("newPassword");
        if (password.isEmpty()) {
            return missing("newPassword");
        }
        if (!password.equals(r.text("oldPassword"))) {
            return fail("err01006", "两次密码不一致");
        }
        if (!state.useCode("reset", phone, r.text("code"))) {
            return fail("err01002", "验证码错误或已过期");
        }
        d.addProperty("loginPassword", password);
        state.closeSessions(State.str(d, "driverId"));
        return ok(true);
    }

    static Reply lastSmsCode(Request r) {
        if (!r.local) {
            return new Reply(403, "text/plain;charset=UTF-8", "local only");
        }
        String number = state.lastSms.get(r.text("phone"));
        return number == null ? new Reply(404, "text/plain;charset=UTF-8", "")
                : new Reply(200, "text/plain;charset=UTF-8", number);
    }

    static Reply driverState(Request r) {
        return ok(State.publicDriver(me(r)));
    }

    /** Certification: stores the personal data and photo names, answers with the car types to bind. */
    static Reply certify(Request r) {
        JsonObject d = me(r);
        copy(r, d, "driverPhone", "driverPhone");
        copy(r, d, "driverName", "driverName");
        copy(r, d, "driverNo", "driverNo");
        copy(r, d, "driverBirthday", "driverBirthday");
        copy(r, d, "driverHomeAddress", "driverHomeAddress");
        copy(r, d, "driverIdentification", "driveIdentification");
        copy(r, d, "driverLicenseNo", "driverLicenseNo");
        copy(r, d, "driverLicensePeriod", "driverLicensePeriod");
        if (r.get("driverSex") != null) {
            d.addProperty("driverSex", "1".equals(r.text("driverSex")) ? 1 : 0);
        }
        storeUploads(r, d, "identificationImgs");
        storeUploads(r, d, "driverLicenseImage");
        JsonObject result = new JsonObject();
        result.add("carTypeList", GSON.toJsonTree(state.carTypes));
        result.add("driver", State.publicDriver(d));
        return ok(result);
    }

    /** Car binding: stores the car and puts the driver under audit (state 1). */
    static Reply bindCar(Request r) {
        JsonObject d = me(r);
        JsonObject type = state.carType(r.text("carTypeId"));
        if (type == null) {
            return fail("err01011", "车辆类型不存在");
        }
        String km = r.text("currentKm");
        float currentKm;
        try {
            currentKm = km.isEmpty() ? 0 : Float.parseFloat(km);
        } catch (NumberFormatException e) {
            return fail("err01009", "公里数不正确");
        }
        copy(r, d, "carBrand", "carBrand");
        copy(r, d, "carNumber", "carNumber");
        copy(r, d, "carColor", "carColor");
        copy(r, d, "vehicleIdentifyNumber", "vehicleIdentifyNumber");
        copy(r, d, "engineNumber", "engineNumber");
        copy(r, d, "carRegTime", "carRegTime");
        copy(r, d, "insuranceMaturityDate", "insuranceMaturityDate");
        copy(r, d, "carRemark", "carRemark");
        storeUploads(r, d, "vehiclePhotos");
        d.addProperty("carTypeId", State.str(type, "carTypeId"));
        d.addProperty("carTypeName", State.str(type, "carTypeName"));
        d.addProperty("currentKm", currentKm);
        d.addProperty("aduitState", 1);
        return ok(State.publicDriver(d));
    }

    static Reply changePassword(Request r) {
        JsonObject d = me(r);
        if (!r.text("oldPassword").equals(State.str(d, "loginPassword"))) {
            return fail("err01005", "原密码错误");
        }
        String password = r.text("newPassword");
        if (password.isEmpty()) {
            return missing("newPassword");
        }
        d.addProperty("loginPassword", password);
        // The app signs out after a change, so the server ends the driver's sessions too.
        state.closeSessions(State.str(d, "driverId"));
        return ok(State.publicDriver(d));
    }

    static Reply changePhone(Request r) {
        JsonObject d = me(r);
        String newPhone = r.text("newPhone");
        // The app does not know the old number and sends it empty; the session names the driver.
        if (!r.text("oldPhone").isEmpty() && !r.text("oldPhone").equals(State.str(d, "driverPhone"))) {
            return fail("err01007", "原手机号不正确");
        }
        if (!PHONE.matcher(newPhone).matches()) {
            return fail("err01013", "手机号格式不正确");
        }
        JsonObject owner = state.driverByPhone(newPhone);
        if (owner != null && owner != d) {
            return fail("err01008", "该手机号已被使用");
        }
        d.addProperty("driverPhone", newPhone);
        state.closeSessions(State.str(d, "driverId"));
        return ok(State.publicDriver(d));
    }

    /** Logging out needs the driver off work (DS00001) and with no order in service. */
    static Reply logout(Request r) {
        JsonObject d = me(r);
        String driverId = State.str(d, "driverId");
        if (!"DS00001".equals(State.str(d, "driverState")) || !state.unfinishedOrders(driverId).isEmpty()) {
            return fail("err01012", "您还没有下班或还有未完成的订单");
        }
        state.sessions.remove(r.session.token);
        return ok(true);
    }

    static Reply odometer(Request r) {
        JsonObject d = me(r);
        float km;
        try {
            km = Float.parseFloat(r.text("currentKm"));
        } catch (NumberFormatException e) {
            return fail("err01009", "公里数不正确");
        }
        if (km < 0) {
            return fail("err01009", "公里数不正确");
        }
        d.addProperty("currentKm", km);
        return ok(km);
    }

    static void copy(Request r, JsonObject into, String param, String field) {
        String v = r.get(param);
        if (v != null) {
            into.addProperty(field, v.trim());
        }
    }

    /** Photos are not kept; the record notes the names of the files sent. */
    static void storeUploads(Request r, JsonObject into, String part) {
        List<Request.Upload> files = r.uploads.get(part);
        if (files != null) {
            JsonArray names = new JsonArray();
            for (Request.Upload u : files) {
                names.add(u.fileName);
            }
            into.add(part, names);
        }
    }

    // ---- position server ------------------------------------------------------------------------

    /** Stores one point; every field sent is kept, latitude and longitude as the numbers sent. */
    static Reply addPosition(Request r) {
        if (r.text("driverId").isEmpty()) {
            return missing("driverId");
        }
        JsonObject point = new JsonObject();
        for (String name : r.params.keySet()) {
            point.addProperty(name, r.text(name));
        }
        for (String name : new String[]{"latitude", "longitude"}) {
            try {
                point.addProperty(name, new BigDecimal(r.text(name)));
            } catch (NumberFormatException e) {
                return missing(name);
            }
        }
        if (r.text("positionTime").isEmpty()) {
            point.addProperty("positionTime", now());
        }
        state.positions.add(point);
        return ok(point);
    }

    /** The points of an order in upload order (optionally those of one driver). */
    static Reply findPositions(Request r) {
        String orderId = r.text("orderId");
        if (orderId.isEmpty()) {
            return missing("orderId");
        }
        return ok(state.positionsOfOrder(orderId, r.text("driverId")));
    }
}
