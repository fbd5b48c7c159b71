/*
 * Runs the update-check requests and the APK download over HttpURLConnection, each on a new
 * thread, and posts each result back through a handler on the main looper. The two kinds of check
 * differ only in callback. The methods taking a type add a type parameter and report either the
 * body with whether it is non-empty, or the URL with the status code. The other two report just
 * the body or the URL. Both go through request, which encodes the parameters, sends them and reads
 * a 200 body as UTF-8 into a Response. download streams to a file with throttled progress, then
 * reports success, or a message through fail.
 */
package cn.syvitra.driver.checkupdate.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.syvitra.driver.checkupdate.callback.CheckUpdateCallback;
import cn.syvitra.driver.checkupdate.callback.CheckUpdateCallback2;
import cn.syvitra.driver.checkupdate.callback.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HttpURLConnection requests for the update check and the APK download. Each runs on its
 * own thread; every callback is delivered on the main thread.
 */
public class HttpRequest {

    /**
     * Used for both connect and read, in milliseconds, so a stalled request ends with an
     * IOException after 15 seconds without data.
     */
    private static final int TIMEOUT = 15000;

    /**
     * errType given to onCheckUpdateFailure when no HTTP answer came (no connection, timeout).
     * Otherwise errType is the HTTP status code.
     */
    public static final int ERROR_NETWORK = -1;

    /**
     * Bound to the main looper, so runnables posted from the worker threads run on the UI thread;
     * it is shared by all requests.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    /**
     * GET with the client type sent as parameter "type". A non-empty reply counts as an update.
     */
    public static void get(int type, String url, Map<String, String> params, CheckUpdateCallback callback) {
        checkUpdate("GET", url, withType(type, params), callback);
    }

    /**
     * POST with the client type sent as parameter "type". A non-empty reply counts as an update.
     */
    public static void post(int type, String url, Map<String, String> params, CheckUpdateCallback callback) {
        checkUpdate("POST", url, withType(type, params), callback);
    }

    public static void get(String url, Map<String, String> params, CheckUpdateCallback2 callback) {
        checkUpdate2("GET", url, params, callback);
    }

    public static void post(String url, Map<String, String> params, CheckUpdateCallback2 callback) {
        checkUpdate2("POST", url, params, callback);
    }

    /**
     * Copies into a new map, so the caller's map is left as it was; a caller key named type is
     * overwritten by the argument, and null params give just type.
     */
    private static Map<String, String> withType(int type, Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("type", String.valueOf(type));
        return all;
    }

    private static void checkUpdate(final String method, final String url, final Map<String, String> params,
                                    final CheckUpdateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // I/O failures come back as code ERROR_NETWORK, not as an exception, so the
                // failure branch below covers them.
                final Response response = request(method, url, params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success; another 2xx such as 204 goes to the failure
                        // callback with that code. An empty 200 body passes false as the second
                        // argument.
                        if (response.code == HttpURLConnection.HTTP_OK) {
                            callback.onCheckUpdateSuccess(response.body, !TextUtils.isEmpty(response.body));
                        } else {
                            callback.onCheckUpdateFailure(url, response.code);
                        }
                    }
                });
            }
        }).start();
    }

    private static void checkUpdate2(final String method, final String url, final Map<String, String> params,
                                     final CheckUpdateCallback2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = request(method, url, params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code == HttpURLConnection.HTTP_OK) {
                            callback.onCheckUpdateSuccess(response.body);
                        } else {
                            callback.onCheckUpdateFailure(url);
                        }
                    }
                });
            }
        }).start();
    }

    private static class Response {
        /**
         * Starts as ERROR_NETWORK so a Response that never got a status reads as a network
         * failure; body stays null unless the status was 200.
         */
        int code = ERROR_NETWORK;
        String body;
    }

    /**
     * GET puts the form-encoded parameters in the query, POST in the body.
     */
    private static Response request(String method, String url, Map<String, String> params) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            // Encoded before the connection opens, because GET builds its URL from it.
            String query = encode(params);
            boolean get = "GET".equals(method);
            // A url that already holds a ? gets &type=2 appended, one without gets ?type=2; an
            // empty query leaves the url as it is.
            String target = get && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            // Any method other than GET sends the query as a form body, even when it is empty.
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits for the status; a connection failure or
            // timeout throws here and becomes ERROR_NETWORK.
            response.code = connection.getResponseCode();
            if (response.code == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
                // Decoded once after all bytes are in, so a multibyte UTF-8 character split across
                // two 4096-byte reads stays intact.
                response.body = bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            // Also covers a failure while reading a 200 body: the code reverts to ERROR_NETWORK
            // and body stays null, so a partial body is never reported as success.
            response.code = ERROR_NETWORK;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with & in the map's iteration order, which for a HashMap is not
                // fixed.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent empty, as key=, and URLEncoder turns spaces into +.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Downloads url into filePath/fileName, replacing any file there. Progress is reported at
     * most once per percent (or per 64 KiB when the length is unknown, which is then -1).
     */
    public static void download(final String url, final String filePath, final String fileName,
                                final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                final File file = new File(filePath, fileName);
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    int code = connection.getResponseCode();
                    // A non-200 status fails before the file is created or truncated.
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(callback, "下载失败: HTTP " + code);
                        return;
                    }
                    // getContentLength gives -1 when the size is unknown or beyond int range;
                    // progress then switches to 64 KiB steps and the completeness check is
                    // skipped.
                    final long length = connection.getContentLength();
                    File dir = file.getParentFile();
                    // If the directory cannot be made, FileOutputStream throws
                    // FileNotFoundException, an IOException reported through fail.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    // Opened without append, so an existing file of that name is truncated.
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    long reported = -1;
                    int read;
                    try {
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // step changes once per whole percent, or per 65536 bytes without a
                            // length. Example: with length 1000000, done 8192 gives 0 and 16384
                            // gives 1, so the second chunk posts; with length -1 the first chunk
                            // posts at step 0, since reported starts at -1.
                            long step = length > 0 ? done * 100 / length : done / 65536;
                            if (step != reported) {
                                reported = step;
                                // Copied into a final local because the posted runnable runs
                                // later, while done keeps growing.
                                final long progress = done;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(length, progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Both streams are closed even when a read or write throws, before the
                        // catch below reports the failure.
                        out.close();
                        in.close();
                    }
                    // A stream that ends early leaves a partial file and is reported as a failure,
                    // not a success.
                    if (length > 0 && done != length) {
                        fail(callback, "下载不完整");
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // e.getMessage() may be null, and then the message ends in the text null.
                    fail(callback, "下载失败: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Posts the failure to the main thread, like the other download callbacks.
     */
    private static void fail(final DownloadCallback callback, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFailure(message);
            }
        });
    }
}
