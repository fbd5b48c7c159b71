/*
 * Replacement for the app's back end, which can't be had here: the push sender. The back end calls
 * send(...) whenever its state gives a driver cause for a notification; the notification reaches the
 * driver's phone through the XMPP server (see org.elderen.client.NotificationIQ for the form).
 * Types: pushOrder, paySuccessful, cancelOrder, grabOrderSuccess, grabOrderFailure, updatePushOrder,
 * reassignmentSuccess, reassignmentFailure. data: the order as JSON (OrderInfo field names) or "".
 *
 * The sender is an XMPP client (Smack) of the push server started by stubs/push.sh, logged in as the
 * account "backend" (registered in band on first use). Each notification goes as an IQ "set" to
 * DRIVERID@push.syvitra.example/elderen (driver id in lower case); the phone answers with a
 * DeliverConfirmIQ naming the notification id. Every notification is kept in the state table
 * "pushNotifications" with its delivery state: sent, delivered, or failed (driver not connected,
 * push server not reachable).
 */

import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Push {

    static final String DOMAIN = "push.syvitra.example";
    static final String ACCOUNT = "backend";
    static final String PASSWORD = "backend-push";
    static final int PORT = 5222;

    /** Connects and sends one after the other, off the request threads. */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static XMPPConnection connection;
    private static int sent;

    static void send(String driverId, String type, String title, String message, String data) {
        JsonObject n = new JsonObject();
        synchronized (Backend.state) {
            n.addProperty("notificationId", String.format("N%05d", ++sent));
            n.addProperty("driverId", driverId);
            n.addProperty("type", type);
            n.addProperty("title", title);
            n.addProperty("message", message);
            n.addProperty("data", data);
            n.addProperty("createTime", Backend.now());
            n.addProperty("state", "queued");
            Backend.state.table("pushNotifications").add(n);
        }
        System.out.println("[push] " + State.str(n, "notificationId") + " to " + driverId + " " + type + " " + title + " " + message + " " + data);
        SENDER.execute(() -> deliver(n));
    }

    private static void deliver(JsonObject n) {
        NotificationIQ iq = new NotificationIQ(n);
        iq.setPacketID(State.str(n, "notificationId"));
        iq.setType(IQ.Type.SET);
        iq.setTo(State.str(n, "driverId").toLowerCase(Locale.ROOT) + "@" + DOMAIN + "/elderen");
        try {
            connected().sendPacket(iq);
            mark(State.str(n, "notificationId"), "sent", "");
        } catch (XMPPException | RuntimeException e) {
            mark(State.str(n, "notificationId"), "failed", "push server: " + e);
            connection = null;
        }
    }

    /** The back end's own connection, logged in; the account is made on the first login. */
    private static XMPPConnection connected() throws XMPPException {
        if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
            return connection;
        }
        ProviderManager.getInstance().addIQProvider("notification", "elderen:iq:deliverconfirm", new ConfirmProvider());
        ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("backend.host", "127.0.0.1"), PORT, DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        config.setRosterLoadedAtLogin(false);
        config.setReconnectionAllowed(false);
        XMPPConnection c = new XMPPConnection(config);
        c.connect();
        c.addPacketListener(answers, new PacketTypeFilter(IQ.class));
        try {
            c.login(ACCOUNT, PASSWORD, "backend");
        } catch (XMPPException e) {
            c.getAccountManager().createAccount(ACCOUNT, PASSWORD);
            c.login(ACCOUNT, PASSWORD, "backend");
        }
        System.out.println("[push] logged in to the push server as " + c.getUser());
        connection = c;
        return c;
    }

    /** Delivery confirmations from the phones, and errors for notifications that found no phone. */
    private static final PacketListener answers = packet -> {
        if (packet instanceof Confirm && ((IQ) packet).getType() == IQ.Type.SET) {
            mark(((Confirm) packet).notificationId, "delivered", packet.getFrom());
        } else if (((IQ) packet).getType() == IQ.Type.ERROR) {
            mark(packet.getPacketID(), "failed", packet.getFrom() + " " + packet.getError());
        }
    };

    private static void mark(String notificationId, String newState, String detail) {
        synchronized (Backend.state) {
            JsonObject n = Backend.state.find(Backend.state.table("pushNotifications"), "notificationId", notificationId == null ? "" : notificationId);
            if (n == null) {
                return;
            }
            // A confirmation may arrive before the sender has marked the notification sent.
            if ("delivered".equals(State.str(n, "state")) && "sent".equals(newState)) {
                return;
            }
            n.addProperty("state", newState);
            System.out.println("[push] " + notificationId + " " + newState + " " + detail);
        }
    }

    /** The notification element of NotificationIQ's wire form. */
    static class NotificationIQ extends IQ {
        private final JsonObject n;

        NotificationIQ(JsonObject n) {
            this.n = n;
        }

        @Override
        public String getChildElementXML() {
            StringBuilder buf = new StringBuilder("<notification xmlns=\"elderen:iq:notification\">");
            child(buf, "id", State.str(n, "notificationId"));
            child(buf, "type", State.str(n, "type"));
            child(buf, "title", State.str(n, "title"));
            child(buf, "message", State.str(n, "message"));
            child(buf, "uri", "");
            child(buf, "data", State.str(n, "data"));
            return buf.append("</notification>").toString();
        }

        private static void child(StringBuilder buf, String name, String value) {
            buf.append('<').append(name).append('>').append(StringUtils.escapeForXML(value)).append("</").append(name).append('>');
        }
    }

    /** A DeliverConfirmIQ as read from the wire. */
    static class Confirm extends IQ {
        String notificationId;

        @Override
        public String getChildElementXML() {
            return "<notification xmlns=\"elderen:iq:deliverconfirm\"><notificationId>"
                    + StringUtils.escapeForXML(notificationId) + "</notificationId></notification>";
        }
    }

    static class ConfirmProvider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            Confirm confirm = new Confirm();
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG && "notificationId".equals(parser.getName())) {
                    confirm.notificationId = parser.nextText();
                } else if ((event == XmlPullParser.END_TAG && "notification".equals(parser.getName()))
                        || event == XmlPullParser.END_DOCUMENT) {
                    return confirm;
                }
            }
        }
    }
}
