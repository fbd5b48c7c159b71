package org.elderen.client;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * A notification the push server sends to the logged-in driver. Wire form, an IQ of type "set":
 *
 * <pre>
 * &lt;iq type="set" id="..." from="push.syvitra.example" to="DRIVERID@push.syvitra.example/elderen"&gt;
 *   &lt;notification xmlns="elderen:iq:notification"&gt;
 *     &lt;id&gt;notification id&lt;/id&gt;
 *     &lt;type&gt;one of the TYPE_ values below&lt;/type&gt;
 *     &lt;title&gt;...&lt;/title&gt;
 *     &lt;message&gt;...&lt;/message&gt;
 *     &lt;uri&gt;...&lt;/uri&gt;
 *     &lt;data&gt;JSON text; an OrderInfo for pushOrder, paySuccessful and cancelOrder&lt;/data&gt;
 *   &lt;/notification&gt;
 * &lt;/iq&gt;
 * </pre>
 *
 * Every child is optional, plain XML-escaped text. The client answers each notification with a
 * DeliverConfirmIQ of type "set" sent to the notification's sender:
 * {@code <notification xmlns="elderen:iq:deliverconfirm"><notificationId>ID</notificationId></notification>}.
 */
public class NotificationIQ extends IQ {

	public static final String ELEMENT_NAME = "notification";
	public static final String NAMESPACE = "elderen:iq:notification";

	/** 推单 */
	public static final String TYPE_PUSH_ORDER = "pushOrder";
	/** 用户支付成功 */
	public static final String TYPE_PAY_SUCCESSFUL = "paySuccessful";
	/** 用户取消订单 */
	public static final String TYPE_CANCEL_ORDER = "cancelOrder";
	/** 抢单成功 */
	public static final String TYPE_GRAB_ORDER_SUCCESS = "grabOrderSuccess";
	/** 抢单失败 */
	public static final String TYPE_GRAB_ORDER_FAILURE = "grabOrderFailure";
	/** 用户更新了推单信息 */
	public static final String TYPE_UPDATE_PUSH_ORDER = "updatePushOrder";
	/** 改派成功 */
	public static final String TYPE_REASSIGNMENT_SUCCESS = "reassignmentSuccess";
	/** 改派失败 */
	public static final String TYPE_REASSIGNMENT_FAILURE = "reassignmentFailure";

	private String id;
	private String notificationType;
	private String title;
	private String message;
	private String uri;
	private String data;

	public String getId() {
		return id;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUri() {
		return uri;
	}

	public String getData() {
		return data;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
		appendChild(buf, "id", id);
		appendChild(buf, "type", notificationType);
		appendChild(buf, "title", title);
		appendChild(buf, "message", message);
		appendChild(buf, "uri", uri);
		appendChild(buf, "data", data);
		buf.append("</").append(ELEMENT_NAME).append(">");
		return buf.toString();
	}

	private static void appendChild(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value))
					.append("</").append(name).append(">");
		}
	}

	/**
	 * Reads the notification element; registered with Smack's ProviderManager by XmppManager.
	 * Unknown children are skipped.
	 */
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			NotificationIQ notification = new NotificationIQ();
			while (true) {
				int eventType = parser.next();
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("id".equals(name)) {
						notification.id = parser.nextText();
					} else if ("type".equals(name)) {
						notification.notificationType = parser.nextText();
					} else if ("title".equals(name)) {
						notification.title = parser.nextText();
					} else if ("message".equals(name)) {
						notification.message = parser.nextText();
					} else if ("uri".equals(name)) {
						notification.uri = parser.nextText();
					} else if ("data".equals(name)) {
						notification.data = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG && ELEMENT_NAME.equals(parser.getName())) {
					return notification;
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					return notification;
				}
			}
		}
	}
}
