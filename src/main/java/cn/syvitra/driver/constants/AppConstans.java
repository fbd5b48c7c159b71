/*
 * Holds the driver app's shared constants: server status codes for drivers, orders and accounts,
 * order-type codes, integer order categories, request codes, broadcast and event-bus action
 * strings, payment settings, and the download file name and location. Code elsewhere compares
 * strings from the server or from other screens against these values, so each value must match the
 * other side exactly. Nothing here has behaviour beyond field initialisation.
 */
package cn.syvitra.driver.constants;

import android.os.Environment;

/**
 * Fields that are static final and set from a literal are compile-time constants, so Java copies
 * their values into every class that uses them; after changing one, recompile all users. FILE_NAME
 * and FILE_PATH are not constants of that kind: they are computed once, when this class is
 * initialised, so the file name keeps the same timestamp for the whole process.
 */
public class AppConstans {

    /**
     * A primitive compile-time constant, so it can also serve as a switch case label.
     */
    public static final int FORCE_UPDATE = 1;

    /**
     * Not final, so any code may reassign this and ImmediatelyCarType at run time, and readers
     * always get the current value rather than an inlined copy; reading either field also triggers
     * class initialisation.
     */
    public static String AppointmentCarType = "DL00002";

    public static String ImmediatelyCarType = "DL00001";


    /**
     * Declared as a float so it can be passed to float-typed map calls without conversion.
     */
    public static final float BAIDU_MAP_SACLE_LEVEL = 19f;

    /**
     * Result strings for grabbing an order; compare them with equals, since a string built at run
     * time is not the same object as these literals.
     */
    public static final String GRAB_ORDER_FAILURE = "failure";
    public static final String GRAB_ORDER_SUCCESS = "success";

    /**
     * 下载的文件名
     */
    public static final String FILE_NAME = "CYZ_DRIVER" + System.currentTimeMillis() + ".apk";
    /**
     * 下载文件存储的地址
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String SHA1 = "90:A5:36:1F:1B:C6:74:AE:B0:59:CB:D7:BF:ED:02:DC:EB:62:E8:6E";
    /**
     * APPID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 商户号
     */
    public static final String PARTNERID = "YOUR_PARTNER_ID";

    /**
     * 将 appsecret ，商家号和ApiKey都填入，但是要保密
     */
    public static final String APPSECRET = "YOUR_APP_SECRET", API_KEY = "YOUR_API_KEY";


    /**
     * Request codes for starting activities for a result; the two values differ (4 and 0), so the
     * result handler can tell which request returned.
     */
    public static final int StartPositionRequestCode = 4;
    //到达起点的requsetCode
    public static final int ArrivePositionRequestCode = 0;

    //司机下班
    public static final String DRIVER_OFF_WORK = "DS00001";
    //app正常服务
    public static final String DRIVER_SERVICE_STATE = "DS00000";
    //司机到公司的接活的状态
    public static final String DRIVER_EMPTY = "DS00002";
    //司机在去接客户中
    public static final String DRIVER_HAS_ORDER = "DS00003";
    /**
     * Driver states form the series DS00000 to DS00007 with one code per constant, so a state
     * string from the server matches at most one of them.
     */
    public static final String DRIVER_TO_PARK_CUSTOMER = "DS00004";
    //司机在接到客户===等待客户停车服务
    public static final String DRIVER_WAIT_PARK_CUSTOMER = "DS00005";
    //司机正在进行停车服务
    public static final String DRIVER_PARKING_CUSTOMER = "DS00006";
    public static final String DRIVER_LITTLE_RESET = "DS00007";

    /**
     * 代表司机的等待服务
     */
    public static final String ORDER_STATE_WAITING_SERVICE = "OS00002";

    /**
     * Order states form the series OS00000 to OS00010 but are declared out of numeric order.
     * PUSH_TYPE_ORDER_BREAK below reuses OS00008, the same value as ORDER_STATE_COUSTOMER_FINISH,
     * so an equals check against either constant accepts the same string.
     */
    public static final String ORDER_STATE_COUSTOMER_ARRIVE = "OS00006";

    /**
     * 等待支付
     */
    public static final String ORDER_STATE_WAIT_PAY = "OS00007";
    /**
     * 服务结束
     */
    public static final String ORDER_STATE_COUSTOMER_FINISH = "OS00008";
    /**
     * 客户已上车
     */
    public static final String ORDER_STATE_CUSTOMER_ABOARD = "OS00004";

    /**
     * 订单状态为已预约
     */
    public static final String ORDER_STATE_ORDERED = "OS00001";

    /**
     * 等待停车服务的
     */
    public static final String ORDER_STATE_WAITING_PICKING = "OS00003";

    /**
     * 订单刚刚创建
     */
    public static final String ORDER_STATE = "OS00000";
    //开始服务
    public static final String ORDER_STATE_START_SERVICE = "OS00005";

