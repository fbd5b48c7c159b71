// Replacement for the app's back end, which can't be had here: the paths that give drivers cause for a
// push notification (see Push). The customer app is not part of this project: the /customer/ paths
// play its part (place, pay and cancel an order); /test/push stands for the operator console, which
// tells a driver of a grab result, a reassignment result or an order the customer changed, and shows
// what was sent to a driver and delivered.

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PushRoutes {

    /** Working drivers within this distance of the begin address are pushed a new order. */
    static final double PUSH_RADIUS_M = 5000;
    /** City speed for the expected trip duration. */
    static final double CITY_SPEED_M_PER_MIN = 500;

    static final String[] OPERATOR_TYPES = {"grabOrderSuccess", "grabOrderFailure", "reassignmentSuccess",
            "reassignmentFailure", "updatePushOrder"};

    private static int nextOrderNumber = 1;

    static void register() {
        Backend.open(Backend.API, "/customer/placeOrder.json", PushRoutes::placeOrder);
        Backend.open(Backend.API, "/customer/payOrder.json", PushRoutes::payOrder);
        Backend.open(Backend.API, "/customer/cancelOrder.json", PushRoutes::cancelOrder);
        Backend.open(Backend.API, "/test/push", PushRoutes::operatorPush);
    }

    /**
     * A customer orders a car: the order is stored (OS00001) and pushed to every working driver near
     * its begin address, each with his own distance to it (whole meters). The reply names those drivers.
     */
    static Backend.Reply placeOrder(Request r) {
        for (String name : new String[]{"customerId", "orderType", "orderBeginAddress"}) {
            if (r.text(name).isEmpty()) {
                return Backend.missing(name);
            }
        }
        JsonObject order = new JsonObject();
        for (String name : new String[]{"orderBeginAddressLatitude", "orderBeginAddressLongitude",
                "orderTargetAddressLatitude", "orderTargetAddressLongitude"}) {
            try {
                order.addProperty(name, Integer.parseInt(r.text(name)));
            } catch (NumberFormatException e) {
                return Backend.missing(name);
            }
        }
        String orderId;
        do {
            orderId = String.format("OC%05d", nextOrderNumber++);
        } while (Backend.state.find(Backend.state.orders, "orderId", orderId) != null);
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", orderId.substring(1));
        for (String name : new String[]{"customerId", "orderType", "orderBeginAddress", "orderTargetAddress",
                "passengerName", "passengerPhone", "passengerMessage"}) {
            order.addProperty(name, r.text(name));
        }
        JsonObject carType = Backend.state.carType(r.text("carTypeId"));
        if (carType != null) {
            order.addProperty("carTypeId", State.str(carType, "carTypeId"));
            order.addProperty("carTypeName", State.str(carType, "carTypeName"));
        }
        double trip = meters(order.get("orderBeginAddressLatitude").getAsInt(), order.get("orderBeginAddressLongitude").getAsInt(),
                order.get("orderTargetAddressLatitude").getAsInt(), order.get("orderTargetAddressLongitude").getAsInt());
        order.addProperty("expectDistance", Math.round(trip / 100) / 10.0);
        order.addProperty("expectDurationTime", (int) Math.ceil(trip / CITY_SPEED_M_PER_MIN));
        order.addProperty("orderState", "OS00001");
        order.addProperty("orderCreateTime", Backend.now());
        order.addProperty("useCarTime", Backend.now());
        Backend.state.orders.add(order);

        List<String> pushed = new ArrayList<>();
        for (JsonObject d : Backend.state.drivers) {
            int[] at = position(d);
            if ("DS00001".equals(State.str(d, "driverState")) || at == null) {
                continue;
            }
            double distance = meters(at[0], at[1], order.get("orderBeginAddressLatitude").getAsInt(),
                    order.get("orderBeginAddressLongitude").getAsInt());
            if (distance <= PUSH_RADIUS_M) {
                JsonObject forDriver = order.deepCopy();
                forDriver.addProperty("distance", String.valueOf(Math.round(distance)));
                Push.send(State.str(d, "driverId"), "pushOrder", "新订单", State.str(order, "orderBeginAddress"),
                        Backend.GSON.toJson(forDriver));
                pushed.add(State.str(d, "driverId"));
            }
        }
        JsonObject result = new JsonObject();
        result.add("order", order);
        result.add("pushedDriverIds", Backend.GSON.toJsonTree(pushed));
        return Backend.ok(result);
    }

    /** The customer pays an order awaiting payment (OS00007): it is done (OS00008), its driver is told. */
    static Backend.Reply payOrder(Request r) {
        JsonObject order = customersOrder(r);
        if (order == null) {
            return Backend.fail("err03001", "订单不存在");
        }
        if (!"OS00007".equals(State.str(order, "orderState"))) {
            return Backend.fail("err03002", "订单不是待支付状态");
        }
        order.addProperty("orderState", "OS00008");
        order.addProperty("orderPayTime", Backend.now());
        order.addProperty("orderPayType", r.text("orderPayType"));
        Push.send(State.str(order, "driverId"), "paySuccessful", "用户支付成功", State.str(order, "orderNo"), Backend.GSON.toJson(order));
        return Backend.ok(order);
    }

    /**
     * The customer cancels an order before the trip begins (OS00001 .. OS00004): it becomes OS00009 and
     * the driver who took it, if any, is told.
     */
    static Backend.Reply cancelOrder(Request r) {
        JsonObject order = customersOrder(r);
        if (order == null) {
            return Backend.fail("err03001", "订单不存在");
        }
        String s = State.str(order, "orderState");
        if (s.compareTo("OS00001") < 0 || s.compareTo("OS00004") > 0) {
            return Backend.fail("err03003", "订单已开始服务，不能取消");
        }
        order.addProperty("orderState", "OS00009");
        order.addProperty("orderCancelTime", Backend.now());
        order.addProperty("orderCancelReason", r.text("orderCancelReason"));
        if (!State.str(order, "driverId").isEmpty()) {
            Push.send(State.str(order, "driverId"), "cancelOrder", "用户取消订单", State.str(order, "orderNo"), Backend.GSON.toJson(order));
        }
        return Backend.ok(order);
    }

    /**
     * Stands for the operator console (local only). With a type (one of OPERATOR_TYPES): tells the driver
     * about the order. Without: the notifications sent to the driver, with their delivery state.
     */
    static Backend.Reply operatorPush(Request r) {
        if (!r.local) {
            return new Backend.Reply(403, "text/plain;charset=UTF-8", "local only");
        }
        String type = r.text("type");
        if (type.isEmpty()) {
            List<JsonObject> sent = new ArrayList<>();
            for (JsonObject n : Backend.state.table("pushNotifications")) {
                if (r.text("driverId").equals(State.str(n, "driverId"))) {
                    sent.add(n);
                }
            }
            return Backend.ok(sent);
        }
        if (!java.util.Arrays.asList(OPERATOR_TYPES).contains(type)) {
            return Backend.missing("type");
        }
        JsonObject driver = Backend.state.driver(r.text("driverId"));
        JsonObject order = Backend.state.find(Backend.state.orders, "orderId", r.text("orderId"));
        if (driver == null || order == null) {
            return Backend.fail("err03001", "司机或订单不存在");
        }
        Push.send(State.str(driver, "driverId"), type, r.text("title"), State.str(order, "orderNo"), Backend.GSON.toJson(order));
        return Backend.ok(order);
    }

    /** The order given by orderId if it is the one of customerId. */
    private static JsonObject customersOrder(Request r) {
        JsonObject order = Backend.state.find(Backend.state.orders, "orderId", r.text("orderId"));
        return order == null || !r.text("customerId").equals(State.str(order, "customerId")) ? null : order;
    }

    /** A driver's last uploaded position, else his home address; null when neither is known. */
    private static int[] position(JsonObject driver) {
        String driverId = State.str(driver, "driverId");
        for (int i = Backend.state.positions.size() - 1; i >= 0; i--) {
            JsonObject p = Backend.state.positions.get(i);
            if (driverId.equals(State.str(p, "driverId"))) {
                return new int[]{new BigDecimal(State.str(p, "latitude")).intValue(), new BigDecimal(State.str(p, "longitude")).intValue()};
            }
        }
        if (State.str(driver, "driverHomeAddressLatitude").isEmpty() || State.str(driver, "driverHomeAddressLongitude").isEmpty()) {
            return null;
        }
        return new int[]{driver.get("driverHomeAddressLatitude").getAsInt(), driver.get("driverHomeAddressLongitude").getAsInt()};
    }

    /** Great-circle distance of two points given in millionths of a degree. */
    static double meters(int lat1, int lon1, int lat2, int lon2) {
        double p1 = Math.toRadians(lat1 / 1e6), p2 = Math.toRadians(lat2 / 1e6);
        double dp = p2 - p1, dl = Math.toRadians((lon2 - lon1) / 1e6);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
