package cn.syvitra.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syvitra.driver.activities.PopDialogActivity;
import cn.syvitra.driver.bean.OrderInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送订单排队服务
 * MyReceiver starts it with each pushed order (extra "orderInfo"). The orders wait in arrival
 * order and PopDialogActivity shows them one at a time; the next one opens when the popup of the
 * last one has closed (event "EBA0001").
 */
public class PushOrderQueueService extends Service {

    /**
     * Every pushed order that is waiting or shown, by order id. PopDialogActivity marks the ones
     * being taken with grabOrderState true and removes an order when its grab is answered and when
     * its popup is destroyed. A second push of an order still in here is dropped.
     */
    public static Map<String, OrderInfo> mList = Collections.synchronizedMap(new HashMap<String, OrderInfo>());

    private LinkedList<OrderInfo> queue = new LinkedList<>();
    /**
     * The order whose popup is open, null when none is.
     */
    private String showingOrderId;
    private int lastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        OrderInfo orderInfo = intent == null ? null : (OrderInfo) intent.getParcelableExtra("orderInfo");
        if (orderInfo != null && !mList.containsKey(orderInfo.getOrderId())) {
            mList.put(orderInfo.getOrderId(), orderInfo);
            queue.add(orderInfo);
        }
        if (showingOrderId == null) {
            showNext();
        }
        // The queue lives only in this process, so a killed service is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * PopDialogActivity posts EBA0001 on its timeout and again from onDestroy, where it also
     * removes its order from mList. The popup counts as closed only once the order is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopDialogClosed(String action) {
        if (!"EBA0001".equals(action)) {
            return;
        }
        if (showingOrderId != null && mList.containsKey(showingOrderId)) {
            return;
        }
        showingOrderId = null;
        showNext();
    }

    /**
     * Opens the popup for the oldest order still in mList; with none left the service ends.
     */
    private void showNext() {
        OrderInfo next;
        do {
            next = queue.poll();
        } while (next != null && !mList.containsKey(next.getOrderId()));
        if (next == null) {
            stopSelf(lastStartId);
            return;
        }
        showingOrderId = next.getOrderId();
        Intent intent = new Intent(this, PopDialogActivity.class);
        // Started from a service, so the popup needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderInfo", next);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
