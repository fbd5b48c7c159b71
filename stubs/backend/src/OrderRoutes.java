// Replacement for the app's back end, which can't be had here: the order in progress. Grabbing a
// pushed order, the service steps (pick up, arrive at the start, start service, live fare, stop
// charging, end service), the fare, cash and QR payment, the driver's changes to an order,
// cancelling and reassignment. Fares come from the "tariffs" table of seed-orders.json:
// startPrice + perKm * km + perMinute * minutes (+ the extra fees the driver types at the end).
// Order states: OS00001 waiting, OS00002 taken, OS00003 picking up, OS00004 at the start,
// OS00005 in service, OS00006 arrived, OS00007 to be paid, OS00008 paid, OS00009 cancelled.

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderRoutes {

    static void register() {
        Backend.session(Backend.API, "/orderService/d_grabOrder.json", OrderRoutes::grab);
        Backend.session(Backend.API, "/orderService/d_serviceOrder.json", OrderRoutes::serviceOrder);
        Backend.session(Backend.API, "/orderService/d_pickCustomer.json", r -> step(r, "OS00002", "OS00003", null));
        Backend.session(Backend.API, "/orderService/d_arriveBeginAddress.json", r -> step(r, "OS00003", "OS00004", "arriveBeginAddressTime"));
        Backend.session(Backend.API, "/orderService/d_startService.json", OrderRoutes::startService);
        Backend.session(Backend.API, "/orderService/d_updateRealCost.json", OrderRoutes::updateRealCost);
        Backend.session(Backend.API, "/orderService/d_stopCharging.json", OrderRoutes::stopCharging);
        Backend.session(Backend.API, "/orderService/d_getRealTotalCost.json", OrderRoutes::realTotalCost);
        Backend.session(Backend.API, "/orderService/d_endService.json", OrderRoutes::endService);
        Backend.session(Backend.API, "/orderService/d_cashReceipts.json", OrderRoutes::cashReceipts);
        Backend.session(Backend.API, "/orderService/d_updateOrderInfo.json", OrderRoutes::updateOrderInfo);
        Backend.session(Backend.API, "/cancelOrder/c_cancelOrder.json", OrderRoutes::cancelOrder);
        Backend.session(Backend.API, "/orderService/d_getReformistReason.json", r -> Backend.ok(Backend.state.table("reformistReasons")));
        Backend.session(Backend.API, "/orderService/d_orderReformist.json", OrderRoutes::reformist);
        // The page behind the payment QR code: the passenger pays the order there (no driver session).
        Backend.open(Backend.API, "/pay/pay.jsp", OrderRoutes::pay);
    }

    static JsonObject order(String orderId) {
        return Backend.state.find(Backend.state.orders, "orderId", orderId);
    }

    /** The order of the request if it is the driver's own, else null. */
    static JsonObject myOrder(Request r) {
        JsonObject o = order(r.text("orderId"));
        return o != null && r.session.driverId.equals(State.str(o, "driverId")) ? o : null;
    }

    static Backend.Reply notMine() {
        return Backend.fail("err03001", "订单不存在");
    }

    static Backend.Reply wrongState(JsonObject o) {
        return Backend.fail("err03002", "订单状态已改变");
    }

    /** Why a step on the driver's order is refused: not his order, or not in the given state; null if allowed. */
    static Backend.Reply refusal(JsonObject o, String state) {
        if (o == null) {
            return notMine();
        }
        return state.equals(State.str(o, "orderState")) ? null : wrongState(o);
    }

    static void push(String driverId, String type, String title, String message, JsonObject o) {
        Push.send(driverId, type, title, message, o == null ? "" : Backend.GSON.toJson(o));
    }

    /** The first driver to grab a waiting order gets it; any later grab fails. */
    static Backend.Reply grab(Request r) {
        JsonObject d = Backend.me(r);
        String driverId = State.str(d, "driverId");
        JsonObject o = order(r.text("orderId"));
        if (o == null) {
            return notMine();
        }
        if (!"OS00001".equals(State.str(o, "orderState")) || !Backend.state.unfinishedOrders(driverId).isEmpty()) {
            push(driverId, "grabOrderFailure", "抢单失败", "订单已被他人抢走", o);
            return Backend.fail("err03003", "抢单失败");
        }
        o.addProperty("driverId", driverId);
        o.addProperty("driverName", State.str(d, "driverName"));
        o.addProperty("driverPhone", State.str(d, "driverPhone"));
        o.addProperty("carNumber", State.str(d, "carNumber"));
        o.addProperty("acceptOrderCarTypeName", State.str(d, "carTypeName"));
        o.addProperty("orderState", "OS00002");
        o.addProperty("orderAcceptedTime", Backend.now());
        d.addProperty("driverState", "DS00003");
        push(driverId, "grabOrderSuccess", "抢单成功", "请尽快去接乘客", o);
        return Backend.ok(State.str(o, "orderId"));
    }

    /** The driver's order in progress (taken up to arrived). */
    static Backend.Reply serviceOrder(Request r) {
        List<JsonObject> list = Backend.state.unfinishedOrders(r.session.driverId);
        return list.isEmpty() ? Backend.fail("err03004", "没有进行中的订单") : Backend.ok(list.get(0));
    }

    static Backend.Reply step(Request r, String from, String to, String timeField) {
        JsonObject o = myOrder(r);
        Backend.Reply refused = refusal(o, from);
        if (refused != null) {
            return refused;
        }
        o.addProperty("orderState", to);
        if (timeField != null) {
            o.addProperty(timeField, Backend.now());
        }
        return Backend.ok(true);
    }

    static Backend.Reply startService(Request r) {
        JsonObject o = myOrder(r);
        Backend.Reply refused = refusal(o, "OS00004");
        if (refused != null) {
            return refused;
        }
        o.addProperty("orderState", "OS00005");
        o.addProperty("beginServiceTime", Backend.now());
        o.addProperty("realBeginAddress", r.text("realBeginAddress").trim());
        o.addProperty("realBeginAddressLatitude", intOf(r.text("realBeginAddressLatitude")));
        o.addProperty("realBeginAddressLongitude", intOf(r.text("realBeginAddressLongitude")));
        price(o, BigDecimal.ZERO, 0, BigDecimal.ZERO);
        return Backend.ok(o);
    }

    /** Live fare: the distance driven so far as the app measured it, the time since the start. */
    static Backend.Reply updateRealCost(Request r) {
        JsonObject o = myOrder(r);
        Backend.Reply refused = refusal(o, "OS00005");
        if (refused != null) {
            return refused;
        }
        BigDecimal km = number(r.text("realDistance"));
        if (km == null) {
            return Backend.missing("realDistance");
        }
        price(o, km, minutesSince(State.str(o, "beginServiceTime")), BigDecimal.ZERO);
        return Backend.ok(o);
    }

    static Backend.Reply stopCharging(Request r) {
        JsonObject o = myOrder(r);
        Backend.Reply refused = refusal(o, "OS00005");
        if (refused != null) {
            return refused;
        }
        BigDecimal km = number(r.text("realDistance"));
        BigDecimal minutes = number(r.text("realDurationTime"));
        if (km == null || minutes == null) {
            return Backend.missing(km == null ? "realDistance" : "realDurationTime");
        }
        price(o, km, minutes.intValue(), BigDecimal.ZERO);
        o.addProperty("orderState", "OS00006");
        o.addProperty("endServiceTime", Backend.now());
        o.addProperty("realEndAddress", r.text("realEndAddress"));
        o.addProperty("realEndAddressLatitude", intOf(r.text("realEndAddressLatitude")));
        o.addProperty("realEndAddressLongtidute", intOf(r.text("realEndAddressLongtidute")));
        JsonObject result = new JsonObject();
        // An order placed by a customer has no quoted fare: its tariff's fare for the expected trip.
        result.addProperty("expectCost", o.has("expectCost") ? o.get("expectCost").getAsBigDecimal()
                : fare(o, o.get("expectDistance").getAsBigDecimal(), o.get("expectDurationTime").getAsInt(), BigDecimal.ZERO));
        result.addProperty("orderCustomerWalletMoney", walletBalance(o));
        return Backend.ok(result);
    }

    /** The fare for the distance and time typed at the end plus the extra fees; nothing is stored. */
    static Backend.Reply realTotalCost(Request r) {
        JsonObject o = myOrder(r);
        if (o == null) {
            return notMine();
        }
        BigDecimal km = number(r.text("realDistance"));
        BigDecimal minutes = number(r.text("realDurationTime"));
        BigDecimal extras = extras(r);
        if (km == null || minutes == null || extras == null) {
            return Backend.fail("err03005", "费用格式不正确");
        }
        JsonObject copy = o.deepCopy();
        price(copy, km, minutes.intValue(), extras);
        return Backend.ok(copy);
    }

    /** Ends the service with the fees typed; the fare is the server's own. flag "0": the driver stops taking orders. */
    static Backend.Reply endService(Request r) {
        JsonObject o = myOrder(r);
        Backend.Reply refused = refusal(o, "OS00006");
        if (refused != null) {
            return refused;
        }
        BigDecimal km = number(r.text("realDistance"));
        BigDecimal minutes = number(r.text("realDurationTime"));
        BigDecimal extras = extras(r);
        if (km == null || minutes == null || extras == null) {
            return Backend.fail("err03005", "费用格式不正确");
        }
        for (String fee : new String[]{"hightBridgeCost", "parkingCost", "cleaningCost", "otherCost"}) {
            o.addProperty(fee, number(r.text(fee)));
        }
        price(o, km, minutes.intValue(), extras);
        o.addProperty("orderState", "OS00007");
        Backend.me(r).addProperty("driverState", "0".equals(r.text("flag")) ? "DS00001" : "DS00002");
        return Backend.ok(State.str(o, "orderId"));
    }

    static Backend.Reply cashReceipts(Request r) {
        JsonObject o = myOrder(r);
        Backend.Reply refused = refusal(o, "OS00007");
        if (refused != null) {
            return refused;
        }
        paid(o, "现金");
        return Backend.ok(true);
    }

    /** The passenger pays the shown amount through the QR code page; the driver is told by push. */
    static Backend.Reply pay(Request r) {
        JsonObject o = order(r.text("orderId"));
        BigDecimal money = number(r.text("money"));
        if (o == null || money == null) {
            return Backend.fail("err03001", "订单不存在");
        }
        if (!"OS00007".equals(State.str(o, "orderState"))) {
            return wrongState(o);
        }
        if (money.compareTo(o.get("realCostTotal").getAsBigDecimal()) != 0) {
            return Backend.fail("err03006", "支付金额与订单金额不符");
        }
        paid(o, "扫码支付");
        push(State.str(o, "driverId"), "paySuccessful", "支付成功", "乘客已支付" + money + "元", o);
        return Backend.ok(o);
    }

    static void paid(JsonObject o, String payType) {
        o.addProperty("realPayTotal", o.get("realCostTotal").getAsBigDecimal());
        o.addProperty("orderPayType", payType);
        o.addProperty("orderPayTime", Backend.now());
        o.addProperty("orderState", "OS00008");
    }

    /** Fields sent empty stay as they are. */
    static Backend.Reply updateOrderInfo(Request r) {
        JsonObject o = myOrder(r);
        if (o == null) {
            return notMine();
        }
        String phone = r.text("customerPhone");
        if (!phone.isEmpty() && !Backend.PHONE.matcher(phone).matches()) {
            return Backend.fail("err01013", "手机号格式不正确");
        }
        if (!r.text("orderTargetAddress").isEmpty()) {
            o.addProperty("orderTargetAddress", r.text("orderTargetAddress"));
            o.addProperty("orderTargetAddressLatitude", intOf(r.text("orderTargetAddressLatitude")));
            o.addProperty("orderTargetAddressLongitude", intOf(r.text("orderTargetAddressLongitude")));
        }
        if (!phone.isEmpty()) {
            o.addProperty("passengerPhone", phone);
        }
        if (!r.text("customerName").isEmpty()) {
            o.addProperty("passengerName", r.text("customerName"));
        }
        return Backend.ok(true);
    }

    /** A custom-car order may be cancelled until the service starts. */
    static Backend.Reply cancelOrder(Request r) {
        JsonObject o = myOrder(r);
        if (o == null) {
            return notMine();
        }
        String s = State.str(o, "orderState");
        if (s.compareTo("OS00005") >= 0) {
            return wrongState(o);
        }
        o.addProperty("orderState", "OS00009");
        o.addProperty("orderCancelReason", r.text("orderReturnReson"));
        o.addProperty("orderCancelTime", Backend.now());
        Backend.me(r).addProperty("driverState", "DS00002");
        return Backend.ok(true);
    }

    /**
     * One reassignment per order, while it is only taken: the order goes to a free driver of the same
     * car type (on duty, nothing in progress) who is told by a pushed order; with none the attempt
     * fails. The asking driver learns the result by push.
     */
    static Backend.Reply reformist(Request r) {
        JsonObject o = myOrder(r);
        if (o == null) {
            return notMine();
        }
        if (r.text("orderReformistReason").isEmpty()) {
            return Backend.missing("orderReformistReason");
        }
        if (!"OS00002".equals(State.str(o, "orderState")) || o.has("isReassignmentOrder") && o.get("isReassignmentOrder").getAsInt() == 1) {
            return Backend.fail("err03007", "该订单不能再改派");
        }
        JsonObject me = Backend.me(r);
        String myId = State.str(me, "driverId");
        o.addProperty("isReassignmentOrder", 1);
        o.addProperty("orderReformistReason", r.text("orderReformistReason"));
        JsonObject other = null;
        for (JsonObject d : Backend.state.drivers) {
            String id = State.str(d, "driverId");
            if (!id.equals(myId) && "DS00002".equals(State.str(d, "driverState"))
                    && State.str(d, "carTypeName").equals(State.str(me, "carTypeName"))
                    && Backend.state.unfinishedOrders(id).isEmpty()) {
                other = d;
                break;
            }
        }
        if (other == null) {
            o.addProperty("reassignmentState", 2);
            push(myId, "reassignmentFailure", "改派失败", "附近没有可接单的司机", o);
            return Backend.ok(null);
        }
        o.addProperty("reassignmentState", 1);
        o.addProperty("driverId", State.str(other, "driverId"));
        o.addProperty("driverName", State.str(other, "driverName"));
        o.addProperty("driverPhone", State.str(other, "driverPhone"));
        o.addProperty("carNumber", State.str(other, "carNumber"));
        other.addProperty("driverState", "DS00003");
        me.addProperty("driverState", "DS00002");
        push(myId, "reassignmentSuccess", "改派成功", "订单已改派给其他司机", o);
        push(State.str(other, "driverId"), "pushOrder", "改派订单", State.str(o, "orderBeginAddress"), o);
        return Backend.ok(null);
    }

    // ---- fares ----------------------------------------------------------------------------------

    /** Sets the real distance, duration and total of the order from its car type's tariff. */
    static void price(JsonObject o, BigDecimal km, int minutes, BigDecimal extras) {
        o.addProperty("realDistance", km.setScale(2, RoundingMode.HALF_UP));
        o.addProperty("realDurationTime", minutes);
        o.addProperty("realCostTotal", fare(o, km, minutes, extras));
    }

    /** The fare of the order's car type for that distance and time, plus the extra fees. */
    static BigDecimal fare(JsonObject o, BigDecimal km, int minutes, BigDecimal extras) {
        String carType = State.str(o, "acceptOrderCarTypeName");
        JsonObject t = Backend.state.find(Backend.state.table("tariffs"), "carTypeName", carType.isEmpty() ? State.str(o, "carTypeName") : carType);
        return t.get("startPrice").getAsBigDecimal()
                .add(t.get("perKm").getAsBigDecimal().multiply(km))
                .add(t.get("perMinute").getAsBigDecimal().multiply(BigDecimal.valueOf(minutes)))
                .add(extras)
                .setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal extras(Request r) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String fee : new String[]{"hightBridgeCost", "parkingCost", "cleaningCost", "otherCost"}) {
            BigDecimal v = number(r.text(fee).isEmpty() ? "0" : r.text(fee));
            if (v == null) {
                return null;
            }
            sum = sum.add(v);
        }
        return sum;
    }

    static BigDecimal walletBalance(JsonObject o) {
        return o.has("walletAccountAvaliableBalance") ? o.get("walletAccountAvaliableBalance").getAsBigDecimal() : BigDecimal.ZERO;
    }

    static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int intOf(String text) {
        BigDecimal v = number(text);
        return v == null ? 0 : v.intValue();
    }

    static int minutesSince(String time) {
        if (time.isEmpty()) {
            return 0;
        }
        try {
            long ms = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return (int) Math.max(0, ms / 60000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
