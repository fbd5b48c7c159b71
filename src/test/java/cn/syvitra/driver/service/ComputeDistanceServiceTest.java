package cn.syvitra.driver.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.ProcessingActivity;
import cn.syvitra.driver.activities.ProcessingActivityTest;
import cn.syvitra.driver.distance.db.DistanceInfoDao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The driven distance from location fixes and the live fare the server computes from it. */
@RunWith(RobolectricTestRunner.class)
public class ComputeDistanceServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One fix every 5 s: the location requests ask for that interval (on the device clock) and the service
     * drops closer fixes (on the wall clock). A step of 0.0009 north is about 100 m.
     */
    private void drive(double lat) throws InterruptedException {
        Thread.sleep(5000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ProcessingActivityTest.fix(lat, 103.834);
    }

    private float distance(DistanceInfoDao dao) {
        return dao.getById(dao.getMinId()) == null ? -1 : dao.getById(dao.getMinId()).getDistance();
    }

    @Test
    public void drivenDistanceGivesTheLiveFare() throws Exception {
        Login.as("drv10g", "13910000007", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(UploadLocationService.class).create().startCommand(0, 1);
        ProcessingActivity screen = ProcessingActivityTest.open();
        Robolectric.buildService(ComputeDistanceService.class,
                new Intent(app, ComputeDistanceService.class).putExtra("orderId", "O1007")).create().startCommand(0, 1);
        DistanceInfoDao dao = new DistanceInfoDao(app);

        drive(36.0600);
        drive(36.0600);
        drive(36.0600);
        // The third fix seeds the distance row.
        assertEquals("计费服务初始化成功!", ShadowToast.getTextOfLatestToast());
        drive(36.0609);
        Wait.until(() -> distance(dao) > 0.09f);
        // A jump of over 2 km in 5 s is drift: not counted.
        drive(36.0809);
        // The third fix after the seed sends the distance; the fare comes back: 10 + 2.5 per km (专车), no minutes yet.
        drive(36.0818);
        TextView cost = (TextView) screen.findViewById(R.id.popTitle);
        Wait.until(() -> cost.getText().toString().contains("0.1公里"));
        assertEquals("已行驶0.1公里，0分钟，共计10.25元", cost.getText().toString());
    }
}
