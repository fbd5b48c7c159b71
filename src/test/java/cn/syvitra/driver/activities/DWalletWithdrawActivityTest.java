/*
 * Tests withdrawal from the wallet: the full path from the wallet screen, the refusals for a
 * missing account and for an amount above the balance, and the WeChat sign-in broadcast with no
 * code stored. Withdrawals change the server-side balance of the one shared driver, so the tests
 * read the balance fresh through TaxiDriverWalletActivityTest.open instead of assuming a number.
 * The account goes into shared preferences before a commit that is meant to reach the server.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import static cn.syvitra.driver.Pick.choose;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal to the Alipay account from the taxi driver's wallet (driver drv11d, balance 720 at start). */
@RunWith(RobolectricTestRunner.class)
public class DWalletWithdrawActivityTest {

    /**
     * Builds the screen from the given intent, types the amount and commits. Both success and a
     * server refusal finish the screen, so callers tell the two apart by the toast icon.
     */
    private static DWalletWithdrawActivity commit(Intent intent, String amount) throws Exception {
        final DWalletWithdrawActivity w = Robolectric.buildActivity(DWalletWithdrawActivity.class, intent).setup().get();
        ((EditText) w.findViewById(R.id.with_draw_balance)).setText(amount);
        w.findViewById(R.id.with_draw_commit).performClick();
        Wait.until(w::isFinishing);
        return w;
    }

    /** The icon of the app's own toast (ToastUitl). */
    private static int toastIcon() {
        // The app's toast uses a custom view. The resource id its icon was created from tells
        // success from failure without reading the text.
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_iv);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static float balance() throws Exception {
        // Opens a fresh wallet screen on each call, so the balance reflects the last withdrawal.
        return Float.parseFloat(text(TaxiDriverWalletActivityTest.open(), R.id.driver_wallet_available_balance));
    }

    @Test
    public void withdrawalLowersTheBalance() throws Exception {
        Login.as("drv11d", "13911000004", "123456");
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "aliPayAccount", "hejun@example.com");
        TaxiDriverWalletActivity wallet = TaxiDriverWalletActivityTest.open();
        String before = text(wallet, R.id.driver_wallet_available_balance);
        wallet.findViewById(R.id.withdraw_deposit).performClick();
        // Chooses the first row of the picker the withdraw button opens, which must lead to the
        // withdraw screen.
        choose(0);
        Intent intent = next(wallet, DWalletWithdrawActivity.class);
        // The balance is handed over as the same string the wallet shows.
        assertEquals(before, intent.getStringExtra("availableBalance"));

        commit(intent, "10");
        assertEquals(R.drawable.success, toastIcon());
        // The 0.001 delta absorbs float rounding. For example, a balance of 720 must read 710
        // after withdrawing 10.
        assertEquals(Float.parseFloat(before) - 10, balance(), 0.001);
    }

    @Test
    public void withdrawalNeedsAccountAndCoveringBalance() throws Exception {
        Login.as("drv11d", "13911000004", "123456");
        // Read first, so the test works from whatever earlier tests left.
        float before = balance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DWalletWithdrawActivity.class)
                .putExtra("availableBalance", String.valueOf(before));
        DWalletWithdrawActivity w = Robolectric.buildActivity(DWalletWithdrawActivity.class, intent).setup().get();
        // The hint repeats the balance exactly as passed, including Java's float formatting.
        assertEquals("余额¥" + before + ",", text(w, R.id.with_draw_blance_mes));
        w.findViewById(R.id.with_draw_commit).performClick();
        // With no account stored, the commit is refused with a toast and the screen stays open.
        assertEquals("支付宝账户不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());

        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "aliPayAccount", "hejun@example.com");
        // One more than the balance: the screen still finishes, but with the failed icon, and the
        // balance is unchanged.
        commit(intent, String.valueOf(before + 1));
        assertEquals(R.drawable.failed, toastIcon());
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void weChatRouteEndsWithoutSignIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DWalletWithdrawActivity.class)
                .putExtra("availableBalance", "1.0");
        DWalletWithdrawActivity w = Robolectric.buildActivity(DWalletWithdrawActivity.class, intent).setup().get();
        // What WeChat's sign-in answer would send: no code was stored, WeChat's OAuth host is not reached.
        w.sendBroadcast(new Intent("authlogin"));
        // No driver is signed in; the toast alone shows that the route ended without data.
        Wait.until(() -> "通过code获取数据没有成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
