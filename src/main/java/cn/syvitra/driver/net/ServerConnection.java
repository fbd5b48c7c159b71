/*
 * Central table of server endpoint strings, plus a helper that joins a root, an action path and a
 * parameter map into a URL with a query string. Most endpoints are compile-time constants formed
 * by appending a path to url, so changing url moves them all together. The entries on other hosts,
 * the literal position-service addresses and the two non-final fields do not follow it. getParams
 * uses the private urlEncode for the query part, and the class cannot be instantiated.
 */
package cn.syvitra.driver.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 连接服务器
 */
public class ServerConnection {

    //服务器根地址
    public static final String url = "https://api.driver-app.example";
    /**
     * Not final and not built from url, so other code may reassign it at runtime, and editing url
     * leaves it unchanged; its path keeps the dot segment exactly as written.
     */
    public static String apkDownUri = "https://api.driver-app.example/../apk/app_driver_update.html";
    //获取充值打折率
    public static final String walletRechargeDiscountRate = url + "/operationMiscellaneous/getWalletRechargeDiscountRate.json";

    /**
     * Images use a separate host, and nothing in this class joins it to url.
     */
    public static final String imageUrl = "https://images.driver-app.example";
    public static final String userItem = url + "/mobile/userItem.jsp";
    //检测版本更新
    public static final String checkUpdateUrl = url + "/appVersionInfo/checkUpdate.json";
    public static final String registerToServer = url + "/driver/d_register.json";
    //上传司机位置
    public static final String updateDriverPositionAction = url + "/redisDriverPosition/d_uploadDriverPosition.json";

    //更新司机的经纬度位置
    public static final String updateDriverPositionToMoGo = "http://203.0.113.10:8182/d_position/addDriverPosition";
    /**
     * resetPasswordGetCode further down is a separate endpoint for the reset flow, so the two code
     * requests are not interchangeable.
     */
    public static final String getRegisterCode = url + "/driver/d_getSmsValidateCode.json";

    //获取附近司机位置列表
    public static final String findDriversCompared = url + "/redisDriverPosition/c_getNearDriverPositionList.json";
    public static final String saveDriverRegisterMessageToserver = url + "/driver/d_updateDriverInfo.json";

    public static final String getDriverStateAction = url + "/driver/d_getDriverState.json";

    //骑手开始上班
    public static final String employeeStartWorkAction = url + "/driver/d_driverStartWork.json";

    //骑手抢单
    public static final String employeeGrabOrderAction = url + "/orderService/d_grabOrder.json";
    //骑手上班时登陆方法
    public static final String employeeLoginAction = url + "/driver/d_driverLogin.json";

