// Stand-in for afinal's net.tsz.afinal.http.AjaxParams: form fields of a request; with a file in
// them the body is sent as multipart/form-data.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    /** Writes the fields into the body of a POST (used by FinalHttp). */
    public void writeTo(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            body.write(sb.toString().getBytes("UTF-8"));
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            String boundary = "----afinal" + System.nanoTime();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                body.write(Files.readAllBytes(e.getValue().toPath()));
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
    }
}
