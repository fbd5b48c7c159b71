package cn.syvitra.driver;

import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.LoginActivity;

/**
 * Logs a seeded driver in through the app's own LoginActivity, so later requests carry its session cookie.
 * The activity it returns has started the next screen (take it with Screen.next).
 */
public final class Login {

    private Login() {
    }

    public static LoginActivity as(String account, String phone, String password) throws Exception {
        final LoginActivity activity = submit(account, phone, password);
        Wait.until(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (BaseActivity.getCookieInfo(activity).indexOf("JSESSIONID=") < 0) {
            throw new AssertionError("login refused: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    /** Fills the login form and taps login, without waiting for the reply. */
    public static LoginActivity submit(String account, String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }
}
