/*
 * Opens the audit screen with state 1 and then state 3 through the driverAduitState extra. State 1
 * shows the waiting text and hides the re-audit button. State 3 shows the failure title, and its
 * re-audit button starts certification and finishes this screen.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;

import static org.junit.Assert.*;

/** The audit state screen login opens for audit states other than 0 and 2. */
@RunWith(RobolectricTestRunner.class)
public class DriverAuditActivityTest {

    /**
     * Builds a fresh activity on each call; no login is done, and the intent carries only the
     * state.
     */
    private static DriverAuditActivity open(int state) {
        return Robolectric.buildActivity(DriverAuditActivity.class, new Intent().putExtra("driverAduitState", state)).setup().get();
    }

    @Test
    public void underAuditWaitsAndRefusedAuditLeadsBackToCertification() {
        DriverAuditActivity a = open(1);
        assertEquals("提交成功！正在审核中~", Screen.text(a, R.id.audit_content));
        assertEquals(View.GONE, a.findViewById(R.id.re_audit).getVisibility());
        a = open(3);
        assertEquals("审核失败!", Screen.text(a, R.id.audit_title));
        a.findViewById(R.id.re_audit).performClick();
        assertEquals(DriverCertificationActivity.class.getName(), Screen.nextName(a));
        assertTrue(a.isFinishing());
    }
}
