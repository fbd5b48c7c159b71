/*
 * Follows UploadLocationService from the start intent that login asks for, through simulated GPS
 * fixes, to its stop. Each fix goes through Robolectric's LocationManager shadow after the clock
 * is advanced. The results are read from the service's static fields, from the position server's
 * track for the order, and from the back end's driver record.
 */
package cn.syvitra.driver.service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.PushClient;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location upload, started through DaemonEnv by the login of a driver at work, fed by the platform's GPS provider. */
@RunWith(RobolectricTestRunner.class)
public class UploadLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The start the login made. */
    private Intent loginStartsUpload(String account, String phone) throws Exception {
        Login.as(account, phone, "123456");
        // The intent the login asked to start; null means this driver's login did not start the
        // upload.
        Intent upload = PushClient.nextStartedService(UploadLocationService.class);
        assertNotNull("UploadLocationService not started", upload);
        return upload;
    }

    private void fix(double latitude, double longitude, String address) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        // The fixes come 6 s apart, beyond the service's 5 s interval.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        location.setTime(System.currentTimeMillis());
        // Read after the idle, so the elapsed time includes the 6 s just run.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putString("address", address);
        location.setExtras(extras);
        // The shadow hands the fix to the listeners registered on the manager; the idle after it
        // runs anything they posted to the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** Reads the stand-in servers directly (the app has no screen for these). */
    private static JsonObject post(String url, String form, String cookie, Proxy proxy) throws Exception {
        // Callers pass Proxy.NO_PROXY, so these reads bypass the http.proxyHost setting.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With the \A delimiter, next() returns the whole body as one token; an empty body
            // makes it throw.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private int trackSize(String orderId) throws Exception {
        // The position server listens on port 8182 of the proxy host and is called directly.
        String positionServer = "http://" + System.getProperty("http.proxyHost") + ":8182/d_position/findPositionByOrderId";
        return post(positionServer, "orderId=" + orderId, null, Proxy.NO_PROXY).getAsJsonArray("result").size();
    }

    private JsonObject driverInfo() throws Exception {
        // Sends the driver id and cookie that BaseActivity holds for the logged-in driver, so the
        // back end answers within that session.
        return post("https://api.example/driver/d_getDriverInfo.json", "driverId=" + BaseActivity.getDriverId(app),
                BaseActivity.getCookieInfo(app), Proxy.NO_PROXY).getAsJsonObject("result");
    }

    @Test
    public void fixesGoToTheTrackAndEveryThirdToTheBackEnd() throws Exception {
        Intent start = loginStartsUpload("drv9a", "13909000001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The order in service, as ProcessingActivity keeps it: the track points carry it.
        SharedPreferenceUtil.putString(app, "orderId", "O901");
        // isFirst is cleared so the first fixes follow the every-third rule, and latLngs is
        // emptied so the size check counts only this test's three fixes; building a service resets
        // neither static.
        UploadLocationService.isFirst = false;
        UploadLocationService.latLngs.clear();
        UploadLocationService service = Robolectric.buildService(UploadLocationService.class, start).create().startCommand(0, 1).get();
        assertEquals("位置上传服务正在运行",
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString());
        // O901 may already have points, so the count is taken relative to this size.
        int before = trackSize("O901");

        fix(36.061000, 103.834000, "东方红广场");
        fix(36.062000, 103.835000, "");
        fix(36.063000, 103.836000, "");
        assertEquals(36.063, UploadLocationService.newPt.latitude, 1e-9);
        // A fix without an address keeps the last one.
        assertEquals("东方红广场", UploadLocationService.address);
        assertEquals(3, UploadLocationService.latLngs.size());
        Wait.until(() -> trackSize("O901") == before + 3);
        // Only the third fix reaches the back end. Its latitude 36.063 is stored there as 36063000
        // (degrees times 1,000,000), and its longitude 103.836 as 103836000.
        Wait.until(() -> driverInfo().has("latitude") && driverInfo().get("latitude").getAsInt() == 36063000);
        assertEquals(103836000, driverInfo().get("longitude").getAsInt());

        // A pushed order sends the next fix to the back end at once.
        UploadLocationService.isFirst = true;
        fix(36.064000, 103.837000, "");
        Wait.until(() -> driverInfo().get("latitude").getAsInt() == 36064000);
        // The service clears isFirst again after sending that fix.
        assertTrue(!UploadLocationService.isFirst);

        // End of work: the service stops, and a start while stopping ends it at once.
        UploadLocationService.stopService();
        assertEquals(UploadLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A fresh instance gets start id 2 after the stop and must stop itself within
        // onStartCommand.
        UploadLocationService again = Robolectric.buildService(UploadLocationService.class, start).create().startCommand(0, 2).get();
        assertTrue(shadowOf(again).isStoppedBySelf());
    }
}