    public static final String getDriverInfoAction = url + "/driver/d_getDriverInfo.json";
    //    订单列表
    public static final String orderListAction = url + "/orderService/d_getDriverOrderList.json";
    //骑手开始服务
    public static final String employeeConfirmAboardAction = url + "/orderService/d_startService.json";
    //骑手确定送达目的地
    public static final String employeeConfirmArriveAction = url + "/orderService/d_endService.json";
    //骑手停止工作
    public static final String employeeStopWorkAction = url + "/driver/d_driverEndWork.json";
    //骑手去休息
    public static final String toRestAction = url + "/driver/d_driverStartRest.json";
    //骑手休息结束
    public static final String stopRestAction = url + "/driver/d_driverEndRest.json";
    //骑手更改绑定手机号
    public static final String updatePhoneNumber = url + "/driver/d_updatePhone.json";
    //司机重置密码
    public static final String resetPassword = url + "/driver/d_updatePassword.json";
    //司机请假提交
    public static final String DriverLeaverUrl = url + "/driverLeave/d_driverLeaveSubmit.json";
    //司机请假取消
    public static final String CancelLeaveUrl = url + "/driverLeave/d_driverLeaveCancel.json";
    //司机重置密码
    public static final String resetPasswordToServer = url + "/driver/d_resetPassword.json";
    //司机重置密码获取验证码
    public static final String resetPasswordGetCode = url + "/driver/d_getResetPasswordSmsCode.json";
    //所有消息
    public static final String all_news_info = url + "/bouncedMessage/d_bouncedMessageList.json";
    //    申请提现
    public static final String applyForWithdrawalWeChat = url + "/transfer/pay.json";
    /**
     * applyForWithdrawalAlipay and aliPayWithdraw hold the identical path, so change both together
     * to keep them pointing at one action.
     */
    public static final String applyForWithdrawalAlipay = url + "/transfer/alipayToUser.json";
    public static final String aliPayWithdraw = url + "/transfer/alipayToUser.json";
    //司机请求骑手未完成订单信息的方法
    public static final String getOrderNoFinishOrder = url + "/orderService/d_getOrderNoFinish.json";
    /**
     * Ends with '?', so callers append a query directly; passing it to getParams as root would
     * give a URL with two '?' characters.
     */
    public static final String makeCodeUrl = url + "/pay/pay.jsp?";
    //    查找流水账单
    public static final String driver_wallet_deal_list = url + "/driverWalletAccountHistory/d_getFindDriverWalletHistory.json";
    //    流水账单详情
    public static final String driver_wallet_deal_detail = url + "/driverWalletAccountHistory/d_getFindDriverWalletHistoryDeal.json";
    //    按类型查找司机钱包详情
    public static final String driver_wallet_detail_with_id_type = url + "/driverWalletAccount/d_getDriverWalletDetailWithType.json";
    //    查找司机钱包
    public static final String driver_wallet_detail = url + "/driverWalletAccount/d_getDriverWalletInfo.json";
    //    查找司机可用余额
    public static final String driver_avail_able_balance = url + "/driverWalletAccount/d_getAvailableBlanceOfDrive.json";
    /**
     * Non-final, unlike its neighbours, so it can be reassigned at runtime and is not inlined as a
     * constant into other classes.
     */
    public static String RankListUrl = url + "/driver/d_driverRankList.json";
    public static final String OrderStatistics = url + "/finishOrder/d_finishOrderStatistics.json";
    //    支付
    public static final String prePayWeChat = url + "/pay/d_wechatPay.json";
    public static final String preInsteadPayWallet = url + "/pay/d_aliPay.json";
    public static final String parPayVPAD = url + "/pay/d_netcomPay.json";
    //    订单统计
    public static final String getTotalBalanceWithTimeRange = url + "/driverOrderOpSt/d_driverOperationStatistics.json";
    public static final String getFinishedOrderWithTime = url + "/driverOrderOpSt/d_driverOperationStatisticsOrder.json";
    //    专车司机收入流水
    public static final String special_driver_income_water = url + "/driverWalletAccount/d_getSpecialCarDriverWallet.json";
    //  下载的apk文件名
    public static final String APK_DOWNLOAD_NAME = "car_driver";
    //    获取司机服务订单详情
    public static final String serviceOrderDetailAction = url + "/orderService/d_serviceOrder.json";
    //  取消帐号接口
    public static final String CalcellationAccount = url + "/driver/d_loginOut.json";
    //    服务中订单详情
    public static final String runningOrderDetail = url + "/orderService/c_orderDetail.json";
    public static final String finishedOrderDetail = url + "/finishOrder/d_finishOrderDetail.json";
    public static final String waitPayOrderDetail = url + "/waitPayOrder/d_waitPayOrderDetail.json";

