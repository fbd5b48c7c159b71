// Replacement for the app's back end, which can't be had here: the paths of the start and account
// jobs that Backend.java does not serve. The update dialogs download the package named by a
// version's appUrl from here.

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class AccountRoutes {

    static void register() {
        Backend.open(Backend.API, "/appVersionInfo/download.json", AccountRoutes::download);
    }

    /** The package of a version: appSize MB of bytes made from its name and code (no real apk is kept). */
    static Backend.Reply download(Request r) {
        JsonObject v = Backend.state.find(Backend.state.appVersions, "appVersionInfoId", r.text("appVersionInfoId"));
        if (v == null) {
            return new Backend.Reply(404, "text/plain;charset=UTF-8", "");
        }
        int size = (int) (v.get("appSize").getAsFloat() * 1024 * 1024);
        byte[] unit = (State.str(v, "appType") + "-" + State.str(v, "appVersionName") + "-" + State.str(v, "appVersionCode") + ";")
                .getBytes(StandardCharsets.US_ASCII);
        StringBuilder body = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            body.append((char) unit[i % unit.length]);
        }
        return new Backend.Reply(200, "application/vnd.android.package-archive", body.toString());
    }
}
