/*
 * Drives the registration screen under Robolectric by typing into its fields and reading the toast
 * that each button click raises, through Screen.toastAfter. One test follows the whole path: it
 * asks for a code for a fresh number, reads back the code sent to that number with Screen.lastSms,
 * registers, and then logs in with the chosen password. The other test walks through the screen's
 * checks and refusals in order, and ends by confirming the screen neither opened another screen
 * nor finished.
 */
package cn.syvitra.driver.activities;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;

import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.*;

/** Register with an SMS code (read from the back end's SMS gateway stand-in). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithSmsCodeThenLogsInWithTheChosenPassword() throws Exception {
        // The random suffix lies in 10000..99999, so each run uses an eleven-digit number that is
        // unlikely to be registered already; for example, nextInt returning 2345 gives the suffix
        // 12345.
        String phone = "139089" + (10000 + new Random().nextInt(90000));
        RegisterActivity a = open();
        type(a, R.id.name, phone);
        assertEquals("验证码发送成功", toastAfter(a, R.id.getcode_register));
        TextView getCode = (TextView) a.findViewById(R.id.getcode_register);
        // Once a code has been sent, the button shows a countdown such as "60s" and is not
        // clickable, so a second code can't be requested during the wait.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());

        type(a, R.id.yanzhencode, Screen.lastSms(phone));
        type(a, R.id.password, "r8r8r8");
        type(a, R.id.rePassword, "r8r8r8");
        assertEquals("注册成功", toastAfter(a, R.id.jump_next));
        assertEquals(LoginActivity.class.getName(), Screen.nextName(a));
        assertTrue(a.isFinishing());

        // Clears earlier toasts so the login helper only sees the toasts raised by its own login.
        ShadowToast.reset();
        // The account name is the phone number, because registration typed the phone into the name
        // field.
        LoginActivity login = Login.as(phone, phone, "r8r8r8");
        assertEquals(DriverCertificationActivity.class.getName(), Screen.nextName(login));
    }

    @Test
    public void emptyFieldsAndRefusedRepliesStayOnTheScreen() throws Exception {
        RegisterActivity a = open();
        // The empty-phone check fires before any request goes out.
        assertEquals("手机号不能为空", toastAfter(a, R.id.getcode_register));
        type(a, R.id.name, "13908000001");
        // The register button rejects the empty code before it looks at the passwords.
        assertEquals("验证码不能为空", toastAfter(a, R.id.jump_next));
        // This number already has an account, so the server refuses to send a code.
        assertEquals("该手机号已注册", toastAfter(a, R.id.getcode_register));
        type(a, R.id.name, "13908999998");
        type(a, R.id.yanzhencode, "12345");
        assertEquals("密码不能为空", toastAfter(a, R.id.jump_next));
        type(a, R.id.password, "abc123");
        type(a, R.id.rePassword, "abc124");
        // The passwords are compared locally, before anything is sent to the server.
        assertEquals("两次密码不一致", toastAfter(a, R.id.jump_next));
        type(a, R.id.rePassword, "abc123");
        // All local checks now pass, so the server's refusal of the made-up code decides the
        // outcome.
        assertEquals("验证码错误或已过期", toastAfter(a, R.id.jump_next));
        assertNull(Screen.nextName(a));
        assertFalse(a.isFinishing());
    }
}
