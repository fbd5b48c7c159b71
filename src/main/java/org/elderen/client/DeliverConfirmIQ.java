/*
 * Builds the child XML of a Smack IQ that confirms delivery of one notification, carrying the id
 * set through the setter.
 */
package org.elderen.client;

import org.jivesoftware.smack.packet.IQ;

public class DeliverConfirmIQ extends IQ {
	private String notificationId;

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String id) {
		this.notificationId = id;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("notification");
		buf.append(" xmlns=\"").append("elderen:iq:deliverconfirm").append("\">");
		// With no id set, the notification element is sent empty, holding only its namespace.
		if (notificationId != null) {
			buf.append("<notificationId>");
			buf.append(notificationId);
			buf.append("</notificationId>");
		}
		buf.append("</").append("notification").append("> ");
		return buf.toString();
	}

}
