/*
 * Shows a system-level dialog that offers to quit or to reconnect push messaging. Exit sends a
 * broadcast with the KILL_MAIN_APPLICATION action. Reconnect starts NotificationService and asks
 * the shared XmppManager to start its reconnection thread. Either button then dismisses the
 * dialog. Neither the back key nor a touch outside can close it.
 */
package org.elderen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import org.elderen.client.NotificationService;
import org.elderen.client.XmppManager;

public class PushConnectionDialog extends Dialog implements View.OnClickListener {
	public PushConnectionDialog(Context context, XmppManager xmppManager) {
		super(context);
		this.xmppManager = xmppManager;
		// Window setup runs in the constructor, before onCreate sets the content, because
		// requestWindowFeature fails once content has been added.
		setDialogTheme();
		setCanceledOnTouchOutside(false);
	}

	private Button mPushConnectionExitApp;
	private Button mPushReConnection;
	private String KILL_MAIN_APPLICATION = "cn.syvitra.driver";
	private XmppManager xmppManager;

	/*
	 * 设置 dialog 的主题 , 及背景和边距的颜色
	 */
	private void setDialogTheme() {
		// 设置标示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 窗体背景透明
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// From API 26, apps may no longer use TYPE_SYSTEM_ALERT, so the overlay type replaces it
		// there; either type lets the dialog appear without an activity window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				org.elderen.bluedigits.R.layout.dialog_push_connection_layout,
				null);
		setContentView(view);
		initView(view);
		initEvent();
	}

	private void initEvent() {
		mPushConnectionExitApp.setOnClickListener(this);
		mPushReConnection.setOnClickListener(this);
	}

	private void initView(View view) {
		mPushConnectionExitApp = (Button) view
				.findViewById(org.elderen.bluedigits.R.id.pushConnectionExitApp);
		mPushReConnection = (Button) view
				.findViewById(org.elderen.bluedigits.R.id.pushReConnection);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == org.elderen.bluedigits.R.id.pushConnectionExitApp) {
			Intent mIntent = new Intent();
			mIntent.setAction(KILL_MAIN_APPLICATION);
			getContext().sendBroadcast(mIntent);
		} else if (view.getId() == org.elderen.bluedigits.R.id.pushReConnection) {
			// If the manager is null, the click only dismisses the dialog.
			if (xmppManager != null) {
				getContext().startService(
						new Intent(getContext(), NotificationService.class));
				xmppManager.startReconnectionThread();
			}
		}
		dismiss();
	}

	/**
	 * Left empty so the back key cannot dismiss the dialog; only the two buttons close it.
	 */
	@Override
	public void onBackPressed() {

	}
}