    /**
     * 等同于试驾
     */
    public static final String ORDER_TYPE_1 = "OT00001";
    /**
     * 等同于保养
     */
    public static final String ORDER_TYPE_2 = "OT00002";
    /**
     * 时长从预约
     */
    public static final String ORDER_TYPE_3 = "OT00003";
    /**
     * 公里从预约
     */
    public static final String ORDER_TYPE_4 = "OT00004";
    /**
     * 机场接机
     */
    public static final String ORDER_TYPE_5 = "OT00005";
    /**
     * 机场送机
     */
    public static final String ORDER_TYPE_6 = "OT00006";
    /**
     * 火车站接站
     */
    public static final String ORDER_TYPE_7 = "OT00007";
    /**
     * 火车站送站
     */
    public static final String ORDER_TYPE_8 = "OT00008";
    /**
     * 代驾
     */
    public static final String ORDER_TYPE_9 = "OT00009";
    /**
     * 托管
     */
    public static final String ORDER_TYPE_10 = "OT00010";
    /**
     * 长途从预约
     */
    public static final String ORDER_TYPE_11 = "OT00011";

    /**
     * 时长从预约的推送--服务完成
     */

    public static final String PUSH_TYPE_ORDER_BREAK = "OS00008";

    /**
     * 立即叫车
     */
    public static final int ImmediatelyOrderType = 0;

    /**
     * Intent action strings: a broadcast reaches a receiver only if the receiver's filter
     * registers this exact string, so sender and receiver must both use these constants.
     */
    public static final String Immediately_Or_Order_Action = "gansu.lanma.keji.orderaction";
    /**
     * 预约用车
     */
    public static final int AppointmentOrderType = 1;
    /**
     * 代驾--托管--长途/短途预约之类的
     */
    public static final int DailyRentOrderType = 2;
    /**
     * 接机送机 [都是预约]
     */
    public static final int ReceiveSendOrderType = 3;


    public static final String PUSH_REAL_COST_ACTION = "gansu.lanma.keji.pushrealcost";
    /**
     * 这个是关于计时计费的广播接收Action
     */
    public static final String UPLOAD_ACTION = "gansu.lanma.keji.uploadaction";

    /**
     * 立即下单的广播
     */
    public static final String IMMEDIATELY_ORDER_BROADCAST_ACTION = "immediately.order.broadcast.action";

    /**
     * Unlike the action strings above, this one has no dotted prefix; it is still matched by exact
     * string.
     */
    public static final String LoginProtocolAction = "LoginProtocolAction";

    //客户取消订单
    public static final String ORDER_STATE_COUSTOMER_CANCEL = "OS00009";

    /**
     * 废单 --[包括客户取消订单，当天时间超过下单当天18:00 或者 第二天服务（为了预留接客户的时间）]
     */
    public static final String ORDER_STATE_INVALID = "OS00010";


    /******* 司机组停靠的状态（意思是有等待服务的订单，该当前司机组不能表演其它功能） **********/

    //等待客户服务
    public static final String HASH_BEEN_ADD = "AS00002";
    //等待客户确认
    public static final String WAIT_CONFIRM = "AS00001";


    //钱包---账户类型-----司机
    public static final String WALLET_ACCOUNT_TYPE_1 = "WAT0001";
    //钱包---账户类型-----客户
    public static final String WALLET_ACCOUNT_TYPE_2 = "WAT0002";
    //钱包---账户类型-----公司
    public static final String WALLET_ACCOUNT_TYPE_3 = "WAT0003";


    /************* 需要上层Activity来处理的广播 *****************/
    //立即接单
    public final static String EVENT_BUS_ACTION_1 = "EBA0001";
    //开始代驾
    public final static String EVENT_BUS_ACTION_2 = "EBA0002";
    //司机取消订单
    public final static String EVENT_BUS_ACTION_3 = "EBA0003";
    //要结束订单
    public final static String EVENT_BUS_ACTION_4 = "EBA0004";
    //陪驾协议
    public final static String EVENT_BUS_ACTION_5 = "EBA0005";
    //提现成功
    public final static String EVENT_BUS_ACTION_6 = "EBA0006";
    //订单失效
    public final static String EVENT_BUS_ACTION_7 = "EBA0007";
    //接到客户
    public final static String EVENT_BUS_ACTION_8 = "EBA0008";
    //服务结束
    public final static String EVENT_BUS_ACTION_9 = "EBA0009";


    /******************* 判别是否需要重新登录 ****************/
    public static final String ERROR_CODE_RELOGIN = "err01021";


    /*** 来自后台的数据字典对应键值对 APP的这一级别的的申请类型对应api documentation中描述要上传专门的值 start ******/
    //站内信  智联车管家
    public static final String APP_TYPE_1 = "APT0001";


    /** 驾考宝典 vip课程**/
    public static final String APP_TYPE_2 = "APT0002";

    /** 微信公众号type **/
    public static final String APP_TYPE_3 = "APT0003";

    /*** 来自后台的数据字典对应键值对 APP的这一级别的的申请类型对应api documentation中描述要上传专门的值 end ******/

}
