/*
 * Exercises the settings screen for a logged-in driver: the password and phone reset dialogs,
 * log-out, the text-size choice, and the about, nearby-drivers, agreement and battery-optimisation
 * entries. open logs in first when it is given an account, then builds a fresh screen. reset and
 * logOut each perform one action in the UI and return the toast it produced. Each credential
 * change is checked twice: on the screen, by the move to login and the cleared driver id, and on
 * the server, by logging in again with the new value.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.views.ResetDialog;

import static cn.syvitra.driver.Screen.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, as MineActivity opens it for a logged-in driver. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * A null account skips the login, for tests that never reach the server session.
     */
    private static SettingActivity open(String account, String phone) throws Exception {
        if (account != null) {
            // Takes the launch that the login left pending, so later checks on this screen's
            // launches start from nothing.
            Screen.next(Login.as(account, phone, "123456"));
        }
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Opens the password (or phone) dialog, fills it and confirms; returns the toast shown. */
    private static String reset(SettingActivity a, int entry, String old, String value, String again) throws Exception {
        // Both entries open the same ResetDialog; for the phone, the old-password field stays
        // empty.
        click(a, entry);
        ResetDialog dialog = (ResetDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_oldpassword)).append(old);
        ((EditText) dialog.findViewById(R.id.input_newpassword)).setText(value);
        ((EditText) dialog.findViewById(R.id.confirm_oldpassword)).setText(again);
        // Returns the toast raised by the dialog's confirm button, which reports both the local
        // checks and the server's replies.
        return Screen.toastAfter(dialog.findViewById(R.id.confirm));
    }

    private static String logOut(SettingActivity a) throws Exception {
        // Without this reset, a toast from an earlier step could end the wait at once.
        ShadowToast.reset();
        click(a, R.id.userInfoCancelAccount);
        // A log-out ends either with the screen finishing or with a refusal toast, so the wait
        // accepts both outcomes.
        Wait.until(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Returns null when the screen finished without showing a toast.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changedPasswordSignsOutAndLogsInAgain() throws Exception {
        SettingActivity a = open("drv8f", "13908000006");
        assertEquals("密码修改成功", reset(a, R.id.userInfoModifyPassword, "123456", "8f8f8f", "8f8f8f"));
        assertEquals(LoginActivity.class.getName(), Screen.nextName(a));
        // The empty driver id shows that the locally stored login was cleared.
        assertEquals("", BaseActivity.getDriverId(a));
        ShadowToast.reset();
        // Logs in with the new password to confirm the server stored it.
        Login.as("drv8f", "13908000006", "8f8f8f");
    }

    @Test
    public void changedPhoneSignsOutAndLogsInWithTheNewNumber() throws Exception {
        SettingActivity a = open("drv8g", "13908000007");
        // An empty old value is passed because the phone change does not ask for the old password.
        assertEquals("手机号修改成功!", reset(a, R.id.resetTelephone, "", "13908000077", "13908000077"));
        assertEquals(LoginActivity.class.getName(), Screen.nextName(a));
        ShadowToast.reset();
        Login.as("drv8g", "13908000077", "123456");
    }

    @Test
    public void resetDialogsCheckTheirFieldsAndShowRefusals() throws Exception {
        SettingActivity a = open("drv8h", "13908000008");
        // The dialog checks for empty fields first, then compares the two entries, and only then
        // asks the server, which rejects the wrong old password.
        assertEquals("数据不能为空!", reset(a, R.id.userInfoModifyPassword, "123456", "", ""));
        assertEquals("两次密码输入不一致!", reset(a, R.id.userInfoModifyPassword, "123456", "abc", "abd"));
        assertEquals("原密码错误", reset(a, R.id.userInfoModifyPassword, "bad", "abc", "abc"));
        assertEquals("手机号输入有误!", reset(a, R.id.resetTelephone, "", "13908000088", "13908000089"));
        // This number belongs to another account, so the server refuses it.
        assertEquals("该手机号已被使用", reset(a, R.id.resetTelephone, "", "13908000001", "13908000001"));
        // None of the refused attempts opened another screen.
        assertNull(Screen.nextName(a));
    }

    @Test
    public void logOutEndsTheSessionAndOpensLoginOnce() throws Exception {
        SettingActivity a = open("drv8h", "13908000008");
        // Keeps the session cookie so the server can be asked with it after the log-out.
        String cookie = BaseActivity.getCookieInfo(a);
        logOut(a);
        assertEquals(LoginActivity.class.getName(), Screen.nextName(a));
        // The second call returns null, which shows login was opened exactly once.
        assertNull(Screen.nextName(a));
        assertEquals("", BaseActivity.getDriverId(a));
        // The server answers err01021 for a session that has ended.
        assertTrue(Screen.server("/driver/d_getDriverState.json", cookie).contains("err01021"));
    }

    @Test
    public void logOutRefusedWhileWorkingAndExpiredSessionLogsOutLocally() throws Exception {
        SettingActivity a = open("drv8a", "13908000001");
        assertEquals("您还没有下班或还有未完成的订单", logOut(a));
        // The alert dialog shows a longer message than the toast does.
        assertEquals("您还没有下班或还有未完成的订单，不能注销!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
        assertNull(Screen.nextName(a));

        // Replaces the cookie with a session the server doesn't know; the log-out still ends
        // locally and opens login exactly once.
        a.saveCookieInfo(a, "JSESSIONID=ended");
        logOut(a);
        assertEquals(LoginActivity.class.getName(), Screen.nextName(a));
        assertNull(Screen.nextName(a));
    }

    @Test
    public void textSizeChoiceThemesTheNextSettingsScreen() throws Exception {
        SettingActivity a = open(null, null);
        // The pixel size expected for 20sp on this display; the assertion below allows a tolerance
        // of 0.1 px.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, a.getResources().getDisplayMetrics());
        assertEquals(large, ((TextView) a.findViewById(R.id.userInfoModifyPassword)).getTextSize(), 0.1);
        click(a, R.id.change_text_size);
        // Builds the text-size screen from the intent that the settings screen launched.
        TextsizeChangeActivity sizes = Robolectric.buildActivity(TextsizeChangeActivity.class, Screen.next(a)).setup().get();
        sizes.findViewById(R.id.text_small).performClick();
        assertTrue(sizes.isFinishing());
        // Choosing the small size finishes that screen and launches a new settings screen, which
        // is built here from that launch.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, Screen.next(sizes)).setup().get();
        float small = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, a.getResources().getDisplayMetrics());
        assertEquals(small, ((TextView) again.findViewById(R.id.userInfoModifyPassword)).getTextSize(), 0.1);
    }

    @Test
    public void aboutNearbyDriversAgreementAndKeepRunningEntries() throws Exception {
        SettingActivity a = open(null, null);
        click(a, R.id.about_ours_layout);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, Screen.next(a)).setup().get();
        assertEquals("版本号: 1.0", Screen.text(about, R.id.about_version));

        click(a, R.id.otherDrivers);
        assertEquals(PositionActivity.class.getName(), Screen.nextName(a));
        click(a, R.id.user_agreement_and_privacy_policy);
        // Takes the next launch, which must be the web page screen, and checks the title it was
        // given.
        Intent agreement = Screen.next(a, WebViewActivity.class);
        assertEquals("星途用户协议和隐私政策", agreement.getStringExtra("LoginProtocolTitle"));

        click(a, R.id.running_config);
        // The entry asks first, because battery optimisations are still applied to the app.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("忽略电池优化", shadowOf((AlertDialog) ask).getTitle().toString());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread before the launch is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Screen.next(a).getAction());
        PowerManager power = (PowerManager) a.getSystemService(Context.POWER_SERVICE);
        // Once the package ignores battery optimisations, the entry has nothing to ask and only
        // shows a toast.
        shadowOf(power).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        click(a, R.id.running_config);
        assertEquals("暂无启动配置服务选项！", ShadowToast.getTextOfLatestToast());
    }
}
