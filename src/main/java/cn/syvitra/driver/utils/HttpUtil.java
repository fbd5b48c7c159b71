package cn.syvitra.driver.utils;

import android.content.Context;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 统一的网络请求入口
 */
public class HttpUtil {

    /**
     * Posts the params (headers, body fields and file parts as the caller set them) through
     * xUtils. The callbacks run on the main thread, onFinished after both success and error, and
     * reply cookies are kept in DbCookieStore. xUtils must have been initialised by the
     * Application (x.Ext.init) first.
     */
    public static Callback.Cancelable send(Context context, RequestParams params, Callback.CommonCallback<String> callback) {
        // xUtils sends File parts only in a multipart body, which it makes only when asked.
        for (KeyValue kv : params.getBodyParams()) {
            if (kv.value instanceof File) {
                params.setMultipart(true);
                break;
            }
        }
        return x.http().post(params, callback);
    }
}
