// Replacement for the app's back end, which can't be had here: one parsed request of the stand-in
// server. The app sends xUtils form posts (url-encoded or multipart with File parts); parameters
// may also come in the query string. Cookies come in the "cookie" header the app sets itself.

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    /** A File part of a multipart body. */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final int size;

        Upload(String fileName, String contentType, int size) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.size = size;
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final boolean local;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, List<Upload>> uploads = new LinkedHashMap<>();
    public final Map<String, List<String>> cookies = new LinkedHashMap<>();
    public final Map<String, String> replyHeaders = new LinkedHashMap<>();
    /** Set by the dispatcher when the request carries a live session. */
    public State.Session session;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        // Requests through the http proxy setting arrive in absolute-URI form: the path is all that counts.
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestURI().getHost();
        host = h != null ? h : ex.getRequestHeaders().getFirst("Host");
        local = ex.getRemoteAddress().getAddress().isLoopbackAddress();
        decodeForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            readMultipart(body, attribute(type, "boundary"));
        } else if (lower.contains("json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    add(params, e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.ISO_8859_1), charset(type));
        }
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split("[;,]")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        add(cookies, pair.substring(0, eq).trim(), unquote(pair.substring(eq + 1).trim()));
                    }
                }
            }
        }
    }

    /** First value of a parameter, or null. */
    public String get(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** First value of a parameter, trimmed, or "" when absent. */
    public String text(String name) {
        String v = get(name);
        return v == null ? "" : v.trim();
    }

    public List<String> cookie(String name) {
        List<String> values = cookies.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    /** Parameters as logged: passwords and codes are shown as stars. */
    public String describe() {
        Map<String, Object> shown = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            shown.put(e.getKey(), e.getKey().toLowerCase().contains("password") ? "***" : e.getValue());
        }
        for (Map.Entry<String, List<Upload>> e : uploads.entrySet()) {
            List<String> files = new ArrayList<>();
            for (Upload u : e.getValue()) {
                files.add(u.fileName + "(" + u.size + " B)");
            }
            shown.put(e.getKey(), files);
        }
        return shown.toString();
    }

    private void decodeForm(String form, Charset cs) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(params, decode(name, cs), decode(value, cs));
        }
    }

    private static String decode(String s, Charset cs) {
        // The form text was read as ISO-8859-1, so bytes are kept one per char until percent decoding.
        String raw = URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
        return new String(raw.getBytes(StandardCharsets.ISO_8859_1), cs);
    }

    private void readMultipart(byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headEnd = indexOf(body, headerEnd, start);
            if (headEnd < 0) {
                break;
            }
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + headerEnd.length;
            int dataEnd = indexOf(body, nextDelimiter, dataStart);
            if (dataEnd < 0) {
                dataEnd = body.length;
            }
            String name = match(headers, "(?i)[;\\s]name=\"([^\"]*)\"");
            String fileName = match(headers, "(?i)filename=\"([^\"]*)\"");
            String partType = match(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
            if (name != null) {
                if (fileName != null) {
                    List<Upload> list = uploads.computeIfAbsent(name, k -> new ArrayList<>());
                    list.add(new Upload(fileName, partType, dataEnd - dataStart));
                } else {
                    add(params, name, new String(body, dataStart, dataEnd - dataStart, charset(partType)));
                }
            }
            pos = dataEnd < body.length ? dataEnd + 2 : -1;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String attribute(String header, String name) {
        String v = match(header, "(?i)" + name + "=(\"[^\"]*\"|[^;\\s]+)");
        return v == null ? null : unquote(v);
    }

    private static Charset charset(String contentType) {
        String cs = contentType == null ? null : attribute(contentType, "charset");
        try {
            return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static void add(Map<String, List<String>> map, String name, String value) {
        map.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }
}
