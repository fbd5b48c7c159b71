/*
 * Runs the driver's order-taking home screen. It polls the server for running and waiting orders
 * and the driver's daily figures, and it lets the driver start or end work, open order lists, or
 * create a custom order at the current position. getRunningOrder is the shared refresh path: it is
 * called from onStart, once a minute by a Timer task that hops to the main thread through handler,
 * and on three EventBus String codes. parseRunningOrderResult then sets labels, visibility and
 * services. Starting and ending work swap the swipe control for the bottom layout and start or
 * stop the rotation, location upload and push services.
 */
package cn.syvitra.driver.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.OrderListActivity;
import cn.syvitra.driver.activities.ProcessingActivity;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.bean.RunningOrderInfo;
import cn.syvitra.driver.dialog.ConfirmArrivedEndPositionDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.distance.db.DistanceInfoDao;
import cn.syvitra.driver.distance.model.DistanceInfo;
import cn.syvitra.driver.permanentService.DaemonEnv;
import cn.syvitra.driver.service.ComputeDistanceService;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.BdLocationUtils;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.DateUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.TimeUtils;
import cn.syvitra.driver.views.SlideRightViewDragHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.elderen.client.ServiceManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ListenOrderFragment extends Fragment
{
    @Bind(R.id.custom_car)
    TextView         customCar;
    @Bind(R.id.off_work)
    TextView         mOffWork;
    @Bind(R.id.driverStatus)
    TextView         mDriverStatus;// 司机状态
    /**
     * Shown while the driver is off work, and releasing it sends the start-work request.
     * hideBottomLayout and showBottomLayout set it and mBbottomInternalLayout to opposite
     * visibility.
     */
    @Bind(R.id.swipe_right)
    SlideRightViewDragHelper mSwipeRight;// 滑动上班
    @Bind(R.id.turnover)
    TextView         turnover;// 营业额/单数
    @Bind(R.id.rushHourOnlineTime)
    TextView         rushHourOnlineTime;// 高峰期在线时长
    @Bind(R.id.totalOnlineTime)
    TextView         totalOnlineTime;// 总在线时长
    @Bind(R.id.orderCount)
    TextView         orderCount;// 已完成订单
    @Bind(R.id.tv_empty_message)
    ImageView         mTvEmptyMessage;
    @Bind(R.id.tv_use_car_time)
    TextView         mTvUseCarTime;//用车时间
    @Bind(R.id.tv_start_position)
    TextView         mTvStartPosition;//用车地点
    @Bind(R.id.tv_end_position)
    TextView         mTvEndPosition;// 结束地点
    @Bind(R.id.tv_order_notion)
    TextView         mTvOrderNotion;// 订单备注
    @Bind(R.id.li_run_order)
    LinearLayout     mLiRunOrder;// 正在运行的订单
    @Bind(R.id.wait_service_order_account)
    TextView         mWaitServiceOrderAccount;// 待服务订单数量
    @Bind(R.id.servicing_order_account)
    TextView         mServicingOrderAccount;// 服务中订单数量
    @Bind(R.id.tv_order_type)
    TextView         mTvOrderType;// 订单的类型
    /**
     * Shown while the driver is at work. showBottomLayout and hideBottomLayout flip it together
     * with mSwipeRight.
     */
    @Bind(R.id.bottom_internal_layout)
    LinearLayout     mBbottomInternalLayout;
    @Bind(R.id.connect_state)
    TextView         mConnectState;
    /**
     * Target of mCircleAnimator's rotation, so it must already be bound when rotationAnimation
     * runs inside init.
     */
    @Bind(R.id.connect_state_layout)
    TextView         mConnectStateLayout;
    @Bind(R.id.message_title)
    TextView         mMessageTitle;
    @Bind(R.id.message_content)
    TextView         mMessageContent;//系统消息
    /**
     * Tied to the start/stop cycle: set in onStart, then cancelled and nulled in onStop, and
     * again, with no effect, in onDestroy.
     */
    private Timer                    timer;
    private Task                     task;
    /**
     * The order shown in the order row. It survives refreshes and is replaced only when a response
     * has a non-empty running or waiting list.
     */
    private OrderInfo                nowOrderInfo;
    /**
     * Created in init only when the car type is not the taxi name, which is also the only case in
     * which customCar is visible. The custom-order path that uses it starts from customCar.
     */
    private DistanceInfoDao          mDistanceInfoDao;
    private ConfirmArrivedEndPositionDialog arrivedEndPositionDialog;
    /**
     * Id of the custom order created by makeCustomerCarOrder. initComputeDistanceService reads it
     * for the service intent.
     */
    private String                   orderId;
    /**
     * Loading dialog shown around the start-work, end-work and custom-order requests.
     */
    private WhiteSnowLoadingDialog          dialog;
    /**
     * Built once in init. It is started when work starts or the server reports a working state,
     * and ended on end of work and in onDestroy.
     */
    private ObjectAnimator              mCircleAnimator;// 圆形旋转动画
    /**
     * Created in onStart on the main thread, so the blocks Task posts run there and may touch
     * views.
     */
    private Handler                     handler;
    /**
     * Last banner title and text from the server, kept after they are put on the two message
     * views.
     */
    private String                      messageContent,messageTitle;
    private String                      driverState;
    private        String        TAG          = ListenOrderFragment.class.getSimpleName();
    private        InitListener  mTtsInitListener = new InitListener()
    {
        @Override
        public void onInit
                (int code)
        {

        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, which is why InflateParams is suppressed. As a result, the
        // root's layout parameters are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_listen_order_layout, null);
        // Must come before init, which reads customCar and mConnectStateLayout.
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDetach; from here on every String posted on the default
        // bus reaches the three @Subscribe handlers. A view made anew before a detach finds the
        // fragment registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated
            (View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // 设置Swipe拖动监听
        mSwipeRight.setOnReleasedListener(v ->
        {
            // On release, the start-work request is sent with the session cookie and driver id,
            // and the swipe control is hidden at once. A failed request brings it back through
            // hideBottomLayout.
            RequestParams params = new RequestParams(
                        "https://interface.app.example/driver/d_driverStartWork.json");
            params.addHeader("cookie", BaseActivity.getCookieInfo(getActivity()));
            params.addBodyParameter("driverId", BaseActivity.getDriverId(getActivity()));
            getEmployeeStartWorkAction(params);
            mSwipeRight.setVisibility(View.GONE);
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reads the online flag in multi-process mode so a value written by another process is
        // picked up. A missing key counts as offline.
        boolean isOnline = getActivity()
                .getSharedPreferences("bluedigits_push", Context.MODE_MULTI_PROCESS)
                .getBoolean("LOGIN_USER_IS_ONLINE", false);
        if (isOnline){
            mConnectState.setText("听单中");
        }else {
            mConnectState.setText("暂停");
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // A fresh Timer and Task are made on each start because onStop cancels both, and a
        // cancelled one cannot be scheduled again.
        timer = new Timer();
        task = new Task();
        handler = new Handler();
        // Refreshes once immediately, since the timer's first run comes only after 60000 ms. Later
        // runs repeat every 60000 ms.
        getRunningOrder();
        timer.schedule(task, 60000, 60000);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null checks turn this into a no-op when onStop has already cancelled both.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (task != null)
        {
            task.cancel();
            task = null;
        }
        mCircleAnimator.end();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.v("AAA", "onStop...");
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (task != null)
        {
            task.cancel();
            task = null;
        }
    }

    private void init(View view)
    {
        // Both dialogs are built once per view creation and then reused by every click and
        // request.
        arrivedEndPositionDialog = new ConfirmArrivedEndPositionDialog(getActivity());
        dialog = new WhiteSnowLoadingDialog(getActivity());
        // 旋转动画
        rotationAnimation();
        // 判断车辆类型
        if ("出租车".equals(BaseActivity.getCarTypeName(getActivity())))
        {
            // For the taxi car type, the custom-order entry is hidden and no DistanceInfoDao is
            // made.
            customCar.setVisibility(View.GONE);
        }
        else
        {
            mDistanceInfoDao = new DistanceInfoDao(getActivity());
            customCar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新页面的状态
     */
    private void refreshViewData(String driverState)
    {
        // DS00001 shows the swipe control. DS00007 shows the work layout and the end-work button
        // only. The remaining listed codes also start location upload, the rotation and the
        // listening text. Any other code leaves the views unchanged.
        switch (driverState)
        {
            case "DS00001":
                hideBottomLayout();
                break;
            case "DS00007":
                showBottomLayout();
                mOffWork.setVisibility(View.VISIBLE);
                break;
            case "DS00002":
            case "DS00003":
            case "DS00004":
            case "DS00005":
            case "DS00006":
            case "OS00008":
                showBottomLayout();
                mOffWork.setVisibility(View.VISIBLE);
                // 启动UploadLocationService服务
                UploadLocationService.sShouldStopService = false;
                // The same flag reset and service start happen in parseEmployeeStartWorkResult.
                DaemonEnv.startServiceMayBind(UploadLocationService.class);
                // 开始旋转动画
                mCircleAnimator.start();
                mConnectState.setText("听单中");
                break;
        }
    }

    /**
     * Posts the driver id with the session cookie. A network failure only shows the exception text
     * in a toast and leaves the screen as it was.
     */
    private void getRunningOrder()
    {
        RequestParams params = new RequestParams(
                    "https://interface.app.example/orderService/d_getOrderNoFinish.json");
        params.addHeader("cookie", BaseActivity.getCookieInfo(getActivity()));
        params.addBodyParameter("driverId", BaseActivity.getDriverId(getActivity()));
        HttpUtil.send(getActivity(), params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess
                    (String result)
            {
                parseRunningOrderResult(result);
            }

            @Override
            public void onError
                    (Throwable ex, boolean isOnCallback)
            {
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled
                    (CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * The envelope's result carries two order lists, the driver's figures and an optional banner
     * map. If the envelope reports failure, only its exception message is shown. Each part is
     * applied only when present, so parts missing from a response keep their previous values on
     * screen.
     */
    private void parseRunningOrderResult
            (String result)
    {
        Log.v("getRunningOrder", "getRunningOrder==" + result);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the nested generic types, so Gson builds OrderInfo lists
        // rather than plain maps.
        QueryResult<RunningOrderInfo<List<OrderInfo>, List<OrderInfo>>> queryResult = gson.fromJson(
                result,
                new TypeToken<QueryResult<RunningOrderInfo<List<OrderInfo>, List<OrderInfo>>>>()
                {
                }.getType());
        if (queryResult.isSuccess())
        {
            List<OrderInfo> runningOrders = queryResult.getResult().getRunningOrderList();
            List<OrderInfo> waitServiceOrders = queryResult.getResult().getWaitServiceOrderList();
            // 获取司机业务量
            RunningOrderInfo.DriverMessageNow driverMessageNows = queryResult.getResult()
                    .getDriverBusinessvolume();
            if (driverMessageNows != null)
            {
                // The online times arrive as minutes and are formatted by TimeUtils. The driver
                // state then goes to refreshViewData.
                turnover.setText(driverMessageNows.getTurnover());
                rushHourOnlineTime.setText(
                        TimeUtils.formatMinutes(driverMessageNows.getRushHourOnlineTime()));
                totalOnlineTime.setText(
                        TimeUtils.formatMinutes(driverMessageNows.getTotalOnlineTime()));
                orderCount.setText(String.valueOf(driverMessageNows.getOrderCount()));
                refreshViewData(driverMessageNows.getDriverState());
            }
            Map<String,Object> bouncedMessage = queryResult.getResult().getBouncedMessage();
            if(bouncedMessage != null) {
                // Both banner entries are cast to String, and a key absent from the map gives null
                // text.
                messageContent = (String) bouncedMessage.get("bouncedMessageContent");
                messageTitle = (String) bouncedMessage.get("bouncedMessageTitle");
                mMessageContent.setText(messageContent);
                mMessageTitle.setText(messageTitle);
            }
            // The order row is shown if either list has entries, and a running order wins over a
            // waiting one. Example: one running and three waiting orders show the running order,
            // servicing count 1 and waiting count 3.
            if ((runningOrders != null && runningOrders.size() > 0) || (waitServiceOrders != null && waitServiceOrders.size() > 0))
            {
                if (runningOrders != null && runningOrders.size() > 0)
                {
                    nowOrderInfo = runningOrders.get(0);
                    // The distance service starts here only for a running order in state OS00005,
                    // and only when it is not already running, so repeated refreshes do not start
                    // it twice.
                    boolean isServiceWork = AppManager.isServiceWork(getActivity(),
                                "cn.syvitra.driver.service.ComputeDistanceService");
                    // 判断订单状态是否为OS00005并且ComputeDistanceService服务未开启
                    if ("OS00005".equals(runningOrders.get(0).getOrderState())
                                && !isServiceWork)
                    {
                        // 则开启计算距离的服务
                        Intent intent = new Intent(getActivity(), ComputeDistanceService.class);
                        intent.putExtra("orderId", runningOrders.get(0).getOrderId());
                        getActivity().startService(intent);
                    }
                }
                else if (waitServiceOrders != null && waitServiceOrders.size() > 0)
                {
                    nowOrderInfo = waitServiceOrders.get(0);
                }
                // 显示当前订单信息
                if (nowOrderInfo != null)
                {
                    // 更新UI
                    mLiRunOrder.setVisibility(View.VISIBLE);
                    mTvEmptyMessage.setVisibility(View.GONE);
                    // 格式化时间
                    String          orderCreateTimeStr = nowOrderInfo.getUseCarTime();
                    Date            date               = DateUtils.getDateByFormat(orderCreateTimeStr,
                            "yyyy-MM-dd HH:mm:ss");
                    String          time               = DateUtils.getStringByFormat(date, "HH:mm");
                    String week = DateUtils.getWeekNumber(orderCreateTimeStr, "yyyy-MM-dd HH:mm:ss");
                    // The label is the day word, two spaces, the weekday, two spaces and HH:mm.
                    // Example: a use time on the next calendar day gives offset 1. An offset
                    // beyond two days gives an empty day word, so the label then starts with the
                    // spaces.
                    int offsett = DateUtils.getOffsettDay(date.getTime(), new Date().getTime());
                    mTvUseCarTime.setText(getNowDay(offsett) +"  "+week+"  "+time);
                    mTvStartPosition.setText(nowOrderInfo.getOrderBeginAddress());
                    mTvEndPosition.setText(nowOrderInfo.getOrderTargetAddress());
                    // Distance and duration are inserted as the server sends them, with no
                    // conversion.
                    mTvOrderNotion.setText("全程大约" + nowOrderInfo.getExpectDistance() + "公里"
                                + "，" + "大约需要" + nowOrderInfo.getExpectDurationTime() + "分钟到达");
                    mTvOrderType.setText(getOrderTypeText
                            (nowOrderInfo.getOrderType(),nowOrderInfo.getCallCarType()));
                }
                // Count badges are hidden for an empty or missing list rather than showing zero.
                if (runningOrders != null && runningOrders.size() > 0)
                {
                    mServicingOrderAccount.setVisibility(View.VISIBLE);
                    mServicingOrderAccount.setText(String.valueOf(runningOrders.size()));
                }
                else
                {
                    mServicingOrderAccount.setVisibility(View.GONE);
                }
                //判断待服务订单是否存在
                if (waitServiceOrders != null && waitServiceOrders.size() > 0)
                {
                    mWaitServiceOrderAccount.setVisibility(View.VISIBLE);
                    mWaitServiceOrderAccount.setText(String.valueOf(waitServiceOrders.size()));
                }
                else
                {
                    mWaitServiceOrderAccount.setVisibility(View.GONE);
                }
            }
            else
            {
                // 更新UI
                mLiRunOrder.setVisibility(View.GONE);
                // With no orders at all, the placeholder image replaces the row and both badges
                // are hidden. nowOrderInfo keeps its old value but is not shown.
                mTvEmptyMessage.setVisibility(View.VISIBLE);
                mWaitServiceOrderAccount.setVisibility(View.GONE);
                mServicingOrderAccount.setVisibility(View.GONE);
            }
        }
        else
        {
            Toast.makeText(getActivity(), queryResult.getExceptionMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @OnClick({R.id.custom_car, R.id.off_work, R.id.tv_servicing, R.id.tv_wait_servicing, R.id.li_run_order})
    public void onClick
            (View v)
    {
        // cls stays null for the custom-car and end-work cases, which act in place. The other
        // three ids open a screen: listType 1 asks OrderListActivity for servicing orders and 0
        // for waiting ones, matching the two count labels.
        Class<?> cls    = null;
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.custom_car:// 定制专车
                arrivedEndPositionDialog.show();
                // The dialog is shown before its title and confirm action are set. Touching
                // outside it does not close it.
                arrivedEndPositionDialog.setCanceledOnTouchOutside(false);
                arrivedEndPositionDialog.setTitleAndContent("确定定制专车模式?", "您是否开始定制专车模式，请确认无误后，开始出车哦!");
                arrivedEndPositionDialog.setOnConfirmClickListener(v1 ->
                {
                    arrivedEndPositionDialog.dismiss();
                    makeCustomerCarOrder();
                });
                break;
            case R.id.off_work:// 下班
                RequestParams params = new RequestParams(
                            "https://interface.app.example/driver/d_driverEndWork.json");
                params.addHeader("cookie", BaseActivity.getCookieInfo(getActivity()));
                params.addBodyParameter("driverId", BaseActivity.getDriverId(getActivity()));
                getEmployeeEndWorkAction(params);
                break;
            case R.id.tv_servicing: //服务中的订单
                cls = OrderListActivity.class;
                intent.putExtra("listType", 1);
                break;
            case R.id.tv_wait_servicing:
                cls = OrderListActivity.class;
                intent.putExtra("listType", 0);
                break;
            case R.id.li_run_order:
                cls = ProcessingActivity.class;
                break;
            default:
                break;
        }
        if (cls != null)
        {
            // The same intent carries any listType extra set in the switch.
            intent.setClass(getContext(), cls);
            startActivity(intent);
        }
    }

    /**
     * 初始化计算距离的服务
     */
    private boolean initComputeDistanceService()
    {
        // Needs a current point from UploadLocationService, and without one it toasts and returns
        // false. Otherwise it empties the distance table and seeds one row at the current point
        // with distance 0. It starts the service only if insertAndGetMes does not return -1.
        if (UploadLocationService.newPt == null)
        {
            Toast.makeText(getActivity(), "获取当前位置失败，请重新再试！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Clearing first leaves the seed as the table's only row, so no points from an earlier
        // order remain.
        mDistanceInfoDao.deleteAll();// 先清空数据库

        DistanceInfo distanceInfo = new DistanceInfo();
        distanceInfo.setDistance(0);
        distanceInfo.setLongitude(UploadLocationService.newPt.longitude);
        distanceInfo.setLatitude(UploadLocationService.newPt.latitude);
        if (mDistanceInfoDao.insertAndGetMes(distanceInfo) != -1)
        {
            // 开启服务开始算距离
            Intent intent = new Intent(getActivity(), ComputeDistanceService.class);
            intent.putExtra("orderId", orderId);
            getActivity().startService(intent);
            return true;
        }
        return false;
    }

    /**
     * 新建定制专车订单
     */
    private void makeCustomerCarOrder()
    {
        // 校验当前位置
        if (TextUtils.isEmpty(UploadLocationService.address) ||
                UploadLocationService.newPt == null ||
                UploadLocationService.newPt.latitude == 0 ||
                UploadLocationService.newPt.longitude == 0)
        {
            // A null point, an empty address or a zero latitude or longitude each count as no
            // position, and in that case nothing is sent.
            Toast.makeText(getActivity(), "未获取到定位信息，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is dismissed in both onSuccess and onError.
        dialog.show();
        RequestParams params = new RequestParams(
                "https://interface.app.example/orderService/d_driverGeneratesOrder.json");
        params.addHeader("cookie", BaseActivity.getCookieInfo(getActivity()));
        params.addBodyParameter("driverId", BaseActivity.getDriverId(getActivity()));
        params.addBodyParameter("realBeginAddress", UploadLocationService.address);
        // Coordinates are sent as the integers produced by BdLocationUtils.parseLatLngToInt.
        params.addBodyParameter("realBeginAddressLatitude",
                String.valueOf(BdLocationUtils.parseLatLngToInt(UploadLocationService.newPt.latitude)));
        params.addBodyParameter("realBeginAddressLongitude",
                String.valueOf(BdLocationUtils.parseLatLngToInt(UploadLocationService.newPt.longitude)));
        HttpUtil.send(getActivity(), params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess
                    (String result)
            {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Gson                   gson        = new Gson();
                QueryResult<OrderInfo> queryResult = gson.fromJson(result,
                        new TypeToken<QueryResult<OrderInfo>>()
                        {
                        }.getType());
                if (queryResult.isSuccess())
                {
                    // ProcessingActivity is started before orderId is stored and the distance
                    // service is seeded. If seeding fails, only the success toast is skipped; the
                    // order and the opened screen remain.
                    startActivity(new Intent(getActivity(), ProcessingActivity.class));
                    orderId = queryResult.getResult().getOrderId();
                    boolean success = initComputeDistanceService();
                    if (!success)
                        return;
                    Toast.makeText(getActivity(), "订单生成成功!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(), queryResult.getExceptionMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError
                    (Throwable ex, boolean isOnCallback)
            {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled
                    (CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 司机上班
     */
    private void getEmployeeStartWorkAction(RequestParams params)
    {
        // The dialog is shown before sending and dismissed in both outcomes.
        if (dialog != null)
            dialog.show();
        HttpUtil.send(getActivity(), params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess
                    (String result)
            {
                if (dialog != null)
                    dialog.dismiss();
                parseEmployeeStartWorkResult(result);
            }

            @Override
            public void onError
                    (Throwable ex, boolean isOnCallback)
            {
                if (dialog != null)
                    dialog.dismiss();
                // The swipe control is restored here because the release handler already hid it.
                hideBottomLayout();
                Toast.makeText(getActivity(), "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled
                    (CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 司机上班逻辑处理
     */
    protected void parseEmployeeStartWorkResult
            (String result)
    {
        Gson                   gson        = new Gson();
        QueryResult<String> queryResult = gson.fromJson(result,
                new TypeToken<QueryResult<String>>()
                {
                }.getType());
        if (queryResult.isSuccess())
        {
            // On success the method calls startSpeaking, starts the rotation, shows the work
            // layout, clears the upload stop flag and starts the upload service. mSwipeRight is
            // already gone from the release handler.
            BaseActivity.startSpeaking("开始接单！");
            // 旋转
            mCircleAnimator.start();
            mConnectState.setText("听单中");
            mBbottomInternalLayout.setVisibility(View.VISIBLE);
            // 启动UploadLocationService服务
            UploadLocationService.sShouldStopService = false;
            DaemonEnv.startServiceMayBind(UploadLocationService.class);
            // 开启推送服务
            boolean isServiceWork = AppManager.isServiceWork(getActivity(),
                        "org.elderen.client.NotificationService");
            // The push service is started only when the system does not report it running, with
            // the driver id set as the login user id.
            if (!isServiceWork)
            {
                // 启动推送信息服务
                ServiceManager serviceManager = new ServiceManager(getActivity());
                serviceManager.setLoginUserId(BaseActivity.getDriverId(getActivity()));
                serviceManager.setNotificationIcon(R.mipmap.ic_launcher);
                serviceManager.startService();
            }
        }
        else
        {
            // Maps the server's code to a display message through CodeUtils, and puts the swipe
            // control back so the driver can try again.
            hideBottomLayout();
            // Maps the server's code to a display message through CodeUtils, and restores the
            // swipe control so the driver can try again.
            Toast.makeText(getActivity(),
                    CodeUtils.getMessageWithCode(getActivity(), queryResult.getExceptionMessage()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 司机下班业务逻辑处理
     */
    private void getEmployeeEndWorkAction(RequestParams params)
    {
        if (dialog != null)
            dialog.show();
        HttpUtil.send(getActivity(), params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess
                    (String result)
            {
                if (dialog != null)
                    dialog.dismiss();
                parseEmployeeEndWorkResult(result);
            }

            @Override
            public void onError
                    (Throwable ex, boolean isOnCallback)
            {
                if (dialog != null)
                    dialog.dismiss();
                // Unlike the start-work error path, nothing is hidden or restored here, so the
                // work layout stays.
                Toast.makeText(getActivity(), "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled
                    (CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 司机下班逻辑处理
     */
    protected void parseEmployeeEndWorkResult
            (String result)
    {
        Gson                   gson        = new Gson();
        QueryResult<String> queryResult = gson.fromJson(result,
                new TypeToken<QueryResult<String>>()
                {
                }.getType());
        if (queryResult.isSuccess())
        {
            // Reverses start of work: the rotation is ended, the swipe is shown, the upload
            // service is stopped, and the push service is stopped if it is running. On failure,
            // only the mapped message is shown.
            BaseActivity.startSpeaking("停止接单！");
            // 取消旋转
            mCircleAnimator.end();
            mConnectState.setText("暂停");
            hideBottomLayout();
            // 停止Service
            UploadLocationService.stopService();
            // 关闭推送服务
            boolean isServiceWork = AppManager.isServiceWork(getActivity(),
                        "org.elderen.client.NotificationService");
            if (isServiceWork)
            {
                // 停止推送信息服务
                ServiceManager serviceManager = new ServiceManager(getActivity());
                serviceManager.stopService();
            }
        }
        else
        {
            Toast.makeText(getActivity(),
                    CodeUtils.getMessageWithCode(getActivity(), queryResult.getExceptionMessage()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void rotationAnimation()
    {
        // One full turn every 3000 ms at constant speed, restarting from 0 and repeating until end
        // is called.
        mCircleAnimator = ObjectAnimator.ofFloat(mConnectStateLayout, "rotation", 0f, 360f);
        mCircleAnimator.setDuration(3000);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.setRepeatCount(Animation.INFINITE);
        mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 隐藏和显示底部布局
     */
    private void showBottomLayout()
    {
        // Work layout shown and swipe hidden means at work. hideBottomLayout sets the reverse.
        mBbottomInternalLayout.setVisibility(View.VISIBLE);
        mSwipeRight.setVisibility(View.GONE);
    }

    private void hideBottomLayout()
    {
        mBbottomInternalLayout.setVisibility(View.GONE);
        mSwipeRight.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus hands each posted String to all three handlers on the main thread. Each handler
     * acts only on its own code, and all three run the same refresh, so posting any one of the
     * codes refreshes once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImmediatelyOrderAction
            (String msg)
    {
        if ("EBA0003".equals(msg))
        {
            getRunningOrder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseActivityAction
            (String msg)
    {
        if ("EBA0002".equals(msg))
        {
            getRunningOrder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommitOrderAction
            (String msg)
    {
        if ("EBA0004".equals(msg))
        {
            getRunningOrder();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the Timer's background thread, so it only posts to handler. The posted block
     * re-reads the online flag as onResume does and then refreshes the orders.
     */
    public class Task extends TimerTask
    {

        @Override
        public void run()
        {
            handler.post(() -> {
                boolean isOnline = getActivity()
                        .getSharedPreferences("bluedigits_push", Context.MODE_MULTI_PROCESS)
                        .getBoolean("LOGIN_USER_IS_ONLINE", false);
                if (isOnline){
                    mConnectState.setText("听单中");
                }else {
                    mConnectState.setText("暂停");
                }
                getRunningOrder();
            });
        }
    }

    /**
     * 根据订单值，获取类型
     */
    private CharSequence getOrderTypeText
            (String orderType,int callCarType)
    {
        // Eleven known codes map to labels, and any other code gets the fallback label. When
        // callCarType is 1, a fixed suffix is appended; for example, OT00002 with callCarType 1
        // gives the OT00002 label followed by the suffix.
        String typeString;
        switch (orderType)
        {
            case "OT00001"://立即单
                typeString = "立即单";
                break;
            case "OT00002"://预约单
                typeString = "预约单";
                break;
            case "OT00003"://接机
                typeString = "接机单";
                break;
            case "OT00004"://送机
                typeString = "送机单";
                break;
            case "OT00005"://半日租
                typeString = "半日租单";
                break;
            case "OT00006"://全日租
                typeString = "全日租单";
                break;
            case "OT00007"://定制专车
                typeString = "定制专车";
                break;
            case "OT00008"://帮忙取
                typeString = "帮忙取";
                break;
            case "OT00009"://帮忙送
                typeString = "帮忙送";
                break;
            case "OT00010"://保姆车
                typeString = "保姆车";
                break;
            case "OT00011"://城际专线
                typeString = "城际专线";
                break;
            default://暂无
                typeString = "暂无";
                break;
        }
        if (callCarType == 1){
            typeString += "——96111";
        }
        return typeString;
    }

    /**
     * 根据datOffset获取日期
     */
    private String getNowDay(int day){
        // Covers offsets from -2 to 2 only. For example, 0 gives the current-day word and 5 falls
        // through to the empty string.
        switch (day){
            case -2 :
                return "前天";
            case -1 :
                return "昨天";
            case 0 :
                return "今天";
            case 1 :
                return "明天";
            case 2 :
                return "后天";
        }
        return "";
    }
}
