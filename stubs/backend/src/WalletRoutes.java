// Replacement for the app's back end, which can't be had here: the wallet, withdrawal, turnover
// statistics and recharge paths. Every answer is computed from the state: the driver's wallet entries
// (table walletEntries: amount, dealType, date), the finished orders, the customers and the recharge rate.
//
// Deal types of a wallet entry: 2 online fare (paid into the wallet), 3 cash fare (the driver keeps the
// cash), 4 platform commission, 10 withdrawal; 5..9 are other credits. Detail type 1 is the fare total
// (2 and 3). Available balance = credits (2, 5..9) - commission (4) - withdrawals (10). The wallet
// overview's ten deal amounts are the totals of deal types 1..10 (1 = the fare total).

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletRoutes {

    static final String WITHDRAWAL = "10";

    static void register() {
        // Calls the app makes without its session cookie: the driver is the one named by driverId.
        Backend.open(Backend.API, "/driverWalletAccount/d_getDriverWalletInfo.json", WalletRoutes::overview);
        Backend.open(Backend.API, "/driverWalletAccount/d_getAvailableBlanceOfDrive.json", WalletRoutes::availableBalance);
        Backend.open(Backend.API, "/driverWalletAccount/d_getSpecialCarDriverWallet.json", WalletRoutes::salary);
        Backend.open(Backend.API, "/driverWalletAccount/d_getDriverWalletDetailWithType.json", WalletRoutes::detailByType);
        Backend.open(Backend.API, "/driverWalletAccountHistory/d_getFindDriverWalletHistory.json", WalletRoutes::deals);
        Backend.open(Backend.API, "/transfer/alipayToUser.json", WalletRoutes::withdrawAlipay);

        Backend.session(Backend.API, "/driverOrderOpSt/d_driverOperationStatisticsOrder.json", WalletRoutes::turnoverOrders);
        Backend.session(Backend.API, "/driverOrderOpSt/d_driverOperationStatistics.json", WalletRoutes::turnoverTotal);
        Backend.session(Backend.API, "/operationMiscellaneous/getWalletRechargeDiscountRate.json", WalletRoutes::rechargeRate);
        Backend.session(Backend.API, "/customer/d_customerDetail.json", WalletRoutes::customer);
        Backend.session(Backend.API, "/pay/d_aliPay.json", r -> recharge(r, "alipay"));
        Backend.session(Backend.API, "/pay/d_wechatPay.json", r -> recharge(r, "wechat"));
        Backend.session(Backend.API, "/pay/d_netcomPay.json", r -> recharge(r, "cmb"));
    }

    /** Seed entries given as monthsAgo/day/time get their date when the wallet is first read. */
    static void dateSeededEntries() {
        for (JsonObject e : Backend.state.walletEntries) {
            if (e.has("monthsAgo") && !e.has("paymentTime")) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, -e.get("monthsAgo").getAsInt());
                c.set(Calendar.DAY_OF_MONTH, Math.min(e.get("day").getAsInt(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                e.addProperty("paymentTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + State.str(e, "time"));
            }
        }
    }

    // ---- wallet ---------------------------------------------------------------------------------

    static List<JsonObject> entries(String driverId) {
        dateSeededEntries();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : Backend.state.walletEntries) {
            if (driverId.equals(State.str(e, "driverId"))) {
                list.add(e);
            }
        }
        // Newest first.
        list.sort(Comparator.comparing((JsonObject e) -> State.str(e, "paymentTime")).reversed());
        return list;
    }

    static boolean ofDetailType(JsonObject e, String detailType) {
        String t = State.str(e, "dealType");
        return "1".equals(detailType) ? "2".equals(t) || "3".equals(t) : t.equals(detailType);
    }

    static BigDecimal money(JsonObject e) {
        return new BigDecimal(State.str(e, "actualMoney"));
    }

    static BigDecimal total(List<JsonObject> entries, String detailType) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject e : entries) {
            if (ofDetailType(e, detailType)) {
                sum = sum.add(money(e));
            }
        }
        return sum;
    }

    static boolean isDebit(String dealType) {
        return "4".equals(dealType) || WITHDRAWAL.equals(dealType);
    }

    static BigDecimal available(String driverId) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject e : entries(driverId)) {
            String t = State.str(e, "dealType");
            if (isDebit(t)) {
                balance = balance.subtract(money(e));
            } else if (!"3".equals(t)) {
                balance = balance.add(money(e));
            }
        }
        return balance;
    }

    /** The driver named by the driverId parameter, or null. */
    static JsonObject driver(Request r) {
        return Backend.state.driver(r.text("driverId"));
    }

    static Backend.Reply noDriver() {
        return Backend.fail("err03001", "司机不存在");
    }

    static Backend.Reply overview(Request r) {
        JsonObject d = driver(r);
        if (d == null) {
            return noDriver();
        }
        List<JsonObject> entries = entries(State.str(d, "driverId"));
        BigDecimal available = available(State.str(d, "driverId"));
        JsonObject w = new JsonObject();
        w.addProperty("walletAccountBalance", available);
        w.addProperty("walletAccountFreezingBalance", 0);
        w.addProperty("walletAccountAvaliableBalance", available);
        String[] slots = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten"};
        for (int i = 0; i < slots.length; i++) {
            w.addProperty("walletAccountDealAmount" + slots[i], total(entries, String.valueOf(i + 1)));
        }
        return Backend.ok(w);
    }

    static Backend.Reply availableBalance(Request r) {
        JsonObject d = driver(r);
        if (d == null) {
            return noDriver();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("withDrawalAmount", available(State.str(d, "driverId")));
        return Backend.ok(result);
    }

    /** Deal history, newest first, pages of pageSize counted from pageIndex 1; debits carry a minus sign. */
    static Backend.Reply deals(Request r) {
        JsonObject d = driver(r);
        if (d == null) {
            return noDriver();
        }
        int size;
        int index;
        try {
            size = Integer.parseInt(r.text("pageSize"));
            index = Integer.parseInt(r.text("pageIndex"));
        } catch (NumberFormatException e) {
            return Backend.missing("pageSize/pageIndex");
        }
        if (size < 1 || index < 1) {
            return Backend.missing("pageSize/pageIndex");
        }
        List<JsonObject> entries = entries(State.str(d, "driverId"));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(entries.size(), index * size); i++) {
            JsonObject row = entries.get(i).deepCopy();
            if (isDebit(State.str(row, "dealType"))) {
                row.addProperty("actualMoney", "-" + State.str(row, "actualMoney"));
            }
            page.add(row);
        }
        return Backend.ok(page);
    }

    /** The entries of one detail type in the keys the detail list reads. */
    static Backend.Reply detailByType(Request r) {
        JsonObject d = driver(r);
        if (d == null) {
            return noDriver();
        }
        String detailType = r.text("detailType");
        if (detailType.isEmpty()) {
            return Backend.missing("detailType");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject e : entries(State.str(d, "driverId"))) {
            if (ofDetailType(e, detailType)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_type", State.str(e, "orderType"));
                row.put("submit_cost_time", State.str(e, "paymentTime"));
                row.put("real_cost_total", State.str(e, "actualMoney"));
                rows.add(row);
            }
        }
        return Backend.ok(rows);
    }

    static Backend.Reply withdrawAlipay(Request r) {
        JsonObject d = driver(r);
        if (d == null) {
            return noDriver();
        }
        String account = r.text("alipayAccount");
        if (account.isEmpty()) {
            return Backend.missing("alipayAccount");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.text("withdrawalAmount"));
        } catch (NumberFormatException e) {
            return Backend.fail("err03002", "提现金额不正确");
        }
        if (amount.signum() <= 0) {
            return Backend.fail("err03002", "提现金额不正确");
        }
        String driverId = State.str(d, "driverId");
        if (amount.compareTo(available(driverId)) > 0) {
            return Backend.fail("err03003", "提现金额超过可用余额");
        }
        JsonObject e = new JsonObject();
        e.addProperty("walletAccountId", "W" + driverId.substring(1) + "-" + (Backend.state.walletEntries.size() + 1));
        e.addProperty("driverId", driverId);
        e.addProperty("dealType", WITHDRAWAL);
        e.addProperty("actualMoney", amount.toPlainString());
        e.addProperty("alipayAccount", account);
        e.addProperty("paymentTime", Backend.now());
        Backend.state.walletEntries.add(e);
        return Backend.ok(e);
    }

    // ---- salaried driver ------------------------------------------------------------------------

    /**
     * Income of a salaried driver for one month: month is 1..12 of the last twelve months. Pay = base salary + commission rate x
     * fare income; the personal income tax is taken monthly above 5000.
     */
    static Backend.Reply salary(Request r) {
        JsonObject d = driver(r);
        if (d == null) {
            return noDriver();
        }
        int month;
        try {
            month = Integer.parseInt(r.text("month"));
        } catch (NumberFormatException e) {
            return Backend.missing("month");
        }
        if (month < 1 || month > 12) {
            return Backend.missing("month");
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        if (month >= now.get(Calendar.MONTH) + 1) {
            year--;
        }
        String prefix = String.format("%04d-%02d-", year, month);
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject e : entries(State.str(d, "driverId"))) {
            if (State.str(e, "paymentTime").startsWith(prefix) && ofDetailType(e, "1")) {
                income = income.add(money(e));
            }
        }
        BigDecimal base = decimal(d, "driverBaseSalary");
        BigDecimal commission = income.multiply(decimal(d, "driverCommissionRate"));
        BigDecimal pay = base.add(commission);
        BigDecimal tax = incomeTax(pay);

        Map<String, Object> driverInfo = new LinkedHashMap<>();
        for (String key : new String[]{"driverName", "mainOrDeputyDriverName", "carNumber", "joinCompanyName", "driverRegTime"}) {
            driverInfo.put(key, State.str(d, key));
        }
        // The app reads every value as a string.
        Map<String, Object> walletInfo = new LinkedHashMap<>();
        walletInfo.put("driverTotalIncome", text(income));
        walletInfo.put("driverBaseSalary", text(base));
        walletInfo.put("driverCommissionAmount", text(commission));
        walletInfo.put("driverPersonalIncomeTax", text(tax));
        walletInfo.put("driverTotalSalary", text(pay));
        walletInfo.put("driverRealSalary", text(pay.subtract(tax)));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("driverInfo", driverInfo);
        result.put("walletInfo", walletInfo);
        return Backend.ok(result);
    }

    static BigDecimal decimal(JsonObject o, String key) {
        String v = State.str(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Monthly brackets above the 5000 allowance: upper bound, rate in percent, quick deduction. */
    static final int[][] TAX = {{3000, 3, 0}, {12000, 10, 210}, {25000, 20, 1410}, {35000, 25, 2660},
            {55000, 30, 4410}, {80000, 35, 7160}, {Integer.MAX_VALUE, 45, 15160}};

    static BigDecimal incomeTax(BigDecimal pay) {
        BigDecimal taxable = pay.subtract(new BigDecimal(5000));
        if (taxable.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        for (int[] b : TAX) {
            if (taxable.compareTo(new BigDecimal(b[0])) <= 0) {
                return taxable.multiply(new BigDecimal(b[1])).divide(new BigDecimal(100)).subtract(new BigDecimal(b[2]));
            }
        }
        throw new IllegalStateException();
    }

    // ---- turnover statistics --------------------------------------------------------------------

    /** The driver's finished orders (OS00007, OS00008) that ended between startDate and endDate, newest first. */
    static List<JsonObject> finishedOrders(Request r) {
        String driverId = r.session.driverId;
        String start = r.text("startDate");
        String end = r.text("endDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Backend.state.orders) {
            String state = State.str(o, "orderState");
            String day = State.str(o, "endServiceTime");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (driverId.equals(State.str(o, "driverId")) && ("OS00007".equals(state) || "OS00008".equals(state))
                    && !day.isEmpty() && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> State.str(o, "endServiceTime")).reversed());
        return list;
    }

    static Backend.Reply turnoverOrders(Request r) {
        int size;
        int index;
        try {
            size = Integer.parseInt(r.text("pageSize"));
            index = Integer.parseInt(r.text("pageIndex"));
        } catch (NumberFormatException e) {
            return Backend.missing("pageSize/pageIndex");
        }
        if (size < 1 || index < 1) {
            return Backend.missing("pageSize/pageIndex");
        }
        List<JsonObject> orders = finishedOrders(r);
        return Backend.ok(orders.subList(Math.min(orders.size(), (index - 1) * size), Math.min(orders.size(), index * size)));
    }

    static Backend.Reply turnoverTotal(Request r) {
        BigDecimal sum = BigDecimal.ZERO;
        List<JsonObject> orders = finishedOrders(r);
        for (JsonObject o : orders) {
            sum = sum.add(decimal(o, "realCostTotal"));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("realCostTotal", sum);
        result.put("orderCount", orders.size());
        return Backend.ok(result);
    }

    // ---- recharge -------------------------------------------------------------------------------

    static JsonObject rate() {
        List<JsonObject> rates = Backend.state.table("walletRechargeRates");
        return rates.isEmpty() ? null : rates.get(0);
    }

    static Backend.Reply rechargeRate(Request r) {
        JsonObject rate = rate();
        return rate == null ? Backend.fail("err04003", "暂无充值倍率") : Backend.ok(rate);
    }

    static JsonObject customerByAccount(String account) {
        List<JsonObject> customers = Backend.state.table("customers");
        JsonObject c = Backend.state.find(customers, "loginAccount", account);
        return c != null ? c : Backend.state.find(customers, "customerPhone", account);
    }

    static Backend.Reply customer(Request r) {
        String account = r.text("loginAccount");
        if (account.isEmpty()) {
            return Backend.missing("loginAccount");
        }
        JsonObject c = customerByAccount(account);
        if (c == null) {
            return Backend.fail("err04001", "该用户不存在");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"customerId", "customerName", "customerSex", "walletAccountBalance"}) {
            if (c.has(key)) {
                info.add(key, c.get(key));
            }
        }
        return Backend.ok(info);
    }

    /**
     * A recharge order for the customer, waiting for payment (state unpaid): the amount paid, the amount
     * credited (rate applied from 100 on) and what the chosen payment service needs to start paying.
     * Nothing here marks it paid: the payment services are not reached from this machine.
     */
    static Backend.Reply recharge(Request r, String payWay) {
        JsonObject c = Backend.state.find(Backend.state.table("customers"), "customerId", r.text("customerId"));
        if (c == null) {
            return Backend.fail("err04001", "该用户不存在");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.text("networkPaymentAmount"));
        } catch (NumberFormatException e) {
            return Backend.fail("err04002", "充值金额不正确");
        }
        if (amount.signum() <= 0) {
            return Backend.fail("err04002", "充值金额不正确");
        }
        JsonObject rate = rate();
        BigDecimal credited = amount.compareTo(new BigDecimal(100)) >= 0 && rate != null
                ? amount.multiply(decimal(rate, "walletRechargeDiscountRate")) : amount;
        List<JsonObject> orders = Backend.state.table("rechargeOrders");
        String orderNo = "RC" + r.session.driverId.substring(1) + String.format("%04d", orders.size() + 1);
        String nonce = Backend.state.sixDigits() + Backend.state.sixDigits();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject order = new JsonObject();
        order.addProperty("rechargeOrderNo", orderNo);
        order.addProperty("driverId", r.session.driverId);
        order.addProperty("customerId", State.str(c, "customerId"));
        order.addProperty("payWay", payWay);
        order.addProperty("networkPaymentAmount", text(amount));
        order.addProperty("creditedAmount", text(credited));
        order.addProperty("state", "unpaid");
        order.addProperty("createTime", Backend.now());
        orders.add(order);

        if ("cmb".equals(payWay)) {
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", orderNo);
            data.addProperty("amount", text(amount));
            data.addProperty("date", Backend.now().substring(0, 10).replace("-", ""));
            return Backend.ok(Backend.GSON.toJson(data));
        }
        JsonObject info = new JsonObject();
        if ("alipay".equals(payWay)) {
            // The order string carries no app id and no sign. Alipay's app payment accepts only a
            // signed order string, so this reply can't open a real payment.
            info.addProperty("payInfo", "out_trade_no=" + orderNo + "&total_amount=" + text(amount)
                    + "&subject=钱包充值&timestamp=" + timeStamp);
        } else {
            // No appId or sign is given. WeChat's app payment checks a sign over these fields, so
            // they can't start a real payment.
            info.addProperty("partnerId", "P" + r.session.driverId.substring(1));
            info.addProperty("prepayId", "wx" + orderNo + nonce);
            info.addProperty("packAge", "Sign=WXPay");
            info.addProperty("nonceStr", nonce);
            info.addProperty("timeStamp", timeStamp);
        }
        return Backend.ok(info);
    }
}
