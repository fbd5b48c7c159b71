/*
 * Exercises the wallet recharge screen for a customer looked up by phone. open() logs in, passes
 * the phone as an extra and waits for the loading dialog to close. lookUp() taps confirm and waits
 * for either the customer block or a toast. pay() enters an amount and returns the payment sheet's
 * title, and choose() then picks a method by index. Every payment answer is unpaid, so a fresh
 * screen shows the balance unchanged.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Pick;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static cn.syvitra.driver.Pick.choose;
import static cn.syvitra.driver.Pick.sheet;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Recharging a customer's wallet (rate 1.1 from 100 on). The Alipay, WeChat and CMB stand-ins answer
 * unpaid, so nothing is credited.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private static RechargeActivity open(String phone) throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("phoneNumber", phone);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // The loading dialog closes once the rate request has been answered.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static void lookUp(final RechargeActivity a) throws Exception {
        // Reset, so the wait below ends only on a toast from this lookup.
        ShadowToast.reset();
        ShadowLooper.idleMainLooper();  // butterknife takes one click per frame
        a.findViewById(R.id.reChargeConfirmId).performClick();
        // Either outcome ends the wait: the layout for a found customer, or a toast for an error.
        Wait.until(() -> a.findViewById(R.id.customerInfoLayout).getVisibility() == View.VISIBLE
                || ShadowToast.getTextOfLatestToast() != null);
    }

    /** Enters the amount, opens the payment sheet and returns its title. */
    private static TextView pay(RechargeActivity a, String amount) {
        ((EditText) a.findViewById(R.id.reChargeMoneyEt)).setText(amount);
        // Idles once so that the next click is not swallowed, for the same per-frame reason as in
        // lookUp().
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.reChargeBtn).performClick();
        // The first TextView in the dialog's view tree is the sheet's title.
        return Pick.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
    }

    @Test
    public void alipayRechargeWithRateEndsUnpaid() throws Exception {
        RechargeActivity a = open("13911000101");
        lookUp(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.customerInfoLayout).getVisibility());
        assertEquals("姓名:钱女士", text(a, R.id.reChargeUserName));
        assertEquals("性别:女", text(a, R.id.reChargeUserSex));
        assertEquals("当前账户余额:56.5元", text(a, R.id.reChargeUserBalance));
        assertEquals("当前充值倍率1.1倍，单次充值满100元按1.1倍到账", text(a, R.id.comment));

        TextView title = pay(a, "100");
        // 100 reaches the threshold, so at rate 1.1 it credits 110.0.
        assertEquals("本次充值100元,实际到账110.0元\r\n请选择充值方式", title.getText().toString());
        assertEquals(a.getResources().getColor(R.color.setting_text_color), title.getCurrentTextColor());
        assertEquals("钱包余额(158.0)", sheet().getAdapter().getItem(3));
        // Index 0 is the first method; its unpaid answer gives the failure toast.
        choose(0);
        Wait.until(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen shows the same balance, because nothing was credited.
        RechargeActivity again = open("13911000101");
        lookUp(again);
        assertEquals("当前账户余额:56.5元", text(again, R.id.reChargeUserBalance));
    }

    @Test
    public void weChatAndCmbAnswerUnpaid() throws Exception {
        RechargeActivity a = open("13911000102");
        lookUp(a);
        assertEquals("性别:男", text(a, R.id.reChargeUserSex));
        assertEquals("当前账户余额:余额充足", text(a, R.id.reChargeUserBalance));
        // 50 is below the threshold of 100, so it is credited as is, 50.0.
        assertEquals("本次充值50元,实际到账50.0元\r\n请选择充值方式", pay(a, "50").getText().toString());
        choose(2);
        Wait.until(() -> "调用失败".equals(ShadowToast.getTextOfLatestToast()));

        // Reset, so the null check below sees only toasts from the second payment.
        ShadowToast.reset();
        pay(a, "50");
        choose(1);
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Index 1 closes the sheet without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheRateTheAmountIsCreditedAsIs() throws Exception {
        // No session: the rate request is refused.
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // With the rate refused, even 100 credits 100.0 instead of 110.0.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("本次充值100元,实际到账100.0元\r\n请选择充值方式", pay(a, "100").getText().toString());
    }

    @Test
    public void accountAmountAndCustomerAreRequired() throws Exception {
        RechargeActivity a = open("");
        // The empty account is caught before any request, so the toast is there at once.
        a.findViewById(R.id.reChargeConfirmId).performClick();
        assertEquals("用户账号为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.reChargeUserNumberEt)).setText("13911000199");
        lookUp(a);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.customerInfoLayout).getVisibility());

        // With no amount entered, the button refuses before anything else is checked.
        a.findViewById(R.id.reChargeBtn).performClick();
        assertEquals("代充值金额不能为空", ShadowToast.getTextOfLatestToast());
        pay(a, "20");
        // Index 3 is the wallet balance entry, which only shows the not-yet-available toast.
        choose(3);
        assertEquals("功能正在建设中...", ShadowToast.getTextOfLatestToast());
    }
}
