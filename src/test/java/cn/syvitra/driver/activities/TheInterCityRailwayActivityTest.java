/*
 * Publishes an intercity trip with a location fix set near the station: it picks addresses and
 * stations through ChoosePositionActivity, waits for the line fare, confirms, and reads the trip
 * back from the success screen. choose opens the chooser from the tapped field, finds the named
 * row and passes the chooser's result back to the trip screen. The location fix is a static field
 * that open sets and the @After method clears, so a test that doesn't call open runs without a
 * position.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.HistoryPositionInfo;
import cn.syvitra.driver.bean.StationInfo;
import cn.syvitra.driver.service.UploadLocationService;

import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.text;
import static cn.syvitra.driver.Screen.toast;
import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an intercity trip as drv12c (an intercity driver), near 兰州 station. */
@RunWith(RobolectricTestRunner.class)
public class TheInterCityRailwayActivityTest {

    @Before
    public void realSpinner() {
        // Robolectric's own spinner calls the selection listener on every setSelection, which the
        // screen's listener does again; a device only reports a change.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void noFix() {
        // Clears the shared location fix and the spinner property so that the next test starts
        // without either.
        UploadLocationService.newPt = null;
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static TheInterCityRailwayActivity open() throws Exception {
        // The screen takes this static fix as the current position; without it, the screen reports
        // that it could not get the location.
        UploadLocationService.newPt = new LatLng(36.0611, 103.8343);
        TheInterCityRailwayActivity activity = Robolectric.buildActivity(TheInterCityRailwayActivity.class).setup().get();
        // Waits for either the starting city to be filled or an error toast to appear.
        Wait.until(() -> text(activity, R.id.start_position).length() > 0 || toast() != null);
        return activity;
    }

    /** Taps a picker field, picks the row with that name in ChoosePositionActivity (typing first when searching). */
    private static void choose(TheInterCityRailwayActivity activity, int field, String search, String name) throws Exception {
        activity.findViewById(field).performClick();
        // The tap launches the chooser, which is then built from that intent so it receives its
        // extras.
        Intent pick = next(activity);
        ChoosePositionActivity chooser = Robolectric.buildActivity(ChoosePositionActivity.class, pick).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.PositionListView);
        if (search != null) {
            ((EditText) chooser.findViewById(R.id.choosePosition)).setText(search);
            // In search mode, the list is shown once results arrive.
            Wait.until(() -> list.getVisibility() == View.VISIBLE);
        } else {
            // Without a search, waits until the list holds station rows.
            Wait.until(() -> rows(list).getCount() > 0 && rows(list).getItem(0) instanceof StationInfo);
        }
        // The loop scans every row and keeps the last one whose name matches.
        int row = -1;
        for (int i = 0; i < rows(list).getCount(); i++) {
            Object item = rows(list).getItem(i);
            // Station rows are matched by city name, and history rows by position text.
            String rowName = item instanceof StationInfo ? ((StationInfo) item).getIntercityCityName()
                    : ((HistoryPositionInfo) item).getPosition();
            if (name.equals(rowName)) {
                row = i;
            }
        }
        list.performItemClick(null, row, 0);
        assertTrue(chooser.isFinishing());
        // Passes the chooser's result code and data back to the trip screen, just as the system
        // would when the chooser returns.
        shadowOf(activity).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void publishesTripOnChosenLineAndKeepsTheRoute() throws Exception {
        Login.as("drv12c", "13912000003", "123456");
        TheInterCityRailwayActivity activity = open();
        // The line from the nearest station comes first.
        assertEquals("兰州市", text(activity, R.id.start_position));
        assertEquals("白银市", text(activity, R.id.end_position));
        assertEquals("45", text(activity, R.id.ticket_rates_of_route));

        choose(activity, R.id.begin_address, "兰州站", "兰州站");
        assertEquals("兰州站(甘肃省兰州市城关区火车站东路)", text(activity, R.id.begin_address));
        choose(activity, R.id.end_address, "兰州西站", "兰州西站");
        assertEquals("兰州西站(甘肃省兰州市七里河区西津西路)", text(activity, R.id.end_address));
        // Stations picked after the addresses leave the addresses as they are.
        choose(activity, R.id.start_position, null, "兰州市");
        choose(activity, R.id.end_position, null, "定西市");
        assertEquals("定西市", text(activity, R.id.end_position));
        // The fare for the new line arrives asynchronously after the end station changes.
        Wait.until(() -> "50".equals(text(activity, R.id.ticket_rates_of_route)));

        activity.findViewById(R.id.confirm_button).performClick();
        // The loading dialog shows until the server answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Wait.until(activity::isFinishing);
        // The launch of the success screen carries the new trip's order id.
        Intent published = next(activity, InterCarPublishSuccessActivity.class);
        assertNotNull(published.getStringExtra("orderId"));

        // The server now holds the trip as published.
        InterCarPublishSuccessActivity trip = Robolectric.buildActivity(InterCarPublishSuccessActivity.class, published).setup().get();
        // The success screen loads the trip from the server, so the test waits for its fields.
        Wait.until(() -> text(trip, R.id.end_position).length() > 0);
        assertEquals("兰州市", text(trip, R.id.start_position));
        assertEquals("定西市", text(trip, R.id.end_position));
        assertEquals("50.0", text(trip, R.id.ticket_rates_view));
        assertEquals("1", text(trip, R.id.remain_seating_view));
        assertEquals("兰州站", text(trip, R.id.place_of_departure));
        assertEquals("兰州西站", text(trip, R.id.destination_depart));

        // The next time, the saved route fills both addresses.
        TheInterCityRailwayActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.common_position_list_layout).getVisibility());
        ListView routes = (ListView) again.findViewById(R.id.position_in_common_use);
        // Builds the first row's view from the adapter, so the click below has a real row.
        View row = routes.getAdapter().getView(0, null, routes);
        assertTrue(((TextView) row.findViewById(R.id.position)).getText().toString().startsWith("兰州站(甘肃省兰州市城关区火车站东路)"));
        routes.performItemClick(row, 0, 0);
        assertEquals("兰州站(甘肃省兰州市城关区火车站东路)", text(again, R.id.begin_address));
        assertEquals("兰州西站(甘肃省兰州市七里河区西津西路)", text(again, R.id.end_address));
    }

    @Test
    public void lineNotOpenedHasNoFareAndIsRefused() throws Exception {
        Login.as("drv12c", "13912000003", "123456");
        TheInterCityRailwayActivity activity = open();
        // Each pick asks for the fare of the line: 定西市 -> 白银市 is not open.
        for (int field : new int[]{R.id.start_position, R.id.end_position}) {
            // Counts the toasts before each pick, so the wait ends only on the toast that this
            // pick's fare reply raises.
            int toasts = ShadowToast.shownToastCount();
            choose(activity, field, null, field == R.id.start_position ? "定西市" : "白银市");
            Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        }
        assertEquals("0", text(activity, R.id.ticket_rates_of_route));
        assertEquals("该线路暂未开通", toast());
        // Confirming is refused with the same message, and the screen stays open.
        assertEquals("该线路暂未开通", toastAfter(activity, R.id.confirm_button));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void noLocationOrNoPlaceFound() throws Exception {
        Login.as("drv12c", "13912000003", "123456");
        // No location fix has been set here, so the screen shows the location error.
        Robolectric.buildActivity(TheInterCityRailwayActivity.class).setup();
        assertEquals("获取当前位置失败，请重新再试！", toast());
        // The loading dialog has been dismissed after the failure.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Opens the chooser on its own, with flag 3, to test a search that finds nothing.
        ChoosePositionActivity chooser = Robolectric.buildActivity(ChoosePositionActivity.class,
                new Intent().putExtra("flag", 3)).setup().get();
        ((EditText) chooser.findViewById(R.id.choosePosition)).setText("没有这个地方");
        Wait.until(() -> "暂无搜索结果".equals(toast()));
        // A search that fails (no network) is answered with an error code and no result.
        chooser.onPoiSearched(null, 1804);
        assertEquals("错误码1804", toast());
    }
}
