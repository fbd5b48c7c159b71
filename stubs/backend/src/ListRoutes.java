// Replacement for the app's back end, which can't be had here: order lists and detail, intercity trips,
// nearby drivers, system messages, leave and duty roster. State comes from seed-lists.json (tables
// intercityDriverOrders, intercityCustomerOrders, driverPositions, bouncedMessages, driverLeaves,
// shiftRotations) and the shared tables (drivers, orders, stations, siteLines).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ListRoutes {

    static void register() {
        Backend.session(Backend.API, "/orderService/d_getDriverOrderList.json", ListRoutes::orderList);
        Backend.session(Backend.API, "/orderService/c_orderDetail.json", ListRoutes::orderDetail);

        Backend.session(Backend.API, "/intercityCar/d_intercityCityList.json", ListRoutes::stationList);
        Backend.session(Backend.API, "/intercityCar/d_intercityCityCostDriver.json", ListRoutes::linePrice);
        Backend.session(Backend.API, "/intercityCar/d_driverSaveOrder.json", ListRoutes::publishTrip);
        Backend.session(Backend.API, "/intercityCar/d_findCustomerOrderByDriverId.json", ListRoutes::myTrip);
        Backend.session(Backend.API, "/intercityCar/d_confirmsReceipt.json", ListRoutes::confirmPassenger);
        Backend.session(Backend.API, "/intercityCar/c_refuselJoin.json", ListRoutes::refusePassenger);
        Backend.session(Backend.API, "/intercityCar/c_modifySeats.json", ListRoutes::freeSeats);
        Backend.session(Backend.API, "/intercityCar/d_startService.json", ListRoutes::startTrip);
        Backend.session(Backend.API, "/intercityCar/d_endService.json", ListRoutes::endTrip);

        Backend.session(Backend.API, "/redisDriverPosition/c_getNearDriverPositionList.json", ListRoutes::nearbyDrivers);
        Backend.session(Backend.API, "/bouncedMessage/d_bouncedMessageList.json", ListRoutes::messages);

        // The leave and roster calls carry no cookie: the driver is named by driverId.
        Backend.open(Backend.API, "/driverLeave/d_driverLeaveList.json", ListRoutes::leaveList);
        Backend.open(Backend.API, "/driverLeave/d_driverLeaveCancel.json", ListRoutes::cancelLeave);
        Backend.open(Backend.API, "/driverLeave/d_driverLeaveSubmit.json", ListRoutes::askLeave);
        Backend.open(Backend.API, "/driverSchedule/d_schedule.json", ListRoutes::roster);
    }

    static final String NO_ORDER = "err03001";
    static final String WRONG_STATE = "err03002";
    /** Nearby means within this many kilometres. */
    static final double NEARBY_KM = 5;

    static State state() {
        return Backend.state;
    }

    static String driverId(Request r) {
        return State.str(Backend.me(r), "driverId");
    }

    static int number(Request r, String name, int fallback) {
        String v = r.text(name);
        if (v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    // ---- orders ---------------------------------------------------------------------------------

    /** List state 1 待服务, 2 行程中, 3 待支付, 4 历史订单 -> order states in it. */
    static boolean inList(int list, String orderState) {
        switch (list) {
            case 1:
                return "OS00002".equals(orderState);
            case 2:
                return orderState.compareTo("OS00003") >= 0 && orderState.compareTo("OS00006") <= 0;
            case 3:
                return "OS00007".equals(orderState);
            case 4:
                return orderState.compareTo("OS00008") >= 0;
            default:
                return false;
        }
    }

    /** The driver's orders of one list, newest use time first, one page. */
    static Backend.Reply orderList(Request r) {
        int list = number(r, "state", -1);
        int pageIndex = number(r, "pageIndex", 1);
        int pageSize = number(r, "pageSize", 10);
        if (list < 1 || list > 4) {
            return Backend.missing("state");
        }
        if (pageIndex < 1 || pageSize < 1) {
            return Backend.missing("pageIndex");
        }
        String me = driverId(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : state().orders) {
            if (me.equals(State.str(o, "driverId")) && inList(list, State.str(o, "orderState"))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> State.str(o, "useCarTime")).reversed());
        int from = Math.min((pageIndex - 1) * pageSize, found.size());
        return Backend.ok(found.subList(from, Math.min(from + pageSize, found.size())));
    }

    static JsonObject myOrder(Request r) {
        JsonObject o = state().find(state().orders, "orderId", r.text("orderId"));
        return o != null && driverId(r).equals(State.str(o, "driverId")) ? o : null;
    }

    static Backend.Reply orderDetail(Request r) {
        JsonObject o = myOrder(r);
        return o == null ? Backend.fail(NO_ORDER, "订单不存在") : Backend.ok(o);
    }

    // ---- intercity ------------------------------------------------------------------------------

    static JsonObject line(String from, String to) {
        for (JsonObject l : state().siteLines) {
            if (from.equals(State.str(l, "beginAdd")) && to.equals(State.str(l, "endAdd"))) {
                return l;
            }
        }
        return null;
    }

    /** Open stations, nearest first, and the first line from the nearest one. Coordinates ×1e6. */
    static Backend.Reply stationList(Request r) {
        final long lat;
        final long lng;
        try {
            lat = Long.parseLong(r.text("latitude"));
            lng = Long.parseLong(r.text("longitude"));
        } catch (NumberFormatException e) {
            return Backend.missing("latitude");
        }
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject s : state().stations) {
            if (s.get("state").getAsInt() == 1) {
                open.add(s);
            }
        }
        open.sort(Comparator.comparingDouble(s -> km(lat / 1e6, lng / 1e6,
                s.get("latitude").getAsDouble() / 1e6, s.get("longitude").getAsDouble() / 1e6)));
        JsonObject result = new JsonObject();
        result.add("siteList", Backend.GSON.toJsonTree(open));
        if (!open.isEmpty()) {
            String nearest = State.str(open.get(0), "intercityCityName");
            for (JsonObject l : state().siteLines) {
                if (nearest.equals(State.str(l, "beginAdd"))) {
                    result.add("siteLine", l);
                    break;
                }
            }
        }
        if (!result.has("siteLine")) {
            return Backend.fail("err05001", "附近暂无开通的城际线路");
        }
        return Backend.ok(result);
    }

    static Backend.Reply linePrice(Request r) {
        JsonObject l = line(r.text("intercityCityName1"), r.text("intercityCityName2"));
        return l == null ? Backend.fail("err05002", "该线路暂未开通") : Backend.ok(State.str(l, "cost"));
    }

    /** The driver's trip not yet ended: waiting (OS00004) or on the way (OS00005). */
    static JsonObject openTrip(String driverId) {
        for (JsonObject t : state().table("intercityDriverOrders")) {
            String s = State.str(t, "orderState");
            if (driverId.equals(State.str(t, "driverId")) && ("OS00004".equals(s) || "OS00005".equals(s))) {
                return t;
            }
        }
        return null;
    }

    static Backend.Reply publishTrip(Request r) {
        JsonObject d = Backend.me(r);
        String me = State.str(d, "driverId");
        if (d.get("isIntercityDriver") == null || d.get("isIntercityDriver").getAsInt() != 1) {
            return Backend.fail("err05003", "您不是城际司机");
        }
        String from = r.text("lineStartingPoint");
        String to = r.text("lineEndpoint");
        if (line(from, to) == null) {
            return Backend.fail("err05002", "该线路暂未开通");
        }
        if (openTrip(me) != null) {
            return Backend.fail("err05004", "您还有未结束的城际行程");
        }
        int seats = number(r, "freeSeats", -1);
        if (seats < 1) {
            return Backend.missing("freeSeats");
        }
        BigDecimal cost;
        try {
            cost = new BigDecimal(r.text("expectCost"));
        } catch (NumberFormatException e) {
            return Backend.missing("expectCost");
        }
        if (r.text("latestDepartureTime").isEmpty()) {
            return Backend.missing("latestDepartureTime");
        }
        List<JsonObject> trips = state().table("intercityDriverOrders");
        JsonObject t = new JsonObject();
        t.addProperty("driverOrderId", String.format("IDO%05d", trips.size() + 1));
        t.addProperty("lineStartingPoint", from);
        t.addProperty("lineEndpoint", to);
        t.addProperty("latestDepartureTime", r.text("latestDepartureTime"));
        t.addProperty("freeSeats", seats);
        t.addProperty("reservedSeats", 0);
        t.addProperty("expectCost", cost);
        t.addProperty("orderState", "OS00004");
        t.addProperty("orderType", "OT00011");
        for (String key : new String[]{"driverId", "driverNo", "driverName", "driverPhone", "carNumber", "carBrand"}) {
            t.addProperty(key, State.str(d, key));
        }
        t.addProperty("orderCarTypeName", State.str(d, "carTypeName"));
        t.addProperty("remark", r.text("remark"));
        t.addProperty("startLocation", r.text("startLocation"));
        t.addProperty("toPlace", r.text("toPlace"));
        for (String key : new String[]{"startLocationLongitude", "startLocationLatitude", "toPlaceLongitude", "toPlaceLatitude"}) {
            t.addProperty(key, number(r, key, 0));
        }
        t.addProperty("orderCreateTime", Backend.now());
        trips.add(t);
        return Backend.ok(t);
    }

    /** The open trip and its passengers with the asked application state (AS00001 asked, AS00002 joined). */
    static Backend.Reply myTrip(Request r) {
        JsonObject t = openTrip(driverId(r));
        if (t == null) {
            return Backend.fail("err05005", "您还没有发布城际行程");
        }
        String applicationState = r.text("applicationState");
        JsonArray passengers = new JsonArray();
        for (JsonObject c : state().table("intercityCustomerOrders")) {
            if (State.str(t, "driverOrderId").equals(State.str(c, "driverOrderId"))
                    && applicationState.equals(State.str(c, "applicationState"))) {
                passengers.add(c);
            }
        }
        JsonObject result = new JsonObject();
        result.add("driverOrder", t);
        result.add("customerOrderList", passengers);
        return Backend.ok(result);
    }

    /** A passenger's application to the driver's open trip, or null. */
    static JsonObject application(Request r, JsonObject trip) {
        JsonObject c = state().find(state().table("intercityCustomerOrders"), "customerOrderId", r.text("customerOrderId"));
        return c != null && trip != null && State.str(trip, "driverOrderId").equals(State.str(c, "driverOrderId")) ? c : null;
    }

    static Backend.Reply confirmPassenger(Request r) {
        JsonObject t = openTrip(driverId(r));
        JsonObject c = application(r, t);
        if (c == null) {
            return Backend.fail(NO_ORDER, "订单不存在");
        }
        if (!"AS00001".equals(State.str(c, "applicationState"))) {
            return Backend.fail(WRONG_STATE, "该乘客不在待确认状态");
        }
        int people = c.get("peopleNumber").getAsInt();
        int free = t.get("freeSeats").getAsInt();
        if (people > free) {
            return Backend.fail("err05006", "剩余座位不足");
        }
        t.addProperty("freeSeats", free - people);
        t.addProperty("reservedSeats", t.get("reservedSeats").getAsInt() + people);
        c.addProperty("applicationState", "AS00002");
        c.addProperty("joinOrCancelTime", Backend.now());
        return Backend.ok(c);
    }

    static Backend.Reply refusePassenger(Request r) {
        JsonObject c = application(r, openTrip(driverId(r)));
        if (c == null) {
            return Backend.fail(NO_ORDER, "订单不存在");
        }
        if (!"AS00001".equals(State.str(c, "applicationState"))) {
            return Backend.fail(WRONG_STATE, "该乘客不在待确认状态");
        }
        c.addProperty("applicationState", "AS00003");
        c.addProperty("joinOrCancelTime", Backend.now());
        return Backend.ok(c);
    }

    static JsonObject myTripById(Request r) {
        JsonObject t = openTrip(driverId(r));
        return t != null && State.str(t, "driverOrderId").equals(r.text("driverOrderId")) ? t : null;
    }

    static Backend.Reply freeSeats(Request r) {
        JsonObject t = myTripById(r);
        if (t == null) {
            return Backend.fail(NO_ORDER, "订单不存在");
        }
        int seats = number(r, "freeSeats", -1);
        if (seats < 0) {
            return Backend.fail("err05007", "座位数不正确");
        }
        t.addProperty("freeSeats", seats);
        return Backend.ok(t);
    }

    static Backend.Reply startTrip(Request r) {
        JsonObject t = myTripById(r);
        if (t == null) {
            return Backend.fail(NO_ORDER, "订单不存在");
        }
        if (!"OS00004".equals(State.str(t, "orderState"))) {
            return Backend.fail(WRONG_STATE, "行程已开始");
        }
        t.addProperty("orderState", "OS00005");
        t.addProperty("beginServiceTime", Backend.now());
        return Backend.ok(t);
    }

    static Backend.Reply endTrip(Request r) {
        JsonObject t = myTripById(r);
        if (t == null) {
            return Backend.fail(NO_ORDER, "订单不存在");
        }
        if (!"OS00005".equals(State.str(t, "orderState"))) {
            return Backend.fail(WRONG_STATE, "行程尚未开始");
        }
        t.addProperty("orderState", "OS00008");
        t.addProperty("endServiceTime", Backend.now());
        return Backend.ok(t);
    }

    // ---- nearby drivers, messages ---------------------------------------------------------------

    /** Degrees, or millionths of a degree as the orders keep them. */
    static double degrees(JsonObject p, String key) {
        double v = p.get(key).getAsDouble();
        return Math.abs(v) > 180 ? v / 1e6 : v;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Other drivers at work whose last known position is near the given point (degrees). */
    static Backend.Reply nearbyDrivers(Request r) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.text("latitude"));
            lng = Double.parseDouble(r.text("longitude"));
        } catch (NumberFormatException e) {
            return Backend.missing("latitude");
        }
        String me = driverId(r);
        // Seeded last positions first, then uploads in arrival order: the last one of a driver counts.
        List<JsonObject> points = new ArrayList<>(state().table("driverPositions"));
        points.addAll(state().positions);
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject d : state().drivers) {
            String id = State.str(d, "driverId");
            JsonObject last = null;
            for (JsonObject p : points) {
                if (id.equals(State.str(p, "driverId"))) {
                    last = p;
                }
            }
            if (last == null || id.equals(me) || "DS00001".equals(State.str(d, "driverState"))) {
                continue;
            }
            double dLat = degrees(last, "latitude");
            double dLng = degrees(last, "longitude");
            if (km(lat, lng, dLat, dLng) <= NEARBY_KM) {
                JsonObject car = new JsonObject();
                car.addProperty("driverId", id);
                car.addProperty("carNumber", State.str(d, "carNumber"));
                car.addProperty("carTypeName", State.str(d, "carTypeName"));
                car.addProperty("latitude", dLat);
                car.addProperty("longitude", dLng);
                near.add(car);
            }
        }
        return Backend.ok(near);
    }

    /** Messages to the driver or to every driver (no driverId), fixed ones first, then newest first. */
    static Backend.Reply messages(Request r) {
        String me = driverId(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : state().table("bouncedMessages")) {
            String to = State.str(m, "driverId");
            if (to.isEmpty() || to.equals(me)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject m) -> m.get("fixationBouncedState").getAsInt())
                .thenComparing(Comparator.comparing((JsonObject m) -> State.str(m, "creatTime")).reversed()));
        return Backend.ok(list);
    }

    // ---- leave and duty roster ------------------------------------------------------------------

    static final String PENDING = "LAS0001";
    static final String APPROVED = "LAS0002";
    static final String REFUSED = "LAS0003";
    static final String CANCELLED = "LAS0004";

    /** Reply in the shape the leave screens read: success and messages at the top level. */
    static Backend.Reply leaveReply(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty(success ? "successMessage" : "exceptionMessage", message);
        return new Backend.Reply(200, "application/json;charset=UTF-8", Backend.GSON.toJson(o));
    }

    static Backend.Reply leaveList(Request r) {
        String id = r.text("driverId");
        if (state().driver(id) == null) {
            return Backend.fail("err01004", "司机不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : state().table("driverLeaves")) {
            if (id.equals(State.str(l, "driverId"))) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparing((JsonObject l) -> State.str(l, "applicationTime")).reversed());
        return Backend.ok(list);
    }

    /** A pending or refused leave can be withdrawn, with a reason. */
    static Backend.Reply cancelLeave(Request r) {
        JsonObject l = state().find(state().table("driverLeaves"), "driverLeaveId", r.text("driverLeaveId"));
        if (l == null || !State.str(l, "driverId").equals(r.text("driverId"))) {
            return leaveReply(false, "请假记录不存在");
        }
        String s = State.str(l, "driverLeaveApplyState");
        if (!PENDING.equals(s) && !REFUSED.equals(s)) {
            return leaveReply(false, "该请假不能取消");
        }
        if (r.text("cancelApplicationReasion").isEmpty()) {
            return leaveReply(false, "请输入取消的原因");
        }
        l.addProperty("driverLeaveApplyState", CANCELLED);
        l.addProperty("cancelApplicationTime", Backend.now());
        l.addProperty("cancelApplicationReasion", r.text("cancelApplicationReasion"));
        return leaveReply(true, "取消成功");
    }

    /** Leave for one or more future days ("y-M-d", comma separated) that are not rest days. */
    static Backend.Reply askLeave(Request r) {
        String id = r.text("driverId");
        if (state().driver(id) == null) {
            return leaveReply(false, "司机不存在");
        }
        String reason = r.text("driverLeaveReason");
        if (reason.isEmpty()) {
            return leaveReply(false, "请输入请假的原因");
        }
        SimpleDateFormat in = new SimpleDateFormat("y-M-d");
        in.setLenient(false);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        String todayText = out.format(today.getTime());
        List<String> dates = new ArrayList<>();
        for (String text : r.text("leaveDates").split(",")) {
            Date date;
            try {
                date = in.parse(text.trim());
            } catch (ParseException e) {
                return leaveReply(false, "请选择请假日期");
            }
            String day = out.format(date);
            if (day.compareTo(todayText) <= 0) {
                return leaveReply(false, "只能为今天以后的日期请假");
            }
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            JsonObject shift = shiftOn(id, c);
            if (shift != null && "DSS0001".equals(State.str(shift, "scheduleState"))) {
                return leaveReply(false, day + " 是休息日，无需请假");
            }
            for (JsonObject l : state().table("driverLeaves")) {
                String s = State.str(l, "driverLeaveApplyState");
                if (id.equals(State.str(l, "driverId")) && day.equals(State.str(l, "scheduleDate"))
                        && (PENDING.equals(s) || APPROVED.equals(s))) {
                    return leaveReply(false, day + " 已申请过请假");
                }
            }
            dates.add(day);
        }
        List<JsonObject> leaves = state().table("driverLeaves");
        for (String day : dates) {
            JsonObject l = new JsonObject();
            l.addProperty("driverLeaveId", String.format("DL%05d", leaves.size() + 1));
            l.addProperty("driverId", id);
            l.addProperty("driverLeaveApplyState", PENDING);
            l.addProperty("applicationTime", Backend.now());
            l.addProperty("scheduleDate", day);
            l.addProperty("driverLeaveReason", reason);
            leaves.add(l);
        }
        return leaveReply(true, "请假申请已提交，请等待审核");
    }

    /**
     * The driver's shift on a day from the rotation (shiftRotations: startDate and the shifts repeated
     * from it), or null before its start; an approved leave shows on its day as 请假.
     */
    static JsonObject shiftOn(String driverId, Calendar day) {
        JsonObject rotation = state().find(state().table("shiftRotations"), "driverId", driverId);
        if (rotation == null) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        try {
            start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(State.str(rotation, "startDate")));
        } catch (ParseException e) {
            return null;
        }
        long days = Math.round((midnight(day) - midnight(start)) / 86400000.0);
        if (days < 0) {
            return null;
        }
        JsonArray shifts = rotation.getAsJsonArray("shifts");
        JsonObject shift = shifts.get((int) (days % shifts.size())).getAsJsonObject().deepCopy();
        shift.addProperty("scheduleYear", day.get(Calendar.YEAR));
        shift.addProperty("scheduleMonth", day.get(Calendar.MONTH) + 1);
        shift.addProperty("scheduleDay", day.get(Calendar.DAY_OF_MONTH));
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        for (JsonObject l : state().table("driverLeaves")) {
            if (driverId.equals(State.str(l, "driverId")) && date.equals(State.str(l, "scheduleDate"))
                    && APPROVED.equals(State.str(l, "driverLeaveApplyState"))) {
                shift.addProperty("shiftName", "请假");
                shift.addProperty("scheduleState", "DSS0001");
            }
        }
        return shift;
    }

    static long midnight(Calendar c) {
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return d.getTimeInMillis();
    }

    /** The roster of the last, this and the next month, day by day (the calendar switches between them). */
    static Backend.Reply roster(Request r) {
        String id = r.text("driverId");
        if (state().driver(id) == null) {
            return Backend.fail("err01004", "司机不存在");
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -1);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 2);
        List<JsonObject> list = new ArrayList<>();
        for (; midnight(day) < midnight(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            JsonObject shift = shiftOn(id, day);
            if (shift != null) {
                list.add(shift);
            }
        }
        return Backend.ok(list);
    }
}
