package cn.syvitra.driver.permanentService;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps long-running services of this app alive: a service is started and also bound from the
 * application context, so it stays up as long as the binding lasts, even when nothing else holds
 * it. The binding is dropped again by stopServiceMayBind.
 */
public class DaemonEnv {

    /**
     * One binding per service class; an entry exists from bindService until the unbind.
     */
    private static final Map<Class<? extends Service>, ServiceConnection> BIND_STATE_MAP = new HashMap<>();

    /**
     * Starts the service and binds it if it is not bound yet. Calling it again while it runs only
     * delivers another onStartCommand.
     */
    public static synchronized void startServiceMayBind(final Class<? extends Service> serviceClass) {
        Context app = getApplication();
        Intent intent = new Intent(app, serviceClass);
        app.startService(intent);
        if (BIND_STATE_MAP.containsKey(serviceClass)) {
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The process that ran the service died; the system re-creates it while the
                // binding stays in place.
            }
        };
        if (app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            BIND_STATE_MAP.put(serviceClass, connection);
        }
    }

    /**
     * Drops the binding made by startServiceMayBind and stops the service.
     */
    public static synchronized void stopServiceMayBind(Class<? extends Service> serviceClass) {
        Context app = getApplication();
        ServiceConnection connection = BIND_STATE_MAP.remove(serviceClass);
        if (connection != null) {
            app.unbindService(connection);
        }
        app.stopService(new Intent(app, serviceClass));
    }

    /**
     * The callers hand over no Context, so the process's Application is looked up.
     */
    private static Context getApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
