/*
 * Screen where the driver types a withdrawal account before going on to the wallet withdraw
 * screen. onCreate inflates the layout, binds the views, styles the back icon and reads the
 * balance passed in. onClick either closes the screen, or saves the trimmed account text to shared
 * preferences, hands the same balance on to DWalletWithdrawActivity and finishes.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

public class AddWithDrawAccount extends BaseActivity {
    @Bind(R.id.with_draw_account)

    EditText mWithDrawAccount;
    @Bind(R.id.lm_back)
    TextView mLmBack;

    private String availableBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ButterKnife.bind, which finds the bound views in this layout;
        // setTextViewTypeface then needs mLmBack to be bound already.
        setContentView(R.layout.activity_add_with_draw_account);
        ButterKnife.bind(this);
        setTextViewTypeface(mLmBack);
        initView();
    }

    private void initView() {
        // This is null when the launching intent carried no availableBalance extra, and it is
        // forwarded unchanged.
        availableBalance = getIntent().getStringExtra("availableBalance");
    }

    @OnClick({R.id.lm_back, R.id.with_draw_commit})
    public void onClick(View v) {
        Class<DWalletWithdrawActivity> cls = null;
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.lm_back:
                finish();
                break;
            case R.id.with_draw_commit:
                cls = DWalletWithdrawActivity.class;
                it.putExtra("availableBalance", availableBalance);
                // Nothing checks the input, so an empty field is stored as an empty string and the
                // withdraw screen still opens.
                String aliPayAccount = mWithDrawAccount.getText().toString().trim();
                SharedPreferenceUtil.putString(getApplicationContext(), "aliPayAccount", aliPayAccount);
                break;
        }
        if (cls != null) {
            it.setClass(this, cls);
            startActivity(it);
            finish();
        }
    }
}
