/*
 * Opens the taxi driver's wallet and checks the balance and each deal total. A second test checks
 * that an unknown driver id brings the server's refusal as a toast, while the balance stays "0".
 * open waits until either the last total is filled or a toast appears, so both outcomes end the
 * wait.
 */
package cn.syvitra.driver.activities;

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

import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;

/** The taxi driver's wallet overview (its seeded wallet: stubs/backend/seed-wallet.json). */
@RunWith(RobolectricTestRunner.class)
public class TaxiDriverWalletActivityTest {

    /** Opens the wallet and waits for its reply. */
    static TaxiDriverWalletActivity open() throws Exception {
        // Clears earlier toasts so one left over from a previous step cannot end the wait.
        ShadowToast.reset();
        final TaxiDriverWalletActivity a = Robolectric.buildActivity(TaxiDriverWalletActivity.class).setup().get();
        Wait.until(() -> text(a, R.id.wallet_account_deal_amount_ten).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void showsBalanceAndDealTotals() throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        TaxiDriverWalletActivity a = open();
        // online 235.5 - commission 27.5 - withdrawn 50
        assertEquals("158.0", text(a, R.id.driver_wallet_available_balance));
        // 276.0 is the sum of the next two totals: 235.5 + 40.5.
        assertEquals("+276.0", text(a, R.id.wallet_account_deal_amount_one));
        assertEquals("+235.5", text(a, R.id.wallet_account_deal_amount_two));
        assertEquals("+40.5", text(a, R.id.wallet_account_deal_amount_three));
        assertEquals("+27.5", text(a, R.id.wallet_account_deal_amount_four));
        assertEquals("+0.0", text(a, R.id.wallet_account_deal_amount_nine));
        // Withdrawals are shown with a minus sign.
        assertEquals("-50.0", text(a, R.id.wallet_account_deal_amount_ten));
    }

    @Test
    public void refusalIsShownAndBalanceKept() throws Exception {
        // Writes a driver id into preferences without logging in; the server knows no driver with
        // this id.
        SharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "driverId", "D1199");
        TaxiDriverWalletActivity a = open();
        assertEquals("司机不存在", ShadowToast.getTextOfLatestToast());
        // The failed reply leaves the balance at "0".
        assertEquals("0", text(a, R.id.driver_wallet_available_balance));
    }
}
