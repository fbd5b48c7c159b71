package org.elderen.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the notifications NotificationService broadcasts (action
 * NotificationService.ACTION_SHOW_NOTIFICATION) and hands each to the callback of its type
 * (NotificationIQ.TYPE_...). A subclass declared for that action in the manifest implements the
 * callbacks; a notification of unknown type is only logged.
 */
public abstract class NotificationReceiver extends BroadcastReceiver {

	private static final String LOGTAG = "NotificationReceiver";

	public NotificationReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NotificationService.ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
			return;
		}
		String type = intent.getStringExtra(NotificationService.NOTIFICATION_TYPE);
		String title = intent.getStringExtra(NotificationService.NOTIFICATION_TITLE);
		String message = intent.getStringExtra(NotificationService.NOTIFICATION_MESSAGE);
		String uri = intent.getStringExtra(NotificationService.NOTIFICATION_URI);
		String data = intent.getStringExtra(NotificationService.NOTIFICATION_DATA);
		switch (type == null ? "" : type) {
			case NotificationIQ.TYPE_PUSH_ORDER:
				getPushOrderInfo(context, title, message, uri, data);
				break;
			case NotificationIQ.TYPE_PAY_SUCCESSFUL:
				getPaySuccessfulInfo(context, title, message, uri, data);
				break;
			case NotificationIQ.TYPE_CANCEL_ORDER:
				getCancelOrderInfo(context, title, message, uri, data);
				break;
			case NotificationIQ.TYPE_GRAB_ORDER_SUCCESS:
				getGrabOrderSuccess(context, title, message, uri, data);
				break;
			case NotificationIQ.TYPE_GRAB_ORDER_FAILURE:
				getGrabOrderFailure(context, title, message, uri, data);
				break;
			case NotificationIQ.TYPE_UPDATE_PUSH_ORDER:
				updatePushOrderInfo(context, title, message, uri, data);
				break;
			case NotificationIQ.TYPE_REASSIGNMENT_SUCCESS:
				getReassignmentSuccess(context, data);
				break;
			case NotificationIQ.TYPE_REASSIGNMENT_FAILURE:
				getReassignmentFailure(context, data);
				break;
			default:
				Log.w(LOGTAG, "notification of unknown type " + type + ": "
						+ intent.getStringExtra(NotificationService.NOTIFICATION_ID));
				break;
		}
	}

	/**
	 * 推单
	 *
	 * @param title   通知题目
	 * @param message 通知消息
	 * @param uri     通知Uri
	 * @param data    通知Json数据
	 */
	public abstract void getPushOrderInfo(Context context, String title, String message, String uri, String data);

	/**
	 * 用户支付成功
	 */
	public abstract void getPaySuccessfulInfo(Context context, String title, String message, String uri, String data);

	/**
	 * 用户取消订单
	 */
	public abstract void getCancelOrderInfo(Context context, String title, String message, String uri, String data);

	/**
	 * 抢单成功
	 */
	public abstract void getGrabOrderSuccess(Context context, String title, String message, String uri, String data);

	/**
	 * 抢单失败
	 */
	public abstract void getGrabOrderFailure(Context context, String title, String message, String uri, String data);

	/**
	 * 更新推单信息; the base version only logs.
	 */
	public void updatePushOrderInfo(Context context, String title, String message, String uri, String data) {
		Log.d(LOGTAG, "updatePushOrderInfo: " + title + " " + message);
	}

	/**
	 * 改派成功; the base version only logs.
	 */
	public void getReassignmentSuccess(Context context, String data) {
		Log.d(LOGTAG, "getReassignmentSuccess: " + data);
	}

	/**
	 * 改派失败; the base version only logs.
	 */
	public void getReassignmentFailure(Context context, String data) {
		Log.d(LOGTAG, "getReassignmentFailure: " + data);
	}
}
