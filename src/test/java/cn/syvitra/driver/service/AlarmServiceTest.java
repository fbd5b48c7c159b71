/*
 * Starts AlarmService on its own, reads its foreground notification text, then runs six seconds of
 * main-looper time and expects the service to have stopped itself.
 */
package cn.syvitra.driver.service;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The covered-login alarm, run from its own start (LoginActivityTest has the covered login screen start it). */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Test
    public void alarmTellsWhyAndEndsAfterAWhile() {
        AlarmService service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("您的登陆界面被覆盖，请确认登陆环境是否安全", shadowOf(notification).getContentText().toString());
        // Tasks posted with delays of up to six seconds run here, so the self-stop has to be
        // scheduled within that span.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
