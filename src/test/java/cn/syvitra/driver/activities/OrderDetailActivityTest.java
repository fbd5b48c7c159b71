/*
 * Tests the order detail screen for a logged-in taxi driver: an unpaid order loaded and settled in
 * cash, the track replay of a served order, and two refused paths. Each screen is built the way
 * the order list builds it and is read only after its progress dialog closes. The track test first
 * writes positions to the position server over plain HTTP, so the replay screen has points to
 * draw. The cash test reopens the same order after settling it to see the new state.
 */
package cn.syvitra.driver.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static cn.syvitra.driver.Screen.click;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.text;
import static cn.syvitra.driver.Screen.toast;
import static org.junit.Assert.assertEquals;

/** Order detail of drv12b (出租车): O1220 waits for payment, O1221 is served. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * runflag 2 is the value the list passes for the 待支付 tab. The wait returns once the latest
     * dialog is no longer showing, so callers read fields that have already been loaded.
     */
    private static OrderDetailActivity open(String orderId) throws Exception {
        // As OrderListActivity opens it from the 待支付 tab.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId).putExtra("runflag", 2)).setup().get();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Clicking cash opens a confirmation dialog. Its message is checked before the right button
     * confirms the settlement.
     */
    private static void confirmCash(OrderDetailActivity activity) {
        click(activity, R.id.pay_with_cash);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("请确认已收到乘客现金，造成资金损失自行承担。",
                ((TextView) confirm.findViewById(R.id.dialogMessage)).getText().toString());
        confirm.findViewById(R.id.ArrivedDialogRightButton).performClick();
    }

    @Test
    public void unpaidOrderShowsItsCostsAndIsSettledInCash() throws Exception {
        Login.as("drv12b", "13912000002", "123456");
        OrderDetailActivity activity = open("O1220");
        assertEquals("现金乘客", text(activity, R.id.orderDetailPassengerName));
        assertEquals("8.0折", text(activity, R.id.orderDetailVipType));
        assertEquals("MU2411", text(activity, R.id.orderDetailPlaneNumber));
        assertEquals("送机单", text(activity, R.id.orderDetailOrderType));
        assertEquals("乘客待支付", text(activity, R.id.orderDetailOrderState));
        assertEquals("55分钟", text(activity, R.id.orderDetailServiceDuration));
        assertEquals("10.0元", text(activity, R.id.orderDetailRoadBridgeCost));
        // For this order the cleaning cost row is hidden, while the road and bridge cost is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.orderDetailCleaningCostLayout).getVisibility());
        assertEquals("120.5元", text(activity, R.id.orderDetailTotalCost));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_with_cash).getVisibility());

        activity.findViewById(R.id.pay_with_scan_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("120.5元", ((TextView) qr.findViewById(R.id.total_with_order)).getText().toString());
        qr.findViewById(R.id.code_icon).performClick();

        confirmCash(activity);
        // The screen finishes after a successful cash settlement. Reopening the order shows that
        // the server state changed, and the bottom layout with the payment buttons is then hidden.
        Wait.until(activity::isFinishing);
        OrderDetailActivity paid = open("O1220");
        assertEquals("服务完成", text(paid, R.id.orderDetailOrderState));
        assertEquals(View.GONE, paid.findViewById(R.id.bootom_layout).getVisibility());
    }

    @Test
    public void trackReplayDrawsThePositionsOfTheOrder() throws Exception {
        Login.as("drv12b", "13912000002", "123456");
        // Each pair is latitude, then longitude, uploaded in order. The replay line is later
        // compared by longitude at its first and last point, so the upload order becomes the order
        // of the line.
        double[][] track = {{36.0676, 103.7596}, {36.0670, 103.7900}, {36.0668, 103.8243}};
        for (double[] p : track) {
            upload("driverId=D1202&orderId=O1221&latitude=" + p[0] + "&longitude=" + p[1]);
        }
        OrderDetailActivity activity = open("O1221");
        assertEquals(View.GONE, activity.findViewById(R.id.bootom_layout).getVisibility());
        activity.findViewById(R.id.track_replaying).performClick();
        Intent replay = next(activity);
        assertEquals("O1221", replay.getStringExtra("orderId"));
        TrackReplayingActivity map = Robolectric.buildActivity(TrackReplayingActivity.class, replay).setup().get();
        AMap aMap = ((MapView) map.findViewById(R.id.track_replaying_map)).getMap();
        // The replay loads asynchronously, so the test polls the map's polylines list until a line
        // has been drawn.
        Wait.until(() -> !aMap.polylines.isEmpty());
        List<com.amap.api.maps.model.LatLng> line = aMap.polylines.get(0).options.points;
        assertEquals(track[0][1], line.get(0).longitude, 1e-9);
        assertEquals(track[2][1], line.get(line.size() - 1).longitude, 1e-9);
        assertEquals(2, aMap.markers.size());
    }

    @Test
    public void refusedLoadAndRefusedCashKeepTheScreen() throws Exception {
        Login.as("drv12b", "13912000002", "123456");
        // The server has no such order for this driver. The root layout stays hidden and the toast
        // shows the server's message.
        OrderDetailActivity missing = open("O1201");
        assertEquals(View.GONE, missing.findViewById(R.id.orderDatailRootLayout).getVisibility());
        assertEquals("订单不存在", toast());

        OrderDetailActivity served = open("O1221");
        // Settling an order that is already served is refused. The test waits for the toast and
        // the screen must stay open.
        confirmCash(served);
        Wait.until(() -> "操作失败".equals(toast()));
        assertEquals(false, served.isFinishing());
    }

    /** Records a point as the app's location upload does, on the position server. */
    private static void upload(String query) throws Exception {
        // The host comes from the http.proxyHost system property and the port is fixed at 8182.
        // Proxy.NO_PROXY sends the request straight to that host instead of through the proxy.
        URL url = new URL("http://" + System.getProperty("http.proxyHost") + ":8182/d_position/addDriverPosition?" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            // Reading the whole body waits until the server has answered, before the next point is
            // sent.
            in.readAllBytes();
        }
    }
}