    //    即时服务中的订单
    public static final String immediatelyRunningOrderList = url + "/orderService/d_immediateServiceOrderList.json";
    //    约车服务中的订单
    public static final String appointmentRunningOrderList = url + "/orderService/d_reserveServiceOrderList.json";
    //    即时服务待付款订单
    public static final String immediatelyWaitPayOrderList = url + "/waitPayOrder/d_immediateWaitPayOrderList.json";
    //    约车服务待付款订单
    public static final String appointmentWaitPayOrderList = url + "/waitPayOrder/d_reserveWaitPayOrderList.json";
    //    即时服务已完成订单
    public static final String immediatelyFinishedOrderList = url + "/finishOrder/d_immediateFinishOrderList.json";
    //    约车服务已完成订单
    public static final String appointmentFinishedOrderList = url + "/finishOrder/d_reserveFinishOrderList.json";
    //  提交里程
    public static final String SubmitKiloAction = url + "/driver/d_updateDriverCarCurrentKm.json";
    //    查找司机改派理由
    public static final String driver_reassignment_reason = url + "/orderService/d_getReformistReason.json";
    //    申请改派
    public static final String apply_for_reassionment = url + "/orderService/d_orderReformist.json";
    //    按订单获取轨迹
    public static final String getTrackListByOrderId = ServerConnection.mGPositionUrl + "/d_position/findPositionByOrderId";
    public static final String stopCharging = url + "/orderService/d_stopCharging.json";
    public static final String passengering_url = url + "/orderService/d_pickCustomer.json";
    public static final String arriveTarget_url = url + "/orderService/d_arriveBeginAddress.json";
    /**
     * The intercity actions share the intercityCar prefix but mix d_ and c_ action names, so copy
     * each path exactly when adding one.
     */
    public static final String driver_refuse_order = url + "/intercityCar/c_refuselJoin.json";
    public static final String driver_begin_service = url + "/intercityCar/d_startService.json";
    public static final String driver_end_service = url + "/intercityCar/d_endService.json";
    public static final String driver_confirm_order = url + "/intercityCar/d_confirmsReceipt.json";
    //    司机生成订单
    public static final String makeCustomerCarOrder = url + "/orderService/d_driverGeneratesOrder.json";
    public static final String employeePushCharge = url + "/orderService/d_updateRealCost.json";
    public static final String cancel_customer_car_order = url + "/cancelOrder/c_cancelOrder.json";
    /**
     * getTrackListByOrderId is declared earlier yet reads this field during class initialisation.
     * That works only because a static final String set from a literal is a compile-time constant
     * and gets inlined; made non-final or computed, it would make that endpoint start with "null".
     * updateDriverPositionToMoGo and getDriverPositionWithOrderId spell out the same host and port
     * literally, so they do not follow changes here, and getDriverPositionWithOrderId equals
     * getTrackListByOrderId.
     */
    public static final String mGPositionUrl = "http://203.0.113.10:8182";
    public static final String getRealTotalCost = url + "/orderService/d_getRealTotalCost.json";
    public static final String approveCarMessaga = url + "/car/c_binding.json";
    public static final String findByCustomerPhone = url + "/customer/d_customerDetail.json";
    //    检测是否有列表城市单
    public static final String has_inter_city_order = url + "/intercityCar/d_findCustomerOrderByDriverId.json";
    //    获取城市列表
    public static final String get_inter_car_city_list = url + "/intercityCar/d_intercityCityList.json";
    //    发布城市间订单
    public static final String publish_inter_car_order = url + "/intercityCar/d_driverSaveOrder.json";
    //    发布城市间价格
    public static final String publish_inter_car_line_price = url + "/intercityCar/d_intercityCityCostDriver.json";
    public static final String DriverDutyRoster = url + "/driverSchedule/d_schedule.json";
    public static final String CheckLeaveRecord = url + "/driverLeave/d_driverLeaveList.json";
    //    获取司机GPS最后经纬度接口
    public static final String getDriverPositionWithOrderId = "http://203.0.113.10:8182/d_position/findPositionByOrderId";
    public static final String update_customer_car_order_info = url + "/orderService/d_updateOrderInfo.json";
    public static final String update_free_seating = url + "/intercityCar/c_modifySeats.json";
    /**
     * Same string as DriverLeaverUrl, so either name reaches the same leave-submit action.
     */
    public static final String RestLeave = url + "/driverLeave/d_driverLeaveSubmit.json";

    /**
     * The private constructor blocks instantiation from outside, since the class exposes only
     * static members.
     */
    private ServerConnection() {
    }

    /**
     * 转化为UTF-8格式的参数
     *
     * @param params 需要转化的参数集
     * @return 转化后的字符串
     */
    private static String urlEncode(Map<String, ?> params) {
        // Builds key=value pairs in the map's own iteration order; only values are
        // percent-encoded, keys are appended as given, and every pair, including the last, is
        // followed by '&'.
        StringBuilder sb = new StringBuilder();
        // An empty map yields an empty string, because the loop body never runs.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            try {
                // value + "" turns a null value into the text null and any other object into its
                // toString; URLEncoder then encodes a space as '+', so {a="x y"} gives "a=x+y&".
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode((entry.getValue() + ""), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch should not
                // run; if it did, that pair would be left out of the result with only a stack
                // trace printed.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Joins root and action with nothing between them, so the action must carry its own leading
     * slash, and the '?' is added even when params is empty. For example, getParams("A",
     * "/b.json", {id=5}) returns "A/b.json?id=5&". A null params map throws NullPointerException
     * inside urlEncode.
     */
    public static String getParams(String root, String action, Map<String, String> params) {

        return root + action + "?" + urlEncode(params);
    }
}
