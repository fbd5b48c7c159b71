/*
 * Drives the driver's screen for the order in progress. Each resume fetches the current order,
 * lays out either the passenger views or the help-fetch/help-deliver views, and sets the step that
 * matches the order's state. The driver moves the order forward by swiping sliders, and each swipe
 * sends one server request. Replies come back through the ProcessingMadeMonitor parse callbacks,
 * which switch the visible step; a shared loading dialog covers each request. AMap location fixes
 * supply the position used by routing, navigation and the start and stop requests, EventBus events
 * push running costs, refetches and closes, and voice input edits the name, phone and destination.
 */
package cn.syvitra.driver.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.ChoosePositionAdapter;
import cn.syvitra.driver.agentToMonitor.ProcessingMadeMonitor;
import cn.syvitra.driver.bean.HistoryPositionInfo;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.PushRealcostInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.ConfirmArrivedEndPositionDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.distance.db.DistanceInfoDao;
import cn.syvitra.driver.distance.model.DistanceInfo;
import cn.syvitra.driver.listeners.OnDragViewShowOrDismissListener;
import cn.syvitra.driver.net.SendParamsToServer;
import cn.syvitra.driver.service.ComputeDistanceService;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AMapStyleUtils;
import cn.syvitra.driver.utils.BdLocationUtils;
import cn.syvitra.driver.utils.CarMoveUtils;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.SharedPreferenceUtil;
import cn.syvitra.driver.utils.StringUtils;
import cn.syvitra.driver.utils.ToastUtil;
import cn.syvitra.driver.views.DragViewGroup;
import cn.syvitra.driver.views.SlideRightViewDragHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrilio.toast.ToastUitl;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * Takes input from five sources: view clicks, POI search results, the order server's reply
 * callbacks, AMap location fixes, and show/hide events of the draggable top panel. They all read
 * and write the fields below, so the views show whatever the most recent callback set.
 */
