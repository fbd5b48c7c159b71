/*
 * Tries behaviour that BaseActivity gives every screen, using AboutActivity as the host: volume
 * keys, the GPS prompt and text-to-speech. Private or static members of BaseActivity are reached
 * directly or through reflection, and each test builds its own activity through its whole
 * start-up.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Method;

import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What every screen shares through BaseActivity, tried on the about screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Builds AboutActivity through its full start-up, so BaseActivity's own set-up has run.
     */
    private static AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static void press(BaseActivity a, int key) {
        // The key must be reported as consumed, so the system does not also handle it.
        assertTrue(a.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
    }

    @Test
    public void eachVolumeKeyPressMovesTheSpeechVolumeOneStep() {
        AboutActivity a = open();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, one press up must give 6 and two presses down 4, which shows each press
        // moves exactly one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        press(a, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void gpsPromptOpensLocationSettingsButNotOnTheStartScreen() throws Exception {
        // initGPS is private, so it is called through reflection on each activity.
        Method initGps = BaseActivity.class.getDeclaredMethod("initGPS");
        initGps.setAccessible(true);
        AboutActivity a = open();
        LocationManager location = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        initGps.invoke(a);
        // With GPS on, the check shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        initGps.invoke(a);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(prompt.getWindow().getDecorView()).contains("您的GPS没有打开，请手动打开!"));
        // The right button both closes the prompt and starts the location settings screen;
        // Screen.next skips the overlay-permission intents BaseActivity starts.
        prompt.findViewById(R.id.ArrivedDialogRightButton).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screen.next(a).getAction());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Dropping dialogs shown while StartActivity was built leaves only what this initGPS call
        // shows, so the null check covers just this call.
        ShadowDialog.reset();
        initGps.invoke(start);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void speechGoesToThePlatformEngine() {
        // mTts is a static field, so it is cleared before open() to keep an engine from an earlier
        // test out of this check.
        BaseActivity.mTts = null;
        open();
        assertEquals(TextToSpeech.SUCCESS, BaseActivity.startSpeaking("抢单成功"));
        // The shadow of the last engine created records the text it was asked to speak.
        assertEquals("抢单成功", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
