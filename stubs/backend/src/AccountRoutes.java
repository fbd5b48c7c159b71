// Replacement for the app's back end, which can't be had here: the paths of the start and account
// jobs that Backend.java does not serve. The update dialogs download the package named by a
// version's appUrl from here; the login screen and the settings show the user agreement page.

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class AccountRoutes {

    static void register() {
        Backend.open(Backend.API, "/appVersionInfo/download.json", AccountRoutes::download);
        Backend.open(Backend.API, "/mobile/userItem.jsp", r -> new Backend.Reply(200, "text/html;charset=UTF-8", AGREEMENT));
    }

    static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>用户协议和隐私政策</title></head><body>"
            + "<h1>用户协议和隐私政策</h1>"
            + "<p>司机使用本应用接单、载客和收款，须遵守本协议与有关法规，如实提供身份、驾驶证和车辆信息。</p>"
            + "<p>为派单、导航和计费，本应用在司机上班期间收集其位置；订单与收款记录用于结算，不向无关第三方提供。</p>"
            + "</body></html>";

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