public class ProcessingActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, ProcessingMadeMonitor, AMapLocationListener, OnDragViewShowOrDismissListener {
    private String TAG = ProcessingActivity.class.getSimpleName();
    @Bind(R.id.mMapView)
    MapView mMapView;
    @Bind(R.id.processingArrived)
    TextView processingArrived;
    @Bind(R.id.processingCallPhone)
    ImageView processingCallPhone;
    @Bind(R.id.processingOrderStartPosition)
    TextView processingOrderStartPosition;
    @Bind(R.id.processingOrderEndPosition)
    TextView processingOrderEndPosition;
    @Bind(R.id.processingOrderPassengerName)
    TextView processingOrderPassengerName;
    private static final String APP_FOLDER_NAME = "示例司机";
    @Bind(R.id.processingOrderPassengerPhone)
    TextView mProcessingOrderPassengerPhone;
    @Bind(R.id.processingOrderBalance)
    TextView processingOrderBalance;
    @Bind(R.id.customer_message)
    TextView customer_message;
    @Bind(R.id.customer_lever)
    TextView customer_lever;
    @Bind(R.id.processingReceivedPassenger)
    TextView processingReceivedPassenger;
    // 取消订单
    @Bind(R.id.cancel_order)
    TextView cancelOrder;
    @Bind(R.id.listenning_order)
    Button listenning_order;
    @Bind(R.id.navigation)
    ImageView navigation;
    @Bind(R.id.lm_back)
    TextView lmBack;
    @Bind(R.id.customer_info)
    LinearLayout customerInfo;
    @Bind(R.id.person_level_layout)
    LinearLayout personLevelLayout;
    @Bind(R.id.passengering)
    TextView passengering;
    @Bind(R.id.arriveTarget)
    TextView arriveTarget;
    @Bind(R.id.popTitle)
    TextView mPopTitle;
    @Bind(R.id.reassignment)
    TextView mReassignment;
    @Bind(R.id.swipe_right)
    SlideRightViewDragHelper mSwipeRight;
    @Bind(R.id.arrive_right)
    SlideRightViewDragHelper mArriveRight;
    @Bind(R.id.PositionListView)
    ListView mPositionListView;
    @Bind(R.id.choosePositionLoading)
    ProgressBar mChoosePositionLoading;
    @Bind(R.id.help_order_info)
    LinearLayout mHelpOrderInfo;
    @Bind(R.id.pick_up_goods_start_position)
    TextView mPickUpGoodsStartPosition;
    @Bind(R.id.pick_up_customer_name)
    TextView mPickUpCustomerName;
    @Bind(R.id.pick_up_house_number)
    TextView mPickUpHouseNumber;
    @Bind(R.id.pick_up_help_goods_call_phone)
    ImageView mPickUpHelpGoodsCallPhone;
    @Bind(R.id.delivery_goods_start_position)
    TextView mDeliveryGoodsStartPosition;
    @Bind(R.id.delivery_customer_name)
    TextView mDeliveryCustomerName;
    @Bind(R.id.delivery_house_number)
    TextView mDeliveryHouseNumber;
    @Bind(R.id.delivery_help_goods_call_phone)
    ImageView mDeliveryHelpGoodsCallPhone;
    @Bind(R.id.help_goods_navigation)
    ImageView mHelpGoodsNavigation;
    @Bind(R.id.processing_top_layout)
    DragViewGroup processing_top_layout;
    @Bind(R.id.processing_title)
    TextView mProcessingTitle;
    @Bind(R.id.popWindowLayout)
    RelativeLayout mPopWindowLayout;
    @Bind(R.id.empty_layout)
    RelativeLayout empty_layout;
    /**
     * The order from the last successful detail reply. It stays null until that reply arrives, and
     * the click, slider and step callbacks read its type, state and id.
     */
    private OrderInfo detailInfo;
    /**
     * The loading dialog shared by every request. It is created in initData, so no request may be
     * sent before onCreate has finished.
     */
    private WhiteSnowLoadingDialog dialog;
    /**
     * The order's start and end coordinates as doubles, converted from the order's integer fields
     * by BdLocationUtils.parseLatLngToDoube. The end pair is also replaced when the driver picks a
     * POI from the destination list.
     */
    private double mStartPositionLatitude, mStartPositionLongitude, mEndPositionLatitude,
            mEndPositionLongitude;
    private String mStartPosition, mEndPosition;
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION

    };
    /**
     * Set from the order in refreshViewData and sent as orderId in cancel and update requests.
     */
    private String orderId;
    /**
     * The state read in parseServiceOrderDetailResult. It is what gets written to
     * SharedPreferences, and the step callbacks do not change it, so it keeps the value from the
     * last detail fetch.
     */
    private String orderState;
    // 实际使用时间
    private int realDurationTime;
    // 实际距离
    private float realDistance;
    // 实际消费
    private float realCostTotal;
    private String carTypeName;
    /**
     * Local store of distance records. The early states clear it, and initComputeDistanceService
     * seeds it with one zero-distance row before ComputeDistanceService starts.
     */
    private DistanceInfoDao mDistanceInfoDao;
    private ConfirmArrivedEndPositionDialog arrivedEndPositionDialog;
    /**
     * Time, in milliseconds, when the last camera animation finished. Starting at 0 lets the first
     * fix animate at once. It is set only in onFinish, so a cancelled animation leaves it
     * unchanged and the next fix tries again.
     */
    private long lastLocationTime = 0;
    /**
     * POI candidates for a spoken destination. It is cleared before each search, refilled by
     * onPoiSearched, and read by position in the list click handler.
     */
    private List<HistoryPositionInfo> positionList = new ArrayList<>();
    private ChoosePositionAdapter mAdapter;
    /**
     * City of the latest location fix, used to scope the POI search. It stays null until a fix
     * arrives, and until then the search uses a fixed default city.
     */
    private String city;
    private PoiResult poiResult;
    /**
     * The most recent POI query. onPoiSearched ignores any result whose query is not equal to this
     * one, so only the newest search fills the list.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Zoom level used every time the camera follows the driver.
     */
    private int ZoomLevel = 17;

    //以下的属性是语音控件的;
    private ImageView voiceIcon;
    private DisplayMetrics dm;
    private String orderType;
    SpannableString ss = new SpannableString("到达上车地点 > 等待乘客上车 > 载客中 > 已到达");

    //以下属性是 高德地图的属性
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Static, set once in initViews to the moment the views were built, formatted as dd-MM-yyyy
     * HH:mm:ss. It is passed unchanged to the photo and confirm screens.
     */
    public static String nowTime;
    // 当前位置地址
    private String currentPositionAddress;
    // 当前经纬度
    private double currentLatitude, currentLongitude;
    /**
     * True from onCameraChange until onCameraChangeFinish. Location fixes don't move the camera
     * during that time, so a driver panning the map is not pulled back.
     */
    private boolean isSlide = false;
    private RouteSearch routeSearch;
    private MyLocationStyle myLocationStyle;
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    /**
     * The latest fix as a LatLng. It is the camera target when the map follows the driver.
     */
    private LatLng currentLatLng;
    private MarkerOptions startOption, endOption;
    /**
     * Car icon that moves along uploaded track points. It is created lazily the first time a
     * camera animation finishes.
     */
    private SmoothMoveMarker smoothMarker;
    private AMapLocationClientOption mLocationOption;
    /**
     * Created in initLocation, which must run before initMap because setUpMap configures and
     * starts it. It is stopped, destroyed and nulled in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Filled once from getTrafficTextureList when the first route is drawn; later draws find it
     * non-empty and leave it alone.
     */
    private List<BitmapDescriptor> mTrafficTextureList = new ArrayList<>();
    /**
     * Route points from the last drive search after CarMoveUtils.divideRouteLine has split them;
     * drawPolyLine draws exactly these points.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    private List<Integer> mNewTrafficTextureIndexList = new ArrayList<>();
    /**
     * Per-point step indexes built from the chosen path. They go to the route splitter, and the
     * field above holds the index list the splitter returns.
     */
    private List<Integer> mTrafficTextureIndexList = new ArrayList<>();
    /**
     * True while the top panel is shown. The back button finishes the screen only in that case;
     * otherwise it brings the panel back.
     */
    private boolean isOpen = true;
    /**
     * The step slider hidden by the last swipe, until the request that follows it has finished.
     */
    private View mSwipedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        // Registered here and unregistered in onDestroy. The @Subscribe methods below receive
        // String and OrderInfo events on the main thread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The map view must get onCreate before initMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        // The order matters. initViews builds the route search and the slider listeners,
        // initLocation creates the client that setUpMap (called from initMap) starts, and initData
        // creates the dialog that the onResume request shows.
        initViews();
        initLocation();
        initMap();
        initEvent();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The first adapter wraps positionList itself. onPoiSearched later replaces it with a new
     * adapter over the same list.
     */
    private void initData() {
        dialog = new WhiteSnowLoadingDialog(this);
        mDistanceInfoDao = new DistanceInfoDao(this);
        mAdapter = new ChoosePositionAdapter(this, positionList);
        mPositionListView.setAdapter(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //当执行onPause的时候，调用mMapView的onPause()方法
        mMapView.onPause();
    }

    //当执行保存的时候，调用 mapView 的onSaveInstanceState
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当执行onResume() 的时候，调用mMapView的onResume方法
        mMapView.onResume();
        // Each time the screen becomes visible, including on return from navigation or the photo
        // screen, the current order is fetched again and the layout is rebuilt from the reply.
        RequestParams params = new RequestParams("https://api.example/orderService/d_serviceOrder.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        //获取最新的 订单信息....
        getServiceOrderDetailAction(params);
    }

    // 获取 订单详情
    private void getServiceOrderDetailAction(RequestParams params) {
        // The reply goes to parseServiceOrderDetailResult, and onFinished dismisses the dialog.
        dialog.show();
        SendParamsToServer.getServiceOrderDetailAction(this, params, this);
    }

    @Override
    public void parseServiceOrderDetailResult(String result) {
        QueryResult<OrderInfo> detailResult = new Gson().fromJson(result, new TypeToken<QueryResult<OrderInfo>>() {
        }.getType());
        // The reply body is parsed with Gson as QueryResult<OrderInfo>, and only isSuccess decides
        // which branch runs.
        if (detailResult.isSuccess()) {
            // 重新为订单信息赋值...
            detailInfo = detailResult.getResult();
            orderType = detailInfo.getOrderType();
            orderState = detailInfo.getOrderState();
            // Help-fetch and help-deliver orders (OT00008 and OT00009) swap the passenger block
            // for the pickup/delivery block. Every other type shows the passenger block and may
            // show the reassignment button.
            if ("OT00008".equals(orderType) || "OT00009".equals(orderType)) {
                empty_layout.setVisibility(View.GONE);
                processing_top_layout.setVisibility(View.VISIBLE);
                customerInfo.setVisibility(View.GONE);
                processingReceivedPassenger.setVisibility(View.GONE);
                navigation.setVisibility(View.GONE);
                mHelpOrderInfo.setVisibility(View.VISIBLE);
            } else {
                empty_layout.setVisibility(View.GONE);
                processing_top_layout.setVisibility(View.VISIBLE);
                processingReceivedPassenger.setVisibility(View.VISIBLE);
                navigation.setVisibility(View.VISIBLE);
                mHelpOrderInfo.setVisibility(View.GONE);
                isReassignment(orderType, orderState);
            }
            // 刷新布局
            refreshViewData(detailInfo);
        } else {
            // A failed reply is taken to mean no order is in progress. The stored orderId and
            // orderState are cleared so they are not reused, and the screen closes.
            SharedPreferenceUtil.putString(this, "orderId", "");
            SharedPreferenceUtil.putString(this, "orderState", "");
            finish();
        }
    }

    // 更新改派按钮的文字
    private void updateReassignmentState(int isReassignmentOrder, int reassignmentState) {
        // 不是改派订单
        if (isReassignmentOrder == 0) {
            // The text set here is also the state that onClick reads back when the reassignment
            // button is pressed. A reassignment state other than 0, 1 or 2 leaves the previous
            // text in place.
            mReassignment.setText("订单改派");
        } else {
            // 改派中
            if (reassignmentState == 0) {
                mReassignment.setText("改派中");
                // 改派失败
            } else if (reassignmentState == 2) {
                mReassignment.setText("改派失败");
                // 改派成功
            } else if (reassignmentState == 1) {
                mReassignment.setText("订单改派");
            }
        }
    }

    /**
     * The button shows only for OT00001 and OT00002 orders in state OS00002, the dispatched state
     * in parseOrderState. Any other type and state pair hides it.
     */
    private void isReassignment(String orderType, String orderState) {
        if (("OT00001".equals(orderType) && "OS00002".equals(orderState)) || ("OT00002".equals(orderType) && "OS00002".equals(orderState))) {
            mReassignment.setVisibility(View.VISIBLE);
            updateReassignmentState(detailInfo.getIsReassignmentOrder(), detailInfo.getReassignmentState());
        } else {
            mReassignment.setVisibility(View.GONE);
        }
    }

    // 根据订单信息,刷新 布局中界面的显示
    private void refreshViewData(OrderInfo info) {
        // 强制返回
        if (info == null) {
            return;
        }
        // 定制专车不显示乘客等级和电话按钮
        orderType = info.getOrderType();
        // Custom orders (OT00007) hide the passenger level and the call button. Further down, the
        // cancel button is shown only for them.
        if ("OT00007".equals(orderType)) {
            personLevelLayout.setVisibility(View.GONE);
            processingCallPhone.setVisibility(View.GONE);
        }
        orderId = info.getOrderId();
        // The order id and the state from the last detail reply are persisted here.
        // parseServiceOrderDetailResult clears them when no order comes back, and the arrive reply
        // rewrites them.
        SharedPreferenceUtil.putString(this, "orderId", orderId);
        SharedPreferenceUtil.putString(this, "orderState", orderState);
        //关于 位置信息 的 赋值
        mStartPositionLatitude = BdLocationUtils.parseLatLngToDoube(info.getOrderBeginAddressLatitude());
        mStartPositionLongitude = BdLocationUtils.parseLatLngToDoube(info.getOrderBeginAddressLongitude());
        mEndPositionLatitude = BdLocationUtils.parseLatLngToDoube(info.getOrderTargetAddressLatitude());
        mEndPositionLongitude = BdLocationUtils.parseLatLngToDoube(info.getOrderTargetAddressLongitude());
        mStartPosition = info.getOrderBeginAddress();
        mEndPosition = info.getOrderTargetAddress();
        carTypeName = info.getAcceptOrderCarTypeName();
        // The title comes from getOrderTypeText; an OT00002 order with callCarType 1 reads
        // 预约单——96111.
        String callCarTypeName = getOrderTypeText(orderType, info.getCallCarType());
        mProcessingTitle.setText(callCarTypeName);
        // 订单类型
        if ("OT00008".equals(info.getOrderType()) || "OT00009".equals(info.getOrderType())) {
            mPickUpGoodsStartPosition.setText(mStartPosition);
            // A null or empty destination is shown as an empty string rather than the text null.
            String endAddress = "";
            if (!TextUtils.isEmpty(mEndPosition)) {
                endAddress = mEndPosition;
            }
            mDeliveryGoodsStartPosition.setText(endAddress);
            mPickUpCustomerName.setText(info.getPickGoodsContactsName());
            mPickUpHouseNumber.setText(info.getPickGoodsHouseNumber());
            mDeliveryCustomerName.setText(info.getDeliveryGoodsContactsName());
            mDeliveryHouseNumber.setText(info.getDeliveryGoodsHouseNumber());
        } else {
            // 非"帮忙取"／"帮忙送"其他的订单...
            processingOrderStartPosition.setText(mStartPosition);
            String endAddress = "";
            if (!TextUtils.isEmpty(mEndPosition)) {
                endAddress = mEndPosition;
            }
            processingOrderEndPosition.setText(endAddress);
            // The message line is hidden when there is no passenger message, and otherwise
            // prefixed with its label.
            if (StringUtils.isEmpty(info.getPassengerMessage())) {
                customer_message.setVisibility(View.GONE);
            } else {
                customer_message.setVisibility(View.VISIBLE);
                customer_message.setText("客户留言:" + info.getPassengerMessage());
            }
            String customerNameText = "";
            if (TextUtils.isEmpty(info.getPassengerName())) {
                customerNameText = "匿名";
            } else {
                customerNameText = info.getPassengerName();
            }
            String phoneNumber = info.getPassengerPhone();
            // Masks the number to its first three and last four characters, so "12345678901" shows
            // "123******8901". It needs at least four characters; a shorter number or none is shown
            // as it is.
            boolean masked = phoneNumber != null && phoneNumber.length() >= 4;
            String phoneFront = masked ? phoneNumber.substring(0, 3) : "";
            String phoneBack = masked ? phoneNumber.substring(phoneNumber.length() - 4) : "";
            // 显示乘客名称
            processingOrderPassengerName.setText(customerNameText);
            mProcessingOrderPassengerPhone.setText(masked ? phoneFront + "******" + phoneBack : phoneNumber);
            // The balance text is recomputed from the same OrderInfo whenever a cost event arrives
            // in handleCurrentCostAction.
            processingOrderBalance.setText(getBalanceMessage(info));
            if ("OT00007".equals(orderType)) {
                cancelOrder.setVisibility(View.VISIBLE);
            } else {
                cancelOrder.setVisibility(View.GONE);
            }
            // Only wallet type WAT0001 shows the member type name; any other wallet type shows the
            // enterprise-customer label.
            if ("WAT0001".equals(info.getWalletAccountType())) {
                customer_lever.setText(info.getCustomerMemberTypeName());
            } else {
                customer_lever.setText("企业客户");
            }
        }
        // 开始  状态 的详细信息
        parseOrderState(info);
        // 加载路径规划...
        addDriverPlanResult(info);
        // 如果是出租车类型的...
        if ("出租车".equals(carTypeName)) {
            // Taxi orders hide the customer level and the reassignment button. This check runs
            // after isReassignment may have shown that button, so it must stay last.
            customer_lever.setVisibility(View.GONE);
            mReassignment.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the order type code to its title. An unknown code gives 暂无, and a callCarType of 1
     * appends a suffix, so OT00001 with 1 becomes 立即单——96111.
     */
    private String getOrderTypeText(String orderType, int callCarType) {
        String text = "";
        switch (orderType) {
            case "OT00001"://立即单
                text = "立即单";
                break;
            case "OT00002"://预约单
                text = "预约单";
                break;
            case "OT00003"://接机单
                text = "接机单";
                break;
            case "OT00004"://送机单
                text = "送机单";
                break;
            case "OT00005"://半日租单
                text = "半日租单";
                break;
            case "OT00006"://全日租单
                text = "全日租单";
                break;
            case "OT00007"://定制单
                text = "定制专车";
                break;
            case "OT00008"://帮忙取单
                text = "帮忙取";
                break;
            case "OT00009"://帮忙送单
                text = "帮忙送";
                break;
            case "OT00010"://保姆单
                text = "保姆车";
                break;
            case "OT00011"://城际单
                text = "城际专线";
                break;
            default:
                text = "暂无";
                break;
        }
        if (callCarType == 1) {
            text += "——96111";
        }
        return text;
    }

    // 对订单状态 进行解析
    private void parseOrderState(OrderInfo info) {
        // Picks the visible step from the order state. OS00002 shows the depart text, OS00003 the
        // arrive-at-pickup step, OS00004 the start-service step, and OS00005 and OS00006 the
        // running cost panel with the arrive slider. A state matching none of these leaves the
        // views as they were.
        String orderState = info.getOrderState();
        // 已派单(出发中)
        if (orderState.equals("OS00002")) {

            mArriveRight.setVisibility(View.GONE);
            // Before service starts, the local distance records are cleared, so the next service
            // starts from an empty store.
            mDistanceInfoDao.deleteAll();
            processing_top_layout.setVisibility(View.VISIBLE);
            processingReceivedPassenger.setVisibility(View.GONE);
            navigation.setVisibility(View.GONE);
            mHelpGoodsNavigation.setVisibility(View.GONE);
            empty_layout.setVisibility(View.GONE);
            passengering.setVisibility(View.VISIBLE);
            mPopWindowLayout.setVisibility(View.GONE);
            if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
                passengering.setText("去取物品");
            } else {
                passengering.setText("去接乘客");
            }
        } else if (info.getOrderState().equals("OS00003")) {
            mArriveRight.setVisibility(View.GONE);
            mPopWindowLayout.setVisibility(View.GONE);
            mDistanceInfoDao.deleteAll();
            passengering.setVisibility(View.GONE);
            arriveTarget.setVisibility(View.VISIBLE);
            processing_top_layout.setVisibility(View.VISIBLE);
            processingReceivedPassenger.setVisibility(View.GONE);
            navigation.setVisibility(View.VISIBLE);
            mHelpGoodsNavigation.setVisibility(View.VISIBLE);
            // Tag 0 makes both navigation buttons route from the current position to the order's
            // start point; see routePlanToNavi.
            navigation.setTag(0);
            mHelpGoodsNavigation.setTag(0);
            empty_layout.setVisibility(View.GONE);
            if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
                arriveTarget.setText("到达取货地点");
            } else {
                arriveTarget.setText("到达上车地点");
            }
        } else if (info.getOrderState().equals("OS00004")) {

            mPopWindowLayout.setVisibility(View.GONE);
            mArriveRight.setVisibility(View.GONE);
            passengering.setVisibility(View.GONE);
            processing_top_layout.setVisibility(View.VISIBLE);
            processingReceivedPassenger.setVisibility(View.VISIBLE);
            arriveTarget.setVisibility(View.GONE);
            navigation.setVisibility(View.GONE);
            mHelpGoodsNavigation.setVisibility(View.GONE);
            empty_layout.setVisibility(View.GONE);
            if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
                processingReceivedPassenger.setText("开始配送");
            } else {
                processingReceivedPassenger.setText("开始服务");
            }

        } else if (info.getOrderState().equals("OS00005")) {
            // From this state on, the cost panel and the arrive slider are visible, and the cost
            // fields are loaded from the order so that confirmArrived has values to send.
            mPopWindowLayout.setVisibility(View.VISIBLE);
            mArriveRight.setVisibility(View.VISIBLE);
            passengering.setVisibility(View.GONE);
            arriveTarget.setVisibility(View.GONE);
            processing_top_layout.setVisibility(View.VISIBLE);
            processingReceivedPassenger.setVisibility(View.GONE);
            navigation.setVisibility(View.VISIBLE);
            mHelpGoodsNavigation.setVisibility(View.VISIBLE);
            // Tag 1 makes both navigation buttons route from the order's start to its destination
            // once the passenger or goods are aboard.
            navigation.setTag(1);
            mHelpGoodsNavigation.setTag(1);
            empty_layout.setVisibility(View.GONE);
            realDurationTime = info.getRealDurationTime();
            // Rounds to two decimals through a string, so 3.14159 becomes "3.14" and then 3.14f.
            // The same rounding is repeated wherever cost values arrive.
            String realDistanceStr = new DecimalFormat("#####0.00").format(info.getRealDistance());
            // 实际消费
            String realCostStr = new DecimalFormat("#####0.00").format(info.getRealCostTotal());
            realDistance = Float.parseFloat(realDistanceStr);
            realCostTotal = Float.parseFloat(realCostStr);
            updateDisplayCostMessage(realDurationTime, realDistance, realCostTotal);
            // 已到达
        } else if (info.getOrderState().equals("OS00006")) {
            mPopWindowLayout.setVisibility(View.VISIBLE);
            mArriveRight.setVisibility(View.VISIBLE);
            passengering.setVisibility(View.GONE);
            arriveTarget.setVisibility(View.GONE);
            // OS00006 is the arrived state. The toast asks the driver to swipe the arrive slider,
            // whose listener then opens the confirm screen directly without another stop request.
            showToast("已到达目的地,请点击到达提交订单");
            processing_top_layout.setVisibility(View.VISIBLE);
            processingReceivedPassenger.setVisibility(View.GONE);
            navigation.setVisibility(View.VISIBLE);
            mHelpGoodsNavigation.setVisibility(View.VISIBLE);
            navigation.setTag(1);
            mHelpGoodsNavigation.setTag(1);
            empty_layout.setVisibility(View.GONE);
            realDurationTime = info.getRealDurationTime();
            String realDistanceStr = new DecimalFormat("#####0.00").format(info.getRealDistance());
            // 实际消费
            String realCostStr = new DecimalFormat("#####0.00").format(info.getRealCostTotal());
            realDistance = Float.parseFloat(realDistanceStr);
            realCostTotal = Float.parseFloat(realCostStr);
            updateDisplayCostMessage(realDurationTime, realDistance, realCostTotal);

        }
    }

    /***
     * 初始化AMap对象
     */
    private void initMap() {
        // The map and its UI settings are fetched only once; any later call reuses them.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }

        AMapStyleUtils.setCustomMap(this, aMap);

        mUiSettings.setLogoPosition(1); //设置高德logo的位置
        mUiSettings.setZoomControlsEnabled(false);//设置是否显示缩放按钮
        mUiSettings.setZoomInByScreenCenter(false);    //设置是否以屏幕中心缩放
        mUiSettings.setZoomGesturesEnabled(true);      //设置地图是否可以手势缩放大小
        mUiSettings.setScrollGesturesEnabled(true);    //设置地图是否可以手势滑动
        mUiSettings.setRotateGesturesEnabled(false);   //设置地图是否可旋转
        mUiSettings.setTiltGesturesEnabled(false);   //设置地图是否可倾斜
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                isSlide = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                isSlide = false;
            }
        });
        // Location starts only after the map is set up, because onLocationChanged animates aMap.
        setUpMap();
    }

    /**
     * 设置定位参数并启动定位
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式为 高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位参数
        mLocationOption.setNeedAddress(true);
        // Continuous fixes every 5 seconds. onLocationChanged also waits 5000 ms between camera
        // moves, which matches this interval.
        mLocationOption.setOnceLocation(false);

        // Mock locations are not accepted from the location client.
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 5);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onFinished() {
        // Hides the shared dialog and forgets the swiped slider. onError reads mSwipedView, so it
        // relies on running before this for the same request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mSwipedView = null;
    }

    /**
     * 定位回调
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a good fix. Any other code is only logged, and the position fields
        // keep the previous fix.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //获取位置信息
                long timeInterval = (System.currentTimeMillis() - lastLocationTime);
                city = aMapLocation.getCity();
                currentLatitude = aMapLocation.getLatitude();
                currentLongitude = aMapLocation.getLongitude();
                currentLatLng = new LatLng(currentLatitude, currentLongitude);
                currentPositionAddress = aMapLocation.getAddress();
                // With lastLocationTime at 0 the interval equals the whole clock value, so the
                // first good fix always moves the camera unless the map is being dragged; after
                // that, at least 5 seconds must pass since the last finished animation.
                if (!isSlide && (timeInterval >= 5000)) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng,
                            ZoomLevel), 1000, new AMap.CancelableCallback() {

                        @Override
                        public void onFinish() {
                            // The time is taken when the animation ends. The car icon then moves
                            // along the track points that UploadLocationService has gathered since
                            // the last move.
                            lastLocationTime = System.currentTimeMillis();
                            smoothMoving(UploadLocationService.latLngs);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("sam", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 沿上传的轨迹点平滑移动车辆图标
     */
    private void smoothMoving(List<LatLng> datas) {
        // Moves the car icon along the points gathered since the last call, then clears the shared
        // list so each point is animated once. The icon is set on every call, even when there are
        // no points.
        if (smoothMarker == null) {
            smoothMarker = new SmoothMoveMarker(aMap);
        }
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromAsset("car_map_icon_beasy.png"));
        // No point has come in since the last call cleared the list: there is nothing to move along.
        if (datas.isEmpty()) {
            return;
        }
        //设置要滑动的点集合
        LatLng next = datas.get(0);
        // The point at the index returned by calShortestDistancePoint is replaced with the first
        // point, and the animation runs from that index to the end; any points before it are
        // dropped.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(datas, next);
        datas.set(pair.first, next);
        List<LatLng> subList = datas.subList(pair.first, datas.size());
        smoothMarker.setPoints(subList);
        // Each batch plays over 5 seconds, the same span as the location interval, so one batch
        // ends about when the next fix can start another.
        smoothMarker.setTotalDuration(5);
        smoothMarker.startSmoothMove();
        UploadLocationService.latLngs.clear();
    }

    private void initLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
    }

    private void initEvent() {
        processingCallPhone.setOnClickListener(this);
        listenning_order.setOnClickListener(this);
        navigation.setOnClickListener(this);
        lmBack.setOnClickListener(this);
        processingOrderPassengerName.setOnClickListener(this);
        mProcessingOrderPassengerPhone.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        processing_top_layout.setOnDismissOrShowListener(this);
    }

    private void initViews() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        processing_top_layout.setScreenHeight(height);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        nowTime = format.format((new Date()));
        setTextViewTypeface(lmBack);
        mArriveRight.setOnReleasedListener(new SlideRightViewDragHelper.OnReleasedListener() {
            @Override
            public void onReleased(View view) {
                // 已到达时直接进入确认页面,否则先结束计费
                if ("OS00006".equals(detailInfo.getOrderState())) {
                    Intent intent = new Intent(ProcessingActivity.this, ConfirmArriveActivity.class);
                    intent.putExtra("nowPosition", currentPositionAddress);
                    intent.putExtra("nowTime", nowTime);
                    startActivity(intent);
                    ProcessingActivity.this.finish();
                } else {
                    confirmArrived();
                }
            }
        });

        // The slider hides itself, and its tag string picks the request: "1" depart, "2" arrived
        // at pickup, "3" start service. Any other tag sends nothing and leaves the slider hidden.
        mSwipeRight.setOnReleasedListener(new SlideRightViewDragHelper.OnReleasedListener() {

            @Override
            public void onReleased(View view) {
                // Hidden at once so the same step can't be swiped twice while its request runs;
                // onError shows it again if the request fails.
                view.setVisibility(View.GONE);
                mSwipedView = view;
                String position = String.valueOf(view.getTag());
                switch (position) {
                    // 去接乘客/去取物品
                    case "1":
                        passengeringToServer();
                        break;
                    // 到达上车地点/到达取货地点
                    case "2":
                        arriveTargetFromServer();
                        break;
                    // 开始服务 / 开始配送
                    case "3":
                        beginService();
                        break;
                }
            }
        });
        // Sets the chosen POI as the destination, shown as title(snippet), then hides the list and
        // sends only the new destination; phone and name go as empty strings.
        mPositionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String mEndPositionString = positionList.get(position).getPosition() + "(" + positionList.get(position).getPositionDetail() + ")";
                processingOrderEndPosition.setText(mEndPositionString);
                mEndPosition = mEndPositionString;
                mEndPositionLatitude = positionList.get(position).getLatitude();
                mEndPositionLongitude = positionList.get(position).getLongitude();
                mPositionListView.setVisibility(View.GONE);
                // The coordinates are sent in the integer form the order uses, through
                // parseLatLngToInt.
                updeOrderInfo(orderId, mEndPosition, String.valueOf(BdLocationUtils.parseLatLngToInt(mEndPositionLatitude)),
                        String.valueOf(BdLocationUtils.parseLatLngToInt(mEndPositionLongitude)), "", "");
            }
        });
        arrivedEndPositionDialog = new ConfirmArrivedEndPositionDialog(this);
        processingOrderEndPosition.setOnClickListener(this);
        //路线规划
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(mRouteSearchListener);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    // 司机上车,开始服务
    private void beginService() {
        // A coordinate of exactly 0 is taken to mean no fix yet. The start-service button is shown
        // again so the driver can retry.
        if (currentLatitude == 0 || currentLongitude == 0) {
            showToast("未获取到位置信息,请稍后再试");
            processingReceivedPassenger.setVisibility(View.VISIBLE);
            return;
        }
        // 帮忙取跟帮忙送的订单需要拍照
        if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
            // Help orders first take a goods photo. onActivityResult with request code 1 then
            // sends the start request with the image attached.
            Intent intent = new Intent();
            intent.setClass(this, GoodsPhotoActivity.class);
            intent.putExtra("orderType", detailInfo.getOrderType());
            intent.putExtra("orderState", detailInfo.getOrderState());
            intent.putExtra("nowPosition", currentPositionAddress);
            intent.putExtra("nowTime", nowTime);
            intent.putExtra("goodsPhotoType", 1);
            startActivityForResult(intent, 1);
        } else {
            RequestParams params = new RequestParams("https://api.example/orderService/d_startService.json");
            params.addHeader("cookie", getCookieInfo(this));
            params.addBodyParameter("orderId", detailInfo.getOrderId());
            // The driver's real start address and position go to the server; the reply lands in
            // parseEmployeeConfirmAboardResult.
            params.addBodyParameter("realBeginAddress", currentPositionAddress + " ");
            //司机实际开始服务的位置
            params.addBodyParameter("realBeginAddressLatitude", String.valueOf(BdLocationUtils.parseLatLngToInt(currentLatitude)));
            params.addBodyParameter("realBeginAddressLongitude", String.valueOf(BdLocationUtils.parseLatLngToInt(currentLongitude)));
            //发出开始计费的请求...
            getEmployeeConfirmAboardAction(params);
        }
    }

    @Override
    @OnClick({R.id.help_goods_navigation, R.id.pick_up_help_goods_call_phone, R.id.delivery_help_goods_call_phone, R.id.reassignment})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.processingCallPhone:
                //直接拨打电话给乘客...
                if (detailInfo == null)
                    return;
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the driver places the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + detailInfo.getPassengerPhone()));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("获取客户电话异常！");
                    e.printStackTrace();
                }
                break;
            case R.id.listenning_order:
                finish();
                break;
            case R.id.navigation:
                // 调起导航
                int key = (int) v.getTag();
                // The tag is 0 or 1, set for the order state, and routePlanToNavi uses it to pick
                // the route.
                routePlanToNavi(key);
                break;
            case R.id.lm_back:
                // While the top panel is open, the back button leaves the screen. Once the panel
                // has been dragged away, the button brings it back with a 240 ms slide-in and
                // restores the arrow icon.
                if (isOpen) {
                    finish();
                    return;
                }
                isOpen = true;
                lmBack.setText(getResources().getString(R.string.fa_arrow_left));
                setTextViewTypeface(lmBack);
                Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
                showAnim.setDuration(240);
                processing_top_layout.setVisibility(View.VISIBLE);
                processing_top_layout.startAnimation(showAnim);
                break;
            case R.id.processingOrderPassengerName:
                // Voice flags: 1 edits the passenger name, 2 searches a destination and 3 edits
                // the passenger phone.
                initSpeech(this, 1);
                break;
            case R.id.processingOrderEndPosition:
                initSpeech(this, 2);
                break;
            case R.id.processingOrderPassengerPhone:
                initSpeech(this, 3);
                break;
            case R.id.cancel_order:
                cancelOrderInfo(orderId);
                break;
            case R.id.reassignment:
                // The button's own text carries the reassignment state set in
                // updateReassignmentState.
                String text = mReassignment.getText().toString().trim();
                // 订单正在改派
                if ("改派中".equals(text)) {
                    ToastUitl.show("订单正在改派中，请稍后再试...");
                } else if ("改派失败".equals(text)) {
                    ToastUitl.show("改派次数已达上限，请联系管理人员！");
                } else {
                    // Only when no reassignment is pending and none has failed does the button
                    // open the reassignment screen, and this screen then closes.
                    intent.setClass(this, ReassignmentOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.pick_up_help_goods_call_phone:
                //直接拨打取货联系人电话...
                if (detailInfo == null)
                    return;
                try {
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + detailInfo.getPickGoodsContactsPhone()));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("获取客户电话异常！");
                    e.printStackTrace();
                }
                break;
            case R.id.delivery_help_goods_call_phone:
                //直接拨打收货联系人电话...
                if (detailInfo == null)
                    return;
                try {
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + detailInfo.getDeliveryGoodsContactsPhone()));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("获取客户电话异常！");
                    e.printStackTrace();
                }
                break;
            case R.id.help_goods_navigation:
                if (detailInfo == null)
                    return;
                // As for the navigation button, the tag set for the order's state chooses the route.
                int type = (int) v.getTag();
                routePlanToNavi(type);
                break;
        }
    }

    // 取消订单
    private void cancelOrderInfo(String orderId) {
        // The reply goes to parseCancelOrderInfo, which dismisses the dialog.
        dialog.show();
        RequestParams params = new RequestParams("https://api.example/cancelOrder/c_cancelOrder.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", orderId);
        // The reason is fixed to the custom-order text, which fits that the cancel button is shown
        // only for OT00007 orders.
        params.addBodyParameter("orderReturnReson", "定制专车取消");
        SendParamsToServer.cancelOrderInfo(this, params, this);
    }

    // 修改订单
    private void updeOrderInfo(String orderId, String orderTargetAddress,
                               String orderTargetAddressLatitude, String orderTargetAddressLongitude, String customerPhone, String customerName) {
        // Used for name, phone and destination edits alike. Callers pass empty strings for the
        // fields they don't change, and the reply goes to parseUpdeOrderInfo.
        dialog.show();
        RequestParams params = new RequestParams("https://api.example/orderService/d_updateOrderInfo.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("orderTargetAddress", orderTargetAddress);
        params.addBodyParameter("orderTargetAddressLatitude", orderTargetAddressLatitude);
        params.addBodyParameter("orderTargetAddressLongitude", orderTargetAddressLongitude);
        // 乘客的电话和名称信息
        params.addBodyParameter("customerPhone", customerPhone);
        params.addBodyParameter("customerName", customerName);
        SendParamsToServer.updeOrderInfo(this, params, this);
    }

    /**
     * Opens a speech dialog in Mandarin. Only callbacks with isLast false are acted on, and flag
     * decides which field the recognised text updates.
     */
    public void initSpeech(Context context, final int flag) {
        RecognizerDialog mDialog = new RecognizerDialog(context, null);
        //设置accent、language等参数
        mDialog.setParameter("language", "zh_cn");//设置中文
        mDialog.setParameter("accent", "mandarin");
        //设置回调接口
        mDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (!isLast) {
                    if (flag == 1) {
                        String name = parseVoice(results.getResultString());
                        // The spoken name is shown at once and then sent on its own.
                        processingOrderPassengerName.setText(name);
                        updeOrderInfo(orderId, "", "", "", "", name);
                    } else if (flag == 3) {
                        String phone = parseVoice(results.getResultString());
                        // A spoken phone must be exactly 11 characters. It is then masked to its
                        // first three and last four characters before being shown, and sent
                        // unmasked.
                        if (phone.length() != 11) {
                            ToastUtil.showToast(ProcessingActivity.this, "手机号不合法，请重新录入...");
                            return;
                        }
                        mProcessingOrderPassengerPhone.setText(phone.substring(0, 3) +
                                "******" + phone.substring(phone.length() - 4));
                        updeOrderInfo(orderId, "", "", "", phone, "");
                    } else {
                        String name = parseVoice(results.getResultString());
                        // The list is hidden and cleared while the new search runs, and the
                        // spinner shows until a matching result arrives.
                        mPositionListView.setVisibility(View.GONE);
                        positionList.clear();
                        mChoosePositionLoading.setVisibility(View.VISIBLE);
                        // Searches the spoken keyword in the current city and asks for the first
                        // page of 10 results; the reply comes to onPoiSearched.
                        query = new PoiSearch.Query(name, "", city == null ? "兰州市" : city);
                        query.setPageSize(10);
                        query.setPageNum(1);
                        poiSearch = new PoiSearch(context, query);
                        poiSearch.setOnPoiSearchListener(ProcessingActivity.this);
                        poiSearch.searchPOIAsyn();
                    }
                }

            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        mDialog.show();
        // The dialog view tagged textlink can only be found once the dialog is shown, and its text
        // is then blanked.
        TextView mTitle = (TextView) mDialog.getWindow().getDecorView().findViewWithTag("textlink");
        mTitle.setText("");
    }

    /**
     * Joins the first candidate word of each segment, so ws [[张],[三]] gives 张三.
     */
    public String parseVoice(String result) {
        Gson gson = new Gson();
        Voice voiceBean = gson.fromJson(result, Voice.class);
        StringBuffer sb = new StringBuffer();
        ArrayList<Voice.WSBean> ws = voiceBean.ws;
        for (Voice.WSBean wsBean : ws) {
            // Only the first candidate of each segment is taken; the other candidates are ignored.
            sb.append(wsBean.cw.get(0).w);
        }
        return sb.toString();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // 1000 is the AMap search success code. Any other code is shown in a toast.
        if (resultCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // A result from an older query is ignored, so a slow earlier search can't
                // overwrite a newer list.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    this.poiResult = poiResult;
                    mChoosePositionLoading.setVisibility(View.GONE);
                    if (positionList != null)
                        positionList.clear();
                    List<PoiItem> poiItems = poiResult.getPois();// 取得poiitem数据
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索建议
                    poiResult.getSearchSuggestionKeywords();// 搜索poi的建议关键字
                    for (PoiItem poi : poiItems) {
                        double longitude = poi.getLatLonPoint().getLongitude();
                        double latitude = poi.getLatLonPoint().getLatitude();

                        positionList.add(new HistoryPositionInfo(poi.getTitle(), poi.getSnippet(), latitude, longitude, System.currentTimeMillis()));
                    }
                    // With no POIs, the list stays hidden and the driver gets no choice.
                    if (positionList != null && positionList.size() > 0) {
                        // A new adapter is set rather than notifying the old one, so the list is
                        // rebuilt from positionList.
                        mAdapter = new ChoosePositionAdapter(this, positionList);
                        mPositionListView.setAdapter(mAdapter);
                        mPositionListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            Toast.makeText(this, "错误码" + resultCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Gson model of the recogniser's JSON: ws holds word segments, each segment's cw its candidate
     * words, and each w the text.
     */
    public class Voice {
        public ArrayList<WSBean> ws;

        public class WSBean {
            public ArrayList<CWBean> cw;
        }

        public class CWBean {
            public String w;
        }
    }

    // 司机到达上车地点
    private void arriveTargetFromServer() {
        // The reply goes to parseArriveTargetFromServer.
        dialog.show();
        RequestParams params = new RequestParams("https://api.example/orderService/d_arriveBeginAddress.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", detailInfo.getOrderId());
        SendParamsToServer.arriveTargetFromServer(this, params, this);
    }

    // 司机乘客上车
    private void passengeringToServer() {
        // The reply goes to parsePassengeringToServer.
        dialog.show();
        RequestParams params = new RequestParams("https://api.example/orderService/d_pickCustomer.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", detailInfo.getOrderId());
        SendParamsToServer.passengeringToServer(this, params, this);
    }

    //司机确认到达
    private void confirmArrived() {
        // Stops charging with the last cost, distance and time received, from parseOrderState, the
        // service start or a cost event. The reply opens the confirm screen.
        if (currentLatitude == 0 || currentLongitude == 0) {
            showToast("未获取到位置信息,请稍后再试");
            return;
        }
        // The end position goes in the integer form from parseLatLngToInt, and the address is sent
        // as text joined to an empty string.
        RequestParams params = new RequestParams("https://api.example/orderService/d_stopCharging.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", detailInfo.getOrderId());
        // 产生的消费
        params.addBodyParameter("realCost", String.valueOf(realCostTotal));
        // 实际距离
        params.addBodyParameter("realDistance", String.valueOf(realDistance));
        // 产生的总时间
        params.addBodyParameter("realDurationTime", String.valueOf(realDurationTime));
        params.addBodyParameter("realEndAddressLatitude", String.valueOf(BdLocationUtils.parseLatLngToInt(currentLatitude)));
        params.addBodyParameter("realEndAddressLongtidute", String.valueOf(BdLocationUtils.parseLatLngToInt(currentLongitude)));
        params.addBodyParameter("realEndAddress", currentPositionAddress + "");
        stopCharging(params);
    }

    /**
     * The reply goes to parseEmployeeConfirmArriveResult.
     */
    public void stopCharging(RequestParams params) {
        dialog.show();
        SendParamsToServer.stopCharging(this, params, this);
    }

    @Override
    public void parseEmployeeConfirmArriveResult(String result) {
        // On success, the stored orderId is cleared and the state is set to OS00006. The distance
        // service then stops before the confirm screen opens and this one closes.
        QueryResult<PushRealcostInfo> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<PushRealcostInfo>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            SharedPreferenceUtil.putString(this, "orderId", "");
            SharedPreferenceUtil.putString(this, "orderState", "OS00006");
            startSpeaking("请确定订单信息");
            // 停止计算 经纬度的服务
            stopComputeDistanceService();
            Intent intent = new Intent(this, ConfirmArriveActivity.class);
            intent.putExtra("nowPosition", currentPositionAddress);
            intent.putExtra("nowTime", nowTime);
            startActivity(intent);
            finish();
        } else {
            // Failure codes are turned into a display message through CodeUtils.
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
        }
    }

    @Override
    public void parsePassengeringToServer(String result) {
        // On success, speaks the slider text just used, then shows the arrive-at-pickup step with
        // navigation tag 0. Reassignment is hidden because it is offered only before departure.
        dialog.dismiss();
        QueryResult<?> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<?>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            // 开始语音
            startSpeaking(passengering.getText().toString().trim());
            arriveTarget.setVisibility(View.VISIBLE);
            navigation.setVisibility(View.VISIBLE);
            mHelpGoodsNavigation.setVisibility(View.VISIBLE);
            navigation.setTag(0);
            mHelpGoodsNavigation.setTag(0);
            mReassignment.setVisibility(View.GONE);
            if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
                arriveTarget.setText("到达取货地点");
            } else {
                arriveTarget.setText("到达上车地点");
            }
        } else {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
        }
    }

    @Override
    public void parseArriveTargetFromServer(String result) {
        // On success, moves to the start-service step. For help orders the button reads 开始配送; for
        // other orders it keeps its current text.
        dialog.dismiss();
        QueryResult<?> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<?>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            startSpeaking(arriveTarget.getText().toString().trim());
            arriveTarget.setVisibility(View.GONE);
            navigation.setVisibility(View.GONE);
            mHelpOrderInfo.setVisibility(View.GONE);
            processingReceivedPassenger.setVisibility(View.VISIBLE);
            if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
                processingReceivedPassenger.setText("开始配送");
            }
        } else {
            showToast(queryResult.getExceptionMessage());
        }
    }

    @Override
    public void parseCancelOrderInfo(String result) {
        // On success, opens MainActivity; this screen is not finished here.
        dialog.dismiss();
        QueryResult<?> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<?>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            startSpeaking("取消成功");
            startActivity(new Intent(this, MainActivity.class));
        } else {
            showToast(queryResult.getExceptionMessage());
        }
    }

    @Override
    public void parseUpdeOrderInfo(String result) {
        // On success, only confirms aloud; the fields already show the edited values.
        dialog.dismiss();
        QueryResult<Boolean> queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<Boolean>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            startSpeaking("保存成功");
        } else {
            showToast(queryResult.getExceptionMessage());
        }
    }

    // 司机上车,开始服务
    public void getEmployeeConfirmAboardAction(RequestParams params) {
        // The reply goes to parseEmployeeConfirmAboardResult. Both beginService and
        // onActivityResult use this method.
        dialog.show();
        SendParamsToServer.getEmployeeConfirmAboardAction(this, params, this);
    }

    @Override
    public void parseEmployeeConfirmAboardResult(String json) {
        QueryResult<OrderInfo> queryResult = new Gson().fromJson(json, new TypeToken<QueryResult<OrderInfo>>() {
        }.getType());
        // On success, starts the distance service and switches to the in-service step with the
        // cost panel and navigation tag 1.
        if (queryResult.isSuccess()) {
            startSpeaking("开始服务");
            // The distance service must start from a freshly seeded store. If the seed row can't
            // be written, the method returns and the views stay on the start step.
            boolean isInit = initComputeDistanceService();
            if (!isInit) {
                return;
            }
            // Persists the state from the last detail fetch, because the orderState field is not
            // updated by this reply.
            SharedPreferenceUtil.putString(this, "orderState", orderState);
            // Loads the starting cost values from the reply and rounds them as elsewhere, so the
            // panel and a later stop request begin from the server's figures.
            realDurationTime = queryResult.getResult().getRealDurationTime();
            String realDistanceStr = new DecimalFormat("#####0.00").format(queryResult.getResult().getRealDistance());
            // 实际消费
            String realCostStr = new DecimalFormat("#####0.00").format(queryResult.getResult().getRealCostTotal());
            realDistance = Float.parseFloat(realDistanceStr);
            realCostTotal = Float.parseFloat(realCostStr);
            updateDisplayCostMessage(realDurationTime, realDistance, realCostTotal);
            arriveTarget.setVisibility(View.GONE);
            passengering.setVisibility(View.GONE);
            mPopWindowLayout.setVisibility(View.VISIBLE);
            mArriveRight.setVisibility(View.VISIBLE);
            processing_top_layout.setVisibility(View.VISIBLE);
            processingReceivedPassenger.setVisibility(View.GONE);
            navigation.setVisibility(View.VISIBLE);
            mHelpGoodsNavigation.setVisibility(View.VISIBLE);
            navigation.setTag(1);
            mHelpGoodsNavigation.setTag(1);
            empty_layout.setVisibility(View.GONE);
        } else {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
        }
    }

    /**
     * 停止计算距离的服务
     */
    private void stopComputeDistanceService() {
        // Called only after a successful stop-charging reply, before this screen closes.
        stopService(new Intent(this, ComputeDistanceService.class));
    }

    /**
     * Clears old records and writes one row at the current position with distance 0. A row id of
     * -1 from insertAndGetMes is taken as failure, and only on success is ComputeDistanceService
     * started with the order id.
     */
    private boolean initComputeDistanceService() {
        // 表示司机开始计费...
        mDistanceInfoDao.deleteAll();
        DistanceInfo distanceInfo = new DistanceInfo();
        // 设置司机初始距离...
        distanceInfo.setDistance(0);
        distanceInfo.setLongitude(currentLongitude);
        distanceInfo.setLatitude(currentLatitude);
        long rowId = mDistanceInfoDao.insertAndGetMes(distanceInfo);
        if (rowId != -1) {
            Intent intent = new Intent(this, ComputeDistanceService.class);
            intent.putExtra("orderId", detailInfo.getOrderId());
            startService(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 导航的一些操作...
     */
    private void routePlanToNavi(int routeType) {
        // Type 1 routes from the order's start to its destination; any other value routes from the
        // current position to the order's start.
        if (routeType == 1) {
            navigation(this, mStartPosition, mStartPositionLatitude, mStartPositionLongitude,
                    mEndPosition, mEndPositionLatitude, mEndPositionLongitude);
        } else {
            navigation(this, currentPositionAddress, currentLatitude, currentLongitude, mStartPosition,
                    mStartPositionLatitude, mStartPositionLongitude);
        }
    }

    public void navigation(Context context, String startPosition, double startLatitude, double startLongitude,
                           String endPositionAddress, double endLatitude, double endLongitude) {
        //构造起终点导航信息
        Poi start = null;
        // 起点位置，此处示例了用户自定义起点的方法。
        if (startLatitude != 0 && startLongitude != 0) {
            // The start is left null when either coordinate is 0, so a missing fix doesn't place
            // the start at latitude 0, longitude 0.
            start = new Poi(startPosition, new LatLng(startLatitude, startLongitude), "");
        }
        Poi end = new Poi(endPositionAddress, new LatLng(endLatitude, endLongitude), "");
        AmapNaviParams naviParams = new AmapNaviParams(start, null, end,
                AmapNaviType.DRIVER);
        // 设置为使用app内部语音(而不是系统语音)播报实时导航信息。如果不设置该参数，则默认使用设备语音播报。
        naviParams.setUseInnerVoice(true);
        // 设置是否允许多途经点
        naviParams.setMultipleRouteNaviMode(true);
        // 设置为 是否需要在当前驾车导航关闭完成以后就销毁计算单例
        naviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);

        AmapNaviPage.getInstance().showRouteActivity(context, naviParams, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseActivityAction(String eventAction) {
        // EventBus delivers every String event to both String subscribers, and each one acts only
        // on its own value; EBA0002 closes this screen.
        if ("EBA0002".equals(eventAction)) {
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImmediatelyOrderAction(String eventAction) {
        if ("EBA0003".equals(eventAction)) {
            // EBA0003 refetches the order with the same request onResume sends.
            RequestParams params = new RequestParams("https://api.example/orderService/d_serviceOrder.json");
            params.addHeader("cookie", getCookieInfo(this));
            params.addBodyParameter("driverId", getDriverId(this));
            getServiceOrderDetailAction(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCurrentCostAction(OrderInfo orderInfo) {
        // Every OrderInfo posted on EventBus refreshes the cost line and the balance. The rounded
        // values also become what confirmArrived sends.
        realDurationTime = orderInfo.getRealDurationTime();
        String realDistanceStr = new DecimalFormat("#####0.00").format(orderInfo.getRealDistance());
        // 实际消费
        String realCostStr = new DecimalFormat("#####0.00").format(orderInfo.getRealCostTotal());
        realDistance = Float.parseFloat(realDistanceStr);
        realCostTotal = Float.parseFloat(realCostStr);
        updateDisplayCostMessage(realDurationTime, realDistance, realCostTotal);
        processingOrderBalance.setText(getBalanceMessage(orderInfo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The location client is stopped and destroyed so no fixes arrive after the map is gone.
        // The null check covers an onCreate that ended before initLocation ran.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        // Matches the register in onCreate, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 驾车路线规划的回调
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // A null result or an empty path list gives a toast and only the two markers, drawn
            // without clearing the map.
            List<DrivePath> driverRouteList = result != null ? result.getPaths() : null;
            if (driverRouteList != null && driverRouteList.size() != 0) {
                // Clearing the map removes the previous route and markers before redrawing, so the
                // markers are added again at once.
                aMap.clear();// 清理地图上的所有覆盖物
                //保证点完整
                addMarkOnMap(new LatLng(mStartPositionLatitude, mStartPositionLongitude), new LatLng(mEndPositionLatitude, mEndPositionLongitude));
                // 选用耗时最短的路线
                DrivePath mDrivePath = driverRouteList.get(0);
                // Picks the path with the least duration, and ties keep the earlier one: durations
                // 900, 600, 600 choose index 1.
                for (int i = 1; i < driverRouteList.size(); i++) {
                    if (mDrivePath.getDuration() > driverRouteList.get(i).getDuration()) {
                        mDrivePath = driverRouteList.get(i);
                    }
                }
                List<DriveStep> driveStep = mDrivePath.getSteps();
                mTrafficTextureIndexList.clear();
                // For every step with points, its point indexes 0 to n-1 are appended, so two
                // steps of 3 and 2 points give 0, 1, 2, 0, 1.
                for (int i = 0; i < driveStep.size(); i++) {
                    if (driveStep.get(i).getPolyline() != null) {
                        if (driveStep.get(i).getPolyline().size() > 0) {
                            for (int j = 0; j < driveStep.get(i).getPolyline().size(); j++) {
                                mTrafficTextureIndexList.add(j);
                            }
                        }
                    }
                }
                // The chosen path's points and these indexes are split by
                // CarMoveUtils.divideRouteLine. Its LatLngs and mNewTrafficTextureIndexList
                // entries replace the current route before it is drawn.
                Map<String, Object> map = CarMoveUtils.divideRouteLine(CarMoveUtils.getWayPointLatLng(mDrivePath), mTrafficTextureIndexList, 0.00009);
                latLngs = (ArrayList<LatLng>) map.get("LatLngs");
                mNewTrafficTextureIndexList = (List<Integer>) map.get("mNewTrafficTextureIndexList");
                drawPolyLine();
            } else {
                Toast.makeText(ProcessingActivity.this, "搜索不到路线", Toast.LENGTH_LONG).show();
                //保证点完整
                addMarkOnMap(new LatLng(mStartPositionLatitude, mStartPositionLongitude), new LatLng(mEndPositionLatitude, mEndPositionLongitude));
            }

        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {

        }
    };

    // 从当前位置出发,经过起点,到达终点的驾车路线规划
    private void addDriverPlanResult(OrderInfo detailInfo) {
        // Plans a drive from the current position to the order destination, with the order start
        // as a waypoint; the reply lands in mRouteSearchListener.
        detailInfo.getOrderState();
        // These locals hold the integer form and shadow the double fields of the same name, which
        // refreshViewData has already set.
        int mStartPositionLatitude = detailInfo.getOrderBeginAddressLatitude();
        int mStartPositionLongitude = detailInfo.getOrderBeginAddressLongitude();
        int mEndPositionLatitude = detailInfo.getOrderTargetAddressLatitude();
        int mEndPositionLongitude = detailInfo.getOrderTargetAddressLongitude();
        List<LatLonPoint> passedByPoints = new ArrayList<LatLonPoint>();
        // 当前定位... (none before the location service's first fix)
        if ((currentLatitude == 0 || currentLongitude == 0) && UploadLocationService.newPt != null) {
            // Once copied, the uploaded point stays in the current position fields until a fix
            // replaces it, so beginService and confirmArrived also see it.
            currentLatitude = UploadLocationService.newPt.latitude;
            currentLongitude = UploadLocationService.newPt.longitude;
        }
        // 起点作为途经点...
        passedByPoints.add(new LatLonPoint(BdLocationUtils.parseLatLngToDoube(mStartPositionLatitude), BdLocationUtils.parseLatLngToDoube(mStartPositionLongitude)));
        // The route runs from the current position to the destination, passing the pickup point as
        // its only waypoint.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(currentLatitude, currentLongitude)
                , new LatLonPoint(BdLocationUtils.parseLatLngToDoube(mEndPositionLatitude), BdLocationUtils.parseLatLngToDoube(mEndPositionLongitude)));
        // 发起驾车路线规划...
        RouteSearch.DriveRouteQuery driverRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 10, passedByPoints, null, "");
        routeSearch.calculateDriveRouteAsyn(driverRouteQuery);
    }

    /**
     * Adds an end marker and a start marker from asset icons; only the start marker can be
     * dragged.
     */
    private void addMarkOnMap(LatLng startPt, LatLng endPt) {
        MarkerOptions fromOptions = new MarkerOptions();
        fromOptions.position(startPt);
        fromOptions.visible(true);
        fromOptions.icon(BitmapDescriptorFactory.fromAsset("Icon_start.png"));
        fromOptions.draggable(true);

        MarkerOptions destOptions = new MarkerOptions();
        destOptions.position(endPt);
        destOptions.visible(true);
        destOptions.icon(BitmapDescriptorFactory.fromAsset("Icon_end.png"));
        destOptions.draggable(false);
        aMap.addMarker(destOptions);
        aMap.addMarker(fromOptions);
    }

    private void drawPolyLine() {
        if (mTrafficTextureList.isEmpty()) {
            mTrafficTextureList.addAll(getTrafficTextureList());
        }
        PolylineOptions mPolylineOptions = new PolylineOptions();
        // geodesic is off, so points are joined by straight map segments, and zIndex 0 keeps the
        // line under the markers.
        mPolylineOptions.addAll(latLngs).width(30).geodesic(false)
                .setCustomTexture(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"))
                .zIndex(0.f);
        Polyline polyline = aMap.addPolyline(mPolylineOptions);
        polyline.setDottedLine(false);
    }

    /**
     * 路况纹理列表...
     */
    public List<BitmapDescriptor> getTrafficTextureList() {
        // Builds a five-entry texture list in this index order: yellow, green, yellow, red,
        // yellow.
        List<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));

        return list;
    }

    // 显示 用户余额的信息...
    private String getBalanceMessage(OrderInfo info) {
        // The balance is the available wallet amount plus the expected cost minus the real cost,
        // so 50 + 30 - 20 gives 60.0元.
        String message = "";
        // 实际消费金额
        float realCost = info.getRealCostTotal();
        // 可用余额加预估费用减去实际消费
        float balance = info.getWalletAccountAvaliableBalance() + info.getExpectCost() - realCost;
        // A balance of zero or less shows the low-balance text instead of a number.
        message = balance <= 0 ? "该用户余额不足" : balance + "元";
        return message;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the goods photo from beginService. A missing result or path returns
        // without sending, which leaves the order on the start step.
        if (requestCode == 1) {
            if (data == null || data.getStringExtra("filePath") == null) {
                return;
            }
            String filePath = data.getStringExtra("filePath");
            File file = new File(filePath);
            if (file.exists()) {
                //判断文件大小... 不能超过5M
                long lengthInB = file.length();
                // The limit 5 * 1024 * 1024 is 5,242,880 bytes; a larger file is rejected with a
                // toast and nothing is sent.
                if (lengthInB > 5 * 1024 * 1024) {
                    Toast.makeText(ProcessingActivity.this, "图片不能超过5M！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The same start-service request as beginService, with the photo attached as
                // takeGoodsImages.
                RequestParams params = new RequestParams("https://api.example/orderService/d_startService.json");
                params.addHeader("cookie", getCookieInfo(this));
                params.addBodyParameter("orderId", detailInfo.getOrderId());
                params.addBodyParameter("realBeginAddress", currentPositionAddress + " ");
                //司机实际开始服务的位置
                params.addBodyParameter("realBeginAddressLatitude", String.valueOf(BdLocationUtils.parseLatLngToInt(currentLatitude)));
                params.addBodyParameter("realBeginAddressLongitude", String.valueOf(BdLocationUtils.parseLatLngToInt(currentLongitude)));
                params.addBodyParameter("takeGoodsImages", file);
                //发出开始计费的请求...
                getEmployeeConfirmAboardAction(params);
            } else {
                Toast.makeText(ProcessingActivity.this, "文件不存在!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新 行驶时间,距离,和 总价格...
     */
    private void updateDisplayCostMessage(int theConsumingTime, float calculateDistance, float totalPrice) {

        // Example: 12 minutes, 3.5 km and 20.0 give 已行驶3.5公里，12分钟，共计20.0元. The float values print
        // through String.valueOf, so whole amounts keep a trailing .0.
        String tiemeStr = String.valueOf(theConsumingTime);
        String calculateDistanceStr = String.valueOf(calculateDistance);
        String cost = String.valueOf(totalPrice);
        StringBuffer costSpec = new StringBuffer().append("已行驶").append(calculateDistanceStr).append("公里，")
                .append(tiemeStr).append("分钟，").append("共计").append(cost).append("元");
        mPopTitle.setText(costSpec.toString());
    }

    @Override
    public void onDragViewShow(ViewGroup dragView) {
        // Only the flag changes here, because the lm_back click handler has already shown and
        // animated the panel.
        isOpen = true;
    }

    @Override
    public void onDragViewDismiss(ViewGroup dragView) {
        // Runs when the panel is dragged away. The back button switches to the bring-back icon,
        // and the panel hides with a 240 ms slide-out.
        isOpen = false;
        lmBack.setText(getResources().getString(R.string.level_down_alt));
        setTextViewTypeface(lmBack);
        Animation hiddenAnim = AnimationUtils.loadAnimation(this,R.anim.top_out);
        hiddenAnim.setDuration(240);
        processing_top_layout.setVisibility(View.GONE);
        processing_top_layout.startAnimation(hiddenAnim);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException e) {
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        // Any request failure shows the same server-error toast, whichever request it was.
        showToast("服务器连接异常");
        // The step was not taken: its slider is shown again for another swipe.
        if (mSwipedView != null) {
            mSwipedView.setVisibility(View.VISIBLE);
        }
    }
}
