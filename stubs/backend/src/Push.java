/*
 * Replacement for the app's back end, which can't be had here: the push sender. The back end calls
 * send(...) whenever its state gives a driver cause for a notification; the notification reaches the
 * driver's phone through the XMPP server (see org.elderen.client.NotificationIQ for the form).
 * Types: pushOrder, paySuccessful, cancelOrder, grabOrderSuccess, grabOrderFailure, updatePushOrder,
 * reassignmentSuccess, reassignmentFailure. data: the order as JSON (OrderInfo field names) or "".
 */
public class Push {

    static void send(String driverId, String type, String title, String message, String data) {
        System.out.println("[push] " + driverId + " " + type + " " + title + " " + message + " " + data);
    }
}
