/*
 * Tests the forgotten-password screen; fill builds the screen and types the phone, code and both
 * passwords. The first test requests a code, reads the last SMS sent to the phone, resets the
 * password and then logs in with the new one. The second shows a refused reset for an unregistered
 * phone, and the third the local checks.
 */
package cn.syvitra.driver.activities;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;

import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.*;

/** Reset a forgotten password with an SMS code (read from the back end's SMS gateway stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private static ForgetPasswordActivity fill(String phone, String code, String password, String again) {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(phone);
        ((EditText) a.findViewById(R.id.yanzhencode)).setText(code);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.rePassword)).setText(again);
        return a;
    }

    @Test
    public void resetsWithSmsCodeThenLogsInWithTheNewPassword() throws Exception {
        ForgetPasswordActivity a = fill("13908000005", "", "", "");
        assertEquals("验证码发送成功", toastAfter(a, R.id.getcode_register));
        // Once the code is sent, the get-code label stops taking clicks.
        assertFalse(a.findViewById(R.id.getcode_register).isClickable());

        ((EditText) a.findViewById(R.id.yanzhencode)).setText(Screen.lastSms("13908000005"));
        ((EditText) a.findViewById(R.id.password)).setText("8e8e8e");
        ((EditText) a.findViewById(R.id.rePassword)).setText("8e8e8e");
        // A successful reset opens login and finishes this screen.
        assertEquals("密码重置成功", toastAfter(a, R.id.jump_next));
        assertEquals(LoginActivity.class.getName(), Screen.nextName(a));
        assertTrue(a.isFinishing());
        // Clears the reset toasts before the login that follows.
        ShadowToast.reset();
        // The login succeeding with the new password shows the reset reached the server.
        Login.as("drv8e", "13908000005", "8e8e8e");
    }

    @Test
    public void refusedResetLeavesTheGetCodeLabelFree() throws Exception {
        ForgetPasswordActivity a = fill("13908999999", "123456", "abc123", "abc123");
        assertEquals("该手机号未注册", toastAfter(a, R.id.jump_next));
        TextView getCode = (TextView) a.findViewById(R.id.getcode_register);
        // After a refused reset the label keeps its idle text and stays clickable.
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        // A refusal starts no screen.
        assertNull(Screen.nextName(a));
    }

    @Test
    public void localChecksRefuseBeforeAnyRequest() throws Exception {
        // An empty new password is caught first, even though the repeat does not match it.
        assertEquals("新密码不能为空", toastAfter(fill("13908000005", "123456", "", "x"), R.id.jump_next));
        // Two different passwords are refused with the mismatch toast.
        assertEquals("两次密码不一致", toastAfter(fill("13908000005", "123456", "abc", "abd"), R.id.jump_next));
    }
}
