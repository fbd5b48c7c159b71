// Replacement for the app's back end, which can't be had here: the dashboard and work state
// (unfinished orders, business figures, start and end of work, the driver-created custom-car order),
// the driver's profile, the ranking lists and the driver's live position.
//
// Work state: DS00001 off work, DS00002 at work and free, DS00003..DS00006 with an order, DS00007 a
// short rest; starting work needs an audited driver (aduitState 2) off work, ending it needs no order
// in service. Online minutes: the driver's seeded totalOnlineTime / rushHourOnlineTime plus the time
// since workStartTime (set by start work, folded in by end work); rush hours are 07-09 and 17-19.
// Finished orders (OS00007, OS00008) count by their endServiceTime; a seed row may give
// endServiceDaysAgo instead, turned into a time on the server's clock on first use.

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DashboardRoutes {

    static final int[][] RUSH_HOURS = {{7, 9}, {17, 19}};
    static final int RANK_ROWS = 10;
    static int nextOrderNumber = 1;

    static void register() {
        Backend.session(Backend.API, "/orderService/d_getOrderNoFinish.json", DashboardRoutes::orderNoFinish);
        Backend.session(Backend.API, "/driver/d_driverStartWork.json", DashboardRoutes::startWork);
        Backend.session(Backend.API, "/driver/d_driverEndWork.json", DashboardRoutes::endWork);
        Backend.session(Backend.API, "/orderService/d_driverGeneratesOrder.json", DashboardRoutes::generateOrder);
        Backend.session(Backend.API, "/driver/d_getDriverInfo.json", DashboardRoutes::driverInfo);
        Backend.session(Backend.API, "/redisDriverPosition/d_uploadDriverPosition.json", DashboardRoutes::uploadPosition);
        // The ranking screen sends no cookie: the driver is named by driverId.
        Backend.open(Backend.API, "/driver/d_driverRankList.json", DashboardRoutes::rankList);
    }

    // ---- dashboard ------------------------------------------------------------------------------

    static Backend.Reply orderNoFinish(Request r) {
        JsonObject d = Backend.me(r);
        String driverId = State.str(d, "driverId");
        List<JsonObject> running = new ArrayList<>();
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject o : Backend.state.unfinishedOrders(driverId)) {
            ("OS00002".equals(State.str(o, "orderState")) ? waiting : running).add(o);
        }
        Calendar start = dayStart(Calendar.getInstance());
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        BigDecimal turnover = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject o : finishedOrders(driverId, start.getTime(), end.getTime())) {
            turnover = turnover.add(cost(o));
            count++;
        }
        long now = System.currentTimeMillis();
        JsonObject volume = new JsonObject();
        volume.addProperty("turnover", turnover.setScale(2, RoundingMode.HALF_UP).toPlainString());
        volume.addProperty("rushHourOnlineTime", num(d, "rushHourOnlineTime") + rushMinutes(workStart(d), now));
        volume.addProperty("totalOnlineTime", num(d, "totalOnlineTime") + (workStart(d) > 0 ? (now - workStart(d)) / 60000 : 0));
        volume.addProperty("orderCount", count);
        volume.addProperty("driverState", State.str(d, "driverState"));
        JsonObject result = new JsonObject();
        result.add("serviceOrderList", Backend.GSON.toJsonTree(running));
        result.add("waitServiceOrderList", Backend.GSON.toJsonTree(waiting));
        result.add("driverBusinessvolume", volume);
        JsonObject notice = latestNotice(driverId);
        if (notice != null) {
            JsonObject bounced = new JsonObject();
            bounced.addProperty("bouncedMessageTitle", State.str(notice, "bouncedMessageTitle"));
            bounced.addProperty("bouncedMessageContent", State.str(notice, "bouncedMessageContent"));
            result.add("bouncedMessage", bounced);
        }
        return Backend.ok(result);
    }

    /** The newest message (by creatTime) to all drivers (no driverId) or to this one. */
    static JsonObject latestNotice(String driverId) {
        JsonObject latest = null;
        for (JsonObject n : Backend.state.table("bouncedMessages")) {
            String to = State.str(n, "driverId");
            if ((to.isEmpty() || to.equals(driverId))
                    && (latest == null || State.str(n, "creatTime").compareTo(State.str(latest, "creatTime")) >= 0)) {
                latest = n;
            }
        }
        return latest;
    }

    static Backend.Reply startWork(Request r) {
        JsonObject d = Backend.me(r);
        if (num(d, "aduitState") != 2) {
            return Backend.fail("err01014", "审核未通过，暂不能出车");
        }
        if (!"DS00001".equals(State.str(d, "driverState"))) {
            return Backend.fail("err01015", "您已经在上班状态");
        }
        d.addProperty("driverState", "DS00002");
        d.addProperty("workStartTime", System.currentTimeMillis());
        return Backend.ok("DS00002");
    }

    static Backend.Reply endWork(Request r) {
        JsonObject d = Backend.me(r);
        if ("DS00001".equals(State.str(d, "driverState"))) {
            return Backend.fail("err01016", "您已经下班了");
        }
        if (!Backend.state.unfinishedOrders(State.str(d, "driverId")).isEmpty()) {
            return Backend.fail("err01017", "您还有未完成的订单，不能下班");
        }
        long now = System.currentTimeMillis();
        long start = workStart(d);
        if (start > 0) {
            d.addProperty("totalOnlineTime", num(d, "totalOnlineTime") + (now - start) / 60000);
            d.addProperty("rushHourOnlineTime", num(d, "rushHourOnlineTime") + rushMinutes(start, now));
            d.remove("workStartTime");
        }
        d.addProperty("driverState", "DS00001");
        return Backend.ok("DS00001");
    }

    /** A custom-car order (OT00007) the driver starts serving at once from where the driver is. */
    static Backend.Reply generateOrder(Request r) {
        JsonObject d = Backend.me(r);
        String driverId = State.str(d, "driverId");
        String address = r.text("realBeginAddress");
        if (address.isEmpty()) {
            return Backend.missing("realBeginAddress");
        }
        int latitude;
        int longitude;
        try {
            latitude = Integer.parseInt(r.text("realBeginAddressLatitude"));
            longitude = Integer.parseInt(r.text("realBeginAddressLongitude"));
        } catch (NumberFormatException e) {
            return Backend.missing("realBeginAddressLatitude/realBeginAddressLongitude");
        }
        if ("出租车".equals(State.str(d, "carTypeName"))) {
            return Backend.fail("err02011", "出租车不能开启定制专车");
        }
        if (!Backend.state.unfinishedOrders(driverId).isEmpty()) {
            return Backend.fail("err02012", "您还有未完成的订单");
        }
        String orderId;
        do {
            orderId = String.format("OG%05d", nextOrderNumber++);
        } while (Backend.state.find(Backend.state.orders, "orderId", orderId) != null);
        String now = Backend.now();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId.substring(2));
        o.addProperty("orderType", "OT00007");
        o.addProperty("orderState", "OS00005");
        o.addProperty("callCarType", 0);
        o.addProperty("driverId", driverId);
        o.addProperty("passengerName", "");
        o.addProperty("orderBeginAddress", address);
        o.addProperty("orderBeginAddressLatitude", latitude);
        o.addProperty("orderBeginAddressLongitude", longitude);
        o.addProperty("realBeginAddress", address);
        o.addProperty("realBeginAddressLatitude", latitude);
        o.addProperty("realBeginAddressLongitude", longitude);
        o.addProperty("orderTargetAddress", "");
        o.addProperty("orderCreateTime", now);
        o.addProperty("useCarTime", now);
        o.addProperty("beginServiceTime", now);
        o.addProperty("expectDistance", 0);
        o.addProperty("expectDurationTime", 0);
        o.addProperty("expectCost", 0);
        o.addProperty("realDistance", 0);
        o.addProperty("realDurationTime", 0);
        o.addProperty("realCostTotal", 0);
        o.addProperty("carTypeName", State.str(d, "carTypeName"));
        o.addProperty("acceptOrderCarTypeName", State.str(d, "carTypeName"));
        Backend.state.orders.add(o);
        return Backend.ok(o);
    }

    static Backend.Reply driverInfo(Request r) {
        return Backend.ok(State.publicDriver(Backend.me(r)));
    }

    /** The live position of the driver (degrees x 1e6), kept on the driver's record. */
    static Backend.Reply uploadPosition(Request r) {
        JsonObject d = Backend.me(r);
        for (String name : new String[]{"latitude", "longitude"}) {
            try {
                d.addProperty(name, Integer.parseInt(r.text(name)));
            } catch (NumberFormatException e) {
                return Backend.missing(name);
            }
        }
        d.addProperty("positionTime", Backend.now());
        return Backend.ok(true);
    }

    // ---- ranking --------------------------------------------------------------------------------

    /** dateType 0: last month, 1: this month, 2: today. Drivers by turnover; the asker's own row last, as "我". */
    static Backend.Reply rankList(Request r) {
        JsonObject me = Backend.state.driver(r.text("driverId"));
        if (me == null) {
            return Backend.missing("driverId");
        }
        Calendar start = dayStart(Calendar.getInstance());
        Calendar end = (Calendar) start.clone();
        switch (r.text("dateType")) {
            case "0":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                start.add(Calendar.MONTH, -1);
                break;
            case "1":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                break;
            case "2":
                end.add(Calendar.DATE, 1);
                break;
            default:
                return Backend.missing("dateType");
        }
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject o : finishedOrders("", start.getTime(), end.getTime())) {
            JsonObject driver = Backend.state.driver(State.str(o, "driverId"));
            if (driver == null) {
                continue;
            }
            JsonObject row = rows.computeIfAbsent(State.str(driver, "driverId"), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("driverName", State.str(driver, "driverName").isEmpty() ? "司机" : State.str(driver, "driverName"));
                n.addProperty("costTotal", BigDecimal.ZERO);
                n.addProperty("orderCount", 0);
                return n;
            });
            row.addProperty("costTotal", row.get("costTotal").getAsBigDecimal().add(cost(o)));
            row.addProperty("orderCount", row.get("orderCount").getAsInt() + 1);
        }
        List<Map.Entry<String, JsonObject>> ranked = new ArrayList<>(rows.entrySet());
        ranked.sort((a, b) -> b.getValue().get("costTotal").getAsBigDecimal().compareTo(a.getValue().get("costTotal").getAsBigDecimal()));
        List<JsonObject> result = new ArrayList<>();
        JsonObject mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = ranked.get(i).getValue();
            row.addProperty("num", i + 1);
            if (i < RANK_ROWS) {
                result.add(row);
            }
            if (ranked.get(i).getKey().equals(State.str(me, "driverId"))) {
                mine = row.deepCopy();
                mine.addProperty("driverName", "我");
            }
        }
        if (mine != null) {
            result.add(mine);
        }
        return Backend.ok(result);
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Finished orders of the driver (all drivers for "") that ended in [from, to). */
    static List<JsonObject> finishedOrders(String driverId, Date from, Date to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Backend.state.orders) {
            String s = State.str(o, "orderState");
            if ((driverId.isEmpty() || driverId.equals(State.str(o, "driverId"))) && ("OS00007".equals(s) || "OS00008".equals(s))) {
                Date ended = endTime(o);
                if (ended != null && !ended.before(from) && ended.before(to)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    static Date endTime(JsonObject o) {
        if (o.has("endServiceDaysAgo")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -o.get("endServiceDaysAgo").getAsInt());
            o.addProperty("endServiceTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            o.remove("endServiceDaysAgo");
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(State.str(o, "endServiceTime"));
        } catch (ParseException e) {
            return null;
        }
    }

    static BigDecimal cost(JsonObject o) {
        return o.has("realCostTotal") ? o.get("realCostTotal").getAsBigDecimal() : BigDecimal.ZERO;
    }

    static Calendar dayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A number field of a record, 0 when absent. */
    static long num(JsonObject d, String key) {
        return d.has(key) ? d.get(key).getAsLong() : 0;
    }

    static long workStart(JsonObject d) {
        return d.has("workStartTime") ? d.get("workStartTime").getAsLong() : 0;
    }

    /** Minutes of [from, to) that fall in the rush hours; nothing when from is 0 (not at work). */
    static long rushMinutes(long from, long to) {
        if (from <= 0) {
            return 0;
        }
        long total = 0;
        Calendar day = dayStart(Calendar.getInstance());
        day.setTimeInMillis(from);
        dayStart(day);
        while (day.getTimeInMillis() < to) {
            for (int[] rush : RUSH_HOURS) {
                long a = day.getTimeInMillis() + rush[0] * 3600000L;
                long b = day.getTimeInMillis() + rush[1] * 3600000L;
                total += Math.max(0, Math.min(b, to) - Math.max(a, from));
            }
            day.add(Calendar.DATE, 1);
        }
        return total / 60000;
    }

}
