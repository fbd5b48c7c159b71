/*
 * Drives the nearby-drivers screen under Robolectric and checks which driver ids it keeps from the
 * server's answer. nearby() reads the private curCarInfoList by reflection. Each test sets a login
 * and the static fix UploadLocationService.newPt, builds the activity, waits for a non-empty
 * answer, then compares sorted id sets. close() tears the activity down and clears newPt so the
 * next test starts with no fix.
 */
package cn.syvitra.driver.activities;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.AroundCarInfo;
import cn.syvitra.driver.service.UploadLocationService;

import static cn.syvitra.driver.Screen.toast;
import static org.junit.Assert.assertEquals;

/** Nearby drivers around drv12a: drv12f and drv12g are at work close by, drv12h is off work, drv12b is far. */
@RunWith(RobolectricTestRunner.class)
public class PositionActivityTest {

    /**
     * Each test assigns this before close() drives it through pause, stop and destroy.
     */
    private ActivityController<PositionActivity> controller;

    @After
    public void close() {
        // Stops the screen's 10 s timer.
        controller.pause().stop().destroy();
        // newPt is static and would leak into the next test; the panned-map test relies on it
        // being null when the screen starts.
        UploadLocationService.newPt = null;
    }

    /** The drivers the screen keeps from its last answer (it draws none). */
    @SuppressWarnings("unchecked")
    private Set<String> nearby() throws Exception {
        // The field is private, so it is read by reflection; each call reads its current value, so
        // Wait.until sees each new answer.
        Field f = PositionActivity.class.getDeclaredField("curCarInfoList");
        f.setAccessible(true);
        // A TreeSet gives sorted, duplicate-free ids, so equality with the expected set ignores
        // the order of the answer.
        Set<String> ids = new TreeSet<>();
        for (AroundCarInfo car : (List<AroundCarInfo>) f.get(controller.get())) {
            ids.add(car.getDriverId());
        }
        return ids;
    }

    @Test
    public void keepsTheOtherDriversAtWorkNearby() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        // With a fix present, the screen can ask for nearby drivers as soon as it starts.
        UploadLocationService.newPt = new LatLng(36.0615, 103.8345);
        controller = Robolectric.buildActivity(PositionActivity.class).setup();
        // Waits for the first answer instead of sleeping a fixed time.
        Wait.until(() -> !nearby().isEmpty());
        assertEquals(new TreeSet<>(List.of("D1206", "D1207")), nearby());
    }

    @Test
    public void pannedMapIsAskedAroundItsCentreUntilMyLocationIsTapped() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        // No fix yet: nothing is asked until the map is moved.
        controller = Robolectric.buildActivity(PositionActivity.class).setup();
        // Moves the map's own camera so the request comes from the camera change, since there is
        // no fix yet.
        AMap map = ((MapView) controller.get().findViewById(R.id.mMapView)).getMap();
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.341, 108.94), 15));
        Wait.until(() -> !nearby().isEmpty());
        // Only the driver near the panned centre is kept.
        assertEquals(new TreeSet<>(List.of("D1202")), nearby());

        // The fix is set only now, so the tap below reads newPt at click time.
        UploadLocationService.newPt = new LatLng(36.0615, 103.8345);
        controller.get().findViewById(R.id.myLocation).performClick();
        // Waits for the old centre's driver to go rather than for a non-empty list, because the
        // list is already non-empty from the panned request.
        Wait.until(() -> !nearby().contains("D1202"));
        assertEquals(new TreeSet<>(List.of("D1206", "D1207")), nearby());
    }

    @Test
    public void refusedWithoutSession() throws Exception {
        // A fix is given, so the missing login is the only reason for the refusal.
        UploadLocationService.newPt = new LatLng(36.0615, 103.8345);
        controller = Robolectric.buildActivity(PositionActivity.class).setup();
        // toast() is the static import from Screen.
        Wait.until(() -> toast() != null);
        assertEquals("登陆信息已过期,请重新登陆", toast());
    }
}
