/*
 * Drives ConfirmArriveActivity under Robolectric, each test signing in a different driver so each
 * sees a different order. open builds the screen and waits for the order to load, text reads any
 * TextView, and submit runs the confirmation dialog through to the success toast. The QR test
 * decodes the shown bitmap with ZXing, fetches the decoded URL as the passenger would, and replays
 * the server's paid order as a push. The cash test pays through a second dialog. The third test
 * covers a driver with no order and checks that the screen leaves EventBus when destroyed.
 */
package cn.syvitra.driver.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Push;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settling an arrived order: fare with extra fees, submit, then payment by QR code or in cash. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmArriveActivityTest {

    /**
     * Runs the activity through its full lifecycle with the position and time extras. It returns
     * only once the order number field is filled, which is the sign that the order detail answer
     * has arrived, so callers can read other detail fields right away.
     */
    static ConfirmArriveActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmArriveActivity.class)
                .putExtra("nowPosition", "兰州老街").putExtra("nowTime", "01-01-2026 13:30:00");
        ConfirmArriveActivity a = Robolectric.buildActivity(ConfirmArriveActivity.class, intent).setup().get();
        Wait.until(() -> text(a, R.id.order_number).length() > 0);
        return a;
    }

    /**
     * The cast is unchecked, so the id must name a TextView, or a subclass such as EditText, in
     * the activity's layout.
     */
    static String text(ConfirmArriveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Submits through the confirmation dialog, its stop box ticked or not. */
    static void submit(ConfirmArriveActivity a, boolean stop, String message) throws Exception {
        a.findViewById(R.id.submit).performClick();
        // The click only posts the dialog; idling the main looper shows it, so that
        // getLatestDialog returns this dialog and not an earlier one.
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog text differs by order: the QR test expects the prompt to collect the fare,
        // the cash test the prompt to check the order.
        assertEquals(message, ((TextView) d.findViewById(R.id.dialogMessage)).getText().toString());
        ((CheckBox) d.findViewById(R.id.stop_service_order)).setChecked(stop);
        d.findViewById(R.id.ArrivedDialogRightButton).performClick();
        // Waits for the success toast rather than idling because the submit answer arrives
        // asynchronously. Once it is in, the submit button must be hidden.
        Wait.until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void extraFeeRepricesThenThePassengerPaysByQrCode() throws Exception {
        Login.as("drv10f", "13910000006", "123456");
        ConfirmArriveActivity a = open();
        assertEquals("何女士", text(a, R.id.contacter_name));
        assertEquals("8.4", text(a, R.id.distance));
        // Filling the fields asks for the fare again, twice at once; the newest request's answer stands.
        Wait.until(() -> "41.0".equals(text(a, R.id.total_charge)));
        ((EditText) a.findViewById(R.id.toll_charge)).setText("12");
        // The fare of 41.0 plus the 12 typed as toll gives 53.0. The wait fails if an older fare
        // answer lands after the newer one and overwrites it.
        Wait.until(() -> "53.0".equals(text(a, R.id.total_charge)));

        submit(a, false, "服务完成，请及时收取费用");
        // With the stop box left unticked the cash button stays hidden, so only the QR route is
        // offered.
        assertEquals(View.GONE, a.findViewById(R.id.pay_with_cash).getVisibility());
        a.findViewById(R.id.pay_with_scan_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("53.0元", ((TextView) qr.findViewById(R.id.total_with_order)).getText().toString());
        // The code image is read back pixel by pixel and decoded, so the test checks the order id
        // and amount inside the payment URL, not merely that an image exists.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.code_icon)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://interface.example/pay/pay.jsp?orderId=O1006&money=53.0", url);

        // The passenger opens the code's page and pays; the server pushes the paid order to the driver.
        String reply;
        // Opening the decoded URL plays the passenger's visit. The \\A delimiter makes Scanner
        // return the whole body as a single token.
        try (InputStream in = new URL(url).openStream()) {
            reply = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        JsonObject paid = JsonParser.parseString(reply).getAsJsonObject();
        assertTrue(paid.get("success").getAsBoolean());
        // The paid order's result object goes to the app as a paySuccessful push, and that push
        // alone must finish this screen.
        Push.arrive("paySuccessful", paid.get("result").toString());
        assertTrue(a.isFinishing());
        Intent next;
        // Started intents without a component are skipped until the explicit start of the success
        // screen. If the queue runs out first, next is null and the loop throws.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null);
        UserPaySuccessfulCallBackActivity done = Robolectric.buildActivity(UserPaySuccessfulCallBackActivity.class, next).setup().get();
        // The success screen formats the amount with two decimals, so 53.0 shows as 53.00.
        assertEquals("53.00元", ((TextView) done.findViewById(R.id.pay_successful_amount)).getText().toString());
    }

    @Test
    public void taxiFareIsTakenInCash() throws Exception {
        Login.as("drv10i", "13910000009", "123456");
        ConfirmArriveActivity a = open();
        assertEquals("匿名", text(a, R.id.contacter_name));
        Wait.until(() -> "22.5".equals(text(a, R.id.total_charge)));
        assertEquals("大于1000", text(a, R.id.avaliable_balance));
        assertEquals("企业客户", text(a, R.id.contacter_lever));
        ((EditText) a.findViewById(R.id.others_charge)).setText("x");
        Wait.until(() -> "计算费用失败,请重新计算".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.others_charge)).setText("");
        // Clearing the field must bring the fare back. settled waits out every pending request,
        // and 22.5 must still stand afterwards.
        Wait.settled();
        assertEquals("22.5", text(a, R.id.total_charge));

        // Ticking the stop box is what makes the cash button appear below.
        submit(a, true, "请确定订单的信息");
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_with_cash).getVisibility());
        a.findViewById(R.id.pay_with_cash).performClick();
        ShadowLooper.idleMainLooper();
        // The cash dialog is confirmed with its right-hand button, and the screen finishes once
        // that request returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.ArrivedDialogRightButton).performClick();
        Wait.until(a::isFinishing);
    }

    @Test
    public void withNoOrderDetailTheScreenAsksForARefresh() throws Exception {
        // A driver with no order in progress: the detail query is refused.
        Login.as("drv10h", "13910000008", "123456");
        // Built with no extras, unlike open, for a driver whose detail query is refused.
        ActivityController<ConfirmArriveActivity> screen = Robolectric.buildActivity(ConfirmArriveActivity.class).setup();
        ConfirmArriveActivity a = screen.get();
        Wait.settled();
        ((EditText) a.findViewById(R.id.toll_charge)).setText("12");
        // Both recalculating and submitting are refused with the same toast. The submit button
        // stays visible because nothing was submitted.
        assertEquals("暂无订单详情,请刷新后重试", Screen.toastAfter(a, R.id.reCharge));
        assertEquals("暂无订单详情,请刷新后重试", Screen.toastAfter(a, R.id.submit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.submit).getVisibility());

        // Left, the screen no longer takes the app's events.
        screen.pause().stop().destroy();
        // Running the lifecycle to destroy must unregister the activity from the default EventBus;
        // otherwise later events would still be delivered to the dead screen.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }
}
