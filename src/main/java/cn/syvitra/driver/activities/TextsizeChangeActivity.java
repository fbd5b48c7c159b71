/*
 * Lets the user pick a small, medium or large text size, stores it as 1, 2 or 3 under the
 * preference key textsize, and then returns to SettingActivity. Each of the three choices writes
 * its value, starts SettingActivity and finishes this screen. The back key and the back view
 * instead close the screen through AppManager without saving anything.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

public class TextsizeChangeActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textsizechange);
		initView();
	}

	private void initView() {
		// One shared listener serves the three size views. The switch only chooses which number to
		// store, and the navigation after it runs on every click.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.text_small:
					SharedPreferenceUtil.putInt(TextsizeChangeActivity.this,"textsize",1);
					break;
				case R.id.text_medium:
					SharedPreferenceUtil.putInt(TextsizeChangeActivity.this,"textsize",2);
					break;
				case R.id.text_large:
					SharedPreferenceUtil.putInt(TextsizeChangeActivity.this,"textsize",3);
					break;
				default:
					break;
				}
				// A new SettingActivity is started and this screen is finished, so the user does
				// not come back here with the back key.
				Intent intent = new Intent(TextsizeChangeActivity.this,SettingActivity.class);
				startActivity(intent);
				finish();
			}
		};
		findViewById(R.id.text_small).setOnClickListener(listener);
		findViewById(R.id.text_medium).setOnClickListener(listener);
		findViewById(R.id.text_large).setOnClickListener(listener);
		
		TextView userInfoBack = (TextView) findViewById(R.id.userInfoBack);
		setTextViewTypeface(userInfoBack);
		userInfoBack.setOnClickListener(this);
	}

	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run;
		// AppManager.finishActivity does the closing instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出Activity
			AppManager.getAppManager().finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.userInfoBack:
				// The back view closes the screen the same way the back key does, through
				// AppManager.
				AppManager.getAppManager().finishActivity(this);
				break;
	
			default:
				break;
		}		
	}
	
}
