/*
 * Shows the result of a driver's certification submission, with the text chosen by the int passed
 * under "driverAduitState". Only state 1 counts as under review and hides the re-audit link. Any
 * other value, including a missing extra (which defaults to 0), shows the failure message and an
 * underlined link. The link reopens DriverCertificationActivity and closes this screen.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.syvitra.driver.R;

/**
 * 司机审核提交界面
 */
public class DriverAuditActivity extends BaseActivity {


    private int driverAduitState;
    private TextView auditTitle;
    private TextView auditContent;
    private TextView reAudit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_audit);
        initView();
    }

    private void initView() {
        driverAduitState = getIntent().getIntExtra("driverAduitState", 0);
        auditTitle = (TextView) findViewById(R.id.audit_title);
        auditContent = (TextView) findViewById(R.id.audit_content);
        reAudit = (TextView) findViewById(R.id.re_audit);

        // For example, 1 shows "under review" with no link, while 0 or 2 shows the failure text
        // and the link.
        if (driverAduitState == 1) {
            auditTitle.setText("审核中!");
            auditContent.setText("提交成功！正在审核中~");
            reAudit.setVisibility(View.GONE);
        } else {
            auditTitle.setText("审核失败!");
            auditContent.setText("审核失败，认证信息有误，\n请重新认证!");
            reAudit.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with only the underline flag.
            reAudit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            reAudit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DriverAuditActivity.this, DriverCertificationActivity.class));
                    // Finishing removes this result screen, so pressing back on the certification
                    // screen does not come back here.
                    finish();
                }
            });
        }

    }
}
