// Replacement for the app's back end and its position server, which can't be had here: all of the
// stand-in server's state, kept in memory. It starts from stubs/backend/seed.json; records are JSON
// objects whose keys are the app's bean field names (DriverInfo, CarType, AppVersionInfo, OrderInfo ...),
// plus a few keys only the server reads (loginAccount, loginPassword, carTypeId ...).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class State {

    /** A logged-in device: the JSESSIONID cookie value maps to one of these. */
    public static class Session {
        public final String token;
        public final String driverId;
        public final String deviceId;

        Session(String token, String driverId, String deviceId) {
            this.token = token;
            this.driverId = driverId;
            this.deviceId = deviceId;
        }
    }

    /** A verification code sent through the (stand-in) SMS gateway. */
    static class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    static final long SMS_CODE_LIFETIME_MS = 5 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();

    /** Every seeded list by its key in the seed files; the named lists below are some of them. */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final List<JsonObject> appVersions = table("appVersions");
    public final List<JsonObject> carTypes = table("carTypes");
    public final List<JsonObject> drivers = table("drivers");
    public final List<JsonObject> cities = table("cities");
    public final List<JsonObject> stations = table("stations");
    public final List<JsonObject> siteLines = table("siteLines");
    public final List<JsonObject> orders = table("orders");
    public final List<JsonObject> walletEntries = table("walletEntries");

    public final Map<String, Session> sessions = new HashMap<>();
    /** Key: purpose + ":" + phone. */
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Last number the SMS gateway sent to each phone (read by the local test path). */
    public final Map<String, String> lastSms = new HashMap<>();
    /** Position server: uploaded points in arrival order. */
    public final List<JsonObject> positions = new ArrayList<>();

    private int nextDriverNumber = 1;

    /** Loads seed.json, then every seed-*.json beside it (each job group keeps its own). */
    State(Path seedFile) throws IOException {
        List<Path> files = new ArrayList<>();
        files.add(seedFile);
        try (DirectoryStream<Path> more = Files.newDirectoryStream(seedFile.toAbsolutePath().getParent(), "seed-*.json")) {
            for (Path p : more) {
                files.add(p);
            }
        }
        Collections.sort(files.subList(1, files.size()));
        for (Path file : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        table(e.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
        nextDriverNumber = drivers.size() + 1;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    // ---- look-ups -------------------------------------------------------------------------------

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (!value.isEmpty() && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject driver(String driverId) {
        return find(drivers, "driverId", driverId);
    }

    public JsonObject driverByPhone(String phone) {
        return find(drivers, "driverPhone", phone);
    }

    public JsonObject carType(String carTypeId) {
        return find(carTypes, "carTypeId", carTypeId);
    }

    /** What the app may see of a driver: everything but the password. */
    public static JsonObject publicDriver(JsonObject driver) {
        JsonObject copy = driver.deepCopy();
        copy.remove("loginPassword");
        return copy;
    }

    /** Orders the driver has taken and not yet finished serving (OS00002 .. OS00006). */
    public List<JsonObject> unfinishedOrders(String driverId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            String s = str(o, "orderState");
            if (driverId.equals(str(o, "driverId")) && s.compareTo("OS00002") >= 0 && s.compareTo("OS00006") <= 0) {
                list.add(o);
            }
        }
        return list;
    }

    // ---- drivers --------------------------------------------------------------------------------

    public JsonObject newDriver(String phone, String password) {
        String driverId;
        do {
            driverId = String.format("D%05d", nextDriverNumber++);
        } while (driver(driverId) != null);
        JsonObject d = new JsonObject();
        d.addProperty("driverId", driverId);
        d.addProperty("loginCredentialsId", "LC" + driverId.substring(1));
        d.addProperty("loginAccount", phone);
        d.addProperty("loginPassword", password);
        d.addProperty("driverPhone", phone);
        d.addProperty("driverState", "DS00001");
        d.addProperty("aduitState", 0);
        d.addProperty("isIntercityDriver", 0);
        d.addProperty("currentKm", 0);
        drivers.add(d);
        return d;
    }

    // ---- sessions -------------------------------------------------------------------------------

    public Session openSession(String driverId, String deviceId) {
        // One device per driver: a new login ends the driver's older sessions.
        closeSessions(driverId);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02X", b));
        }
        Session s = new Session(token.toString(), driverId, deviceId);
        sessions.put(s.token, s);
        return s;
    }

    public void closeSessions(String driverId) {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            if (it.next().driverId.equals(driverId)) {
                it.remove();
            }
        }
    }

    // ---- SMS codes ------------------------------------------------------------------------------

    public String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Makes a code for the phone and the purpose ("register", "reset") and hands it to the gateway. */
    public String sendCode(String purpose, String phone) {
        String code = sixDigits();
        smsCodes.put(purpose + ":" + phone, new SmsCode(code, System.currentTimeMillis()));
        sms(phone, code, "验证码 " + code + "，5分钟内有效");
        return code;
    }

    /** True once for a matching, unexpired code; the code is used up on success. */
    public boolean useCode(String purpose, String phone, String code) {
        SmsCode sent = smsCodes.get(purpose + ":" + phone);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > SMS_CODE_LIFETIME_MS || !sent.code.equals(code)) {
            return false;
        }
        smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    /** The SMS gateway: here it only writes the text to the server log and keeps the number. */
    public void sms(String phone, String number, String text) {
        lastSms.put(phone, number);
        System.out.println("[sms] to " + phone + ": " + text);
    }

    // ---- positions ------------------------------------------------------------------------------

    public List<JsonObject> positionsOfOrder(String orderId, String driverId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : positions) {
            if (orderId.equals(str(p, "orderId")) && (driverId.isEmpty() || driverId.equals(str(p, "driverId")))) {
                list.add(p);
            }
        }
        return list;
    }
}
