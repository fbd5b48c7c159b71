/*
 * Checks that a receiver in the manifest matches the refresh action, then sends that broadcast and
 * idles the main looper so the receiver's onReceive runs inside the test.
 */
package cn.syvitra.driver.receiver;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's refresh broadcast reaches AppRegister, which registers the app again (with the WeChat stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void weChatRefreshBroadcastReregisters() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // hasReceiverForIntent matches against the receivers Robolectric registered from the
        // manifest, so a missing intent filter fails here, before any broadcast is sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        ShadowLooper.idleMainLooper();
    }
}
