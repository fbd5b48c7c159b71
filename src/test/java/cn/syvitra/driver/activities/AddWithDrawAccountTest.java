/*
 * Checks that withdrawing from the wallet with no stored Alipay account first opens the
 * add-account screen, and that committing an account there stores it and goes straight on to the
 * withdraw screen. The test logs in, opens the wallet through TaxiDriverWalletActivityTest's
 * helper, and follows each started screen by building it from the intent the one before started.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import static cn.syvitra.driver.Pick.choose;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting a new Alipay account for withdrawals, from the wallet's withdraw sheet. */
@RunWith(RobolectricTestRunner.class)
public class AddWithDrawAccountTest {

    @Test
    public void withoutStoredAccountWithdrawAsksForOneAndGoesOn() throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        TaxiDriverWalletActivity wallet = TaxiDriverWalletActivityTest.open();
        wallet.findViewById(R.id.withdraw_deposit).performClick();
        // The first item of the withdraw action sheet must start AddWithDrawAccount; next() also
        // asserts the started class.
        choose(0);
        Intent intent = next(wallet, AddWithDrawAccount.class);

        AddWithDrawAccount add = Robolectric.buildActivity(AddWithDrawAccount.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.with_draw_account)).setText(" zhoubin@example.com ");
        // The account was typed with a space on each side, so the stored value below shows that
        // commit trims it.
        add.findViewById(R.id.with_draw_commit).performClick();
        assertEquals("zhoubin@example.com",
                SharedPreferenceUtil.getString(RuntimeEnvironment.getApplication(), "aliPayAccount"));
        // Commit closes the add screen itself rather than leaving it on the back stack.
        assertTrue(add.isFinishing());
        // The withdraw screen is started by the add screen, not the wallet, so it is read from the
        // add screen's started intents.
        Intent withdraw = next(add, DWalletWithdrawActivity.class);
        DWalletWithdrawActivity w = Robolectric.buildActivity(DWalletWithdrawActivity.class, withdraw).setup().get();
        assertEquals("158.0", text(w, R.id.with_draw_balance));
    }
}
