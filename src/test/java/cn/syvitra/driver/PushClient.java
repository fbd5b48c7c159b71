package cn.syvitra.driver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.elderen.client.NotificationService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's push client against the push server of stubs/ (push.sh) as the system would run the service
 * the app starts, and plays the customer app's and the operator console's part at the back end replacement.
 */
public final class PushClient {

    private PushClient() {
    }

    /** Runs NotificationService for the intent the app started it with; waits until it is logged in. */
    public static ServiceController<NotificationService> start(Intent started) throws Exception {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started)
                .create().startCommand(0, 1);
        Wait.until(PushClient::online);
        return service;
    }

    public static boolean online() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(NotificationService.SHARED_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS)
                .getBoolean(NotificationService.LOGIN_USER_IS_ONLINE, false);
    }

    /** The next service of that class the app started; those of other classes before it are dropped. */
    public static Intent nextStartedService(Class<?> service) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Posts a form (name, value, name, value ...) to a path of the back end replacement; returns its reply. */
    public static JsonObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The delivery state the back end keeps for the last notification it sent the driver ("" before any). */
    public static String lastDelivery(String driverId) throws Exception {
        JsonObject reply = post("/test/push", "driverId", driverId);
        int n = reply.getAsJsonArray("result").size();
        return n == 0 ? "" : reply.getAsJsonArray("result").get(n - 1).getAsJsonObject().get("state").getAsString();
    }
}
