package org.elderen.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.elderen.dialog.PushConnectionDialog;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The XMPP connection of NotificationService (Smack). Settings: res/raw/elderen, a properties file
 * with xmppHost and xmppPort. The account is the driver id in lower case, the password the driver
 * id as given, the resource "elderen";
 * login is non-SASL (jabber:iq:auth) over a plain socket, and an account that does not exist yet
 * is registered in band (jabber:iq:register) before a second login. All network work runs off the
 * main thread.
 *
 * When the connection breaks, PushConnectionDialog lets the driver reconnect or leave the app;
 * where that window cannot be shown the reconnection starts at once.
 */
public class XmppManager {

	private static final String LOGTAG = "XmppManager";
	private static final String XMPP_RESOURCE_NAME = "elderen";

	private final Context context;
	private final SharedPreferences sharedPrefs;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Runs connect and disconnect one after the other. */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** Guards the connection; the main thread never waits on it. */
	private final Object connectionLock = new Object();

	private String xmppHost;
	private int xmppPort;

	private XMPPConnection connection;
	private volatile String username;
	/** Set by disconnect(): no further login or reconnection. */
	private volatile boolean stopped;
	private Thread reconnection;
	private PushConnectionDialog dialog;

	public XmppManager(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences(NotificationService.SHARED_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		Properties props = new Properties();
		try {
			InputStream in = context.getResources().openRawResource(org.elderen.bluedigits.R.raw.elderen);
			props.load(in);
			in.close();
		} catch (Exception e) {
			Log.e(LOGTAG, "res/raw/elderen not readable", e);
		}
		xmppHost = props.getProperty("xmppHost");
		xmppPort = Integer.parseInt(props.getProperty("xmppPort", "5222").trim());
		ProviderManager.getInstance().addIQProvider(NotificationIQ.ELEMENT_NAME, NotificationIQ.NAMESPACE,
				new NotificationIQ.Provider());
	}

	/**
	 * Logs in as userId unless already logged in as that user; the connection of another user is
	 * closed first. A failed login starts the reconnection thread.
	 */
	public void connect(final String userId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!userId.equals(username)) {
					closeConnection();
					username = userId;
				}
				if (!login()) {
					startReconnectionThread();
				}
			}
		});
	}

	/**
	 * Ends the connection for good: called when the service is destroyed.
	 */
	public void disconnect() {
		stopped = true;
		synchronized (this) {
			if (reconnection != null) {
				reconnection.interrupt();
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				closeConnection();
			}
		});
		executor.shutdown();
	}

	/**
	 * Tries to log in again until it succeeds: at once, then every 10 s, after six tries every
	 * minute, after twelve every five minutes. Does nothing while such a thread runs or after
	 * disconnect().
	 */
	public synchronized void startReconnectionThread() {
		if (stopped || (reconnection != null && reconnection.isAlive())) {
			return;
		}
		reconnection = new Thread("elderen-reconnection") {
			@Override
			public void run() {
				int attempts = 0;
				while (!stopped && !login()) {
					attempts++;
					int seconds = attempts <= 6 ? 10 : (attempts <= 12 ? 60 : 300);
					Log.d(LOGTAG, "reconnecting in " + seconds + " s");
					try {
						Thread.sleep(seconds * 1000L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		reconnection.start();
	}

	/**
	 * Connects if needed and logs in as username; registers the account when the first login
	 * fails. Returns whether the driver is logged in.
	 */
	private boolean login() {
		synchronized (connectionLock) {
			if (stopped || TextUtils.isEmpty(username) || TextUtils.isEmpty(xmppHost)) {
				return false;
			}
			if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
				return true;
			}
			try {
				if (connection == null || !connection.isConnected()) {
					ConnectionConfiguration config = new ConnectionConfiguration(xmppHost, xmppPort);
					config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
					config.setSASLAuthenticationEnabled(false);
					config.setCompressionEnabled(false);
					config.setRosterLoadedAtLogin(false);
					// Reconnection is done here, not by Smack.
					config.setReconnectionAllowed(false);
					connection = new XMPPConnection(config);
					connection.connect();
					// Added before the login, so notifications held for an offline driver are
					// not missed.
					connection.addPacketListener(notificationListener, new PacketTypeFilter(NotificationIQ.class));
					connection.addConnectionListener(connectionListener);
				}
				// Smack lower-cases the name at login, so the account is registered the same way.
				String account = username.toLowerCase(Locale.ROOT);
				try {
					connection.login(account, username, XMPP_RESOURCE_NAME);
				} catch (XMPPException e) {
					Log.d(LOGTAG, "login failed, registering " + account + ": " + e);
					connection.getAccountManager().createAccount(account, username);
					connection.login(account, username, XMPP_RESOURCE_NAME);
				}
				Log.i(LOGTAG, "logged in as " + username);
				setOnline(true);
				return true;
			} catch (Exception e) {
				Log.e(LOGTAG, "connection to " + xmppHost + ":" + xmppPort + " failed: " + e);
				closeConnection();
				return false;
			}
		}
	}

	private void closeConnection() {
		synchronized (connectionLock) {
			if (connection != null) {
				connection.removeConnectionListener(connectionListener);
				if (connection.isConnected()) {
					connection.disconnect();
				}
				connection = null;
			}
		}
		setOnline(false);
	}

	private void setOnline(boolean online) {
		sharedPrefs.edit().putBoolean(NotificationService.LOGIN_USER_IS_ONLINE, online).commit();
	}

	/**
	 * Confirms each notification to its sender, then broadcasts it to the app's receiver.
	 */
	private final PacketListener notificationListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			NotificationIQ notification = (NotificationIQ) packet;
			if (notification.getType() != IQ.Type.SET) {
				return;
			}
			DeliverConfirmIQ confirm = new DeliverConfirmIQ();
			confirm.setNotificationId(notification.getId());
			confirm.setType(IQ.Type.SET);
			confirm.setTo(notification.getFrom());
			synchronized (connectionLock) {
				if (connection != null && connection.isConnected()) {
					connection.sendPacket(confirm);
				}
			}
			Intent intent = new Intent(NotificationService.ACTION_SHOW_NOTIFICATION);
			// Delivered only inside this app, which also reaches receivers declared in its manifest.
			intent.setPackage(context.getPackageName());
			intent.putExtra(NotificationService.NOTIFICATION_ID, notification.getId());
			intent.putExtra(NotificationService.NOTIFICATION_TYPE, notification.getNotificationType());
			intent.putExtra(NotificationService.NOTIFICATION_TITLE, notification.getTitle());
			intent.putExtra(NotificationService.NOTIFICATION_MESSAGE, notification.getMessage());
			intent.putExtra(NotificationService.NOTIFICATION_URI, notification.getUri());
			intent.putExtra(NotificationService.NOTIFICATION_DATA, notification.getData());
			context.sendBroadcast(intent);
		}
	};

	private final ConnectionListener connectionListener = new ConnectionListener() {
		@Override
		public void connectionClosed() {
			setOnline(false);
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.e(LOGTAG, "connection lost: " + e);
			setOnline(false);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onConnectionLost();
				}
			});
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	};

	/**
	 * PushConnectionDialog is an overlay window, so it needs the draw-over-apps permission (granted
	 * at install below API 23).
	 */
	private void onConnectionLost() {
		if (stopped) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
			if (dialog == null || !dialog.isShowing()) {
				dialog = new PushConnectionDialog(context, this);
				dialog.show();
			}
		} else {
			startReconnectionThread();
		}
	}
}
