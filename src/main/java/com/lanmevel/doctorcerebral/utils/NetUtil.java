/*
 * Reports network state and sends one multipart/form-data POST. Both state checks go through
 * activeNetwork, which gives null when the system has no connectivity service or no active
 * network. postImg writes all text fields first, then each file as its own part, then the closing
 * boundary. Only after that does it read the reply into a string.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Network state and the multipart upload.
 */
public class NetUtil {

    /** True when a network is connected. */
    public static boolean checkNetIsAccess(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network can be active while not yet connected, so both checks are needed.
        return info != null && info.isConnected();
    }

    /** True when the connected network is WiFi. */
    public static boolean isWIFIConnectivity(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated the same as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Posts params as text fields and files (field name to local path) as file fields in one
     * multipart/form-data request, and returns the reply body.
     */
    public static String postImg(String url, HashMap<String, String> params, HashMap<String, String> files)
            throws IOException {
        // A random UUID serves as the boundary, which makes a clash with field or file bytes
        // unlikely.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each text part is the boundary line, a Content-Disposition header, a blank line, the
            // value, and a CRLF.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, String> file : files.entrySet()) {
            File f = new File(file.getValue());
            // Only the file name, not its directory, goes in the filename attribute. Every file is
            // labelled as raw bytes.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            copy(new FileInputStream(f), out);
            // The CRLF ends the file part before the next boundary.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The trailing "--" marks the last boundary, so the server knows the body is complete.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        // The request body must be closed before the reply is read. Because getInputStream throws
        // IOException for error statuses, callers see server errors as exceptions.
        out.close();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(conn.getInputStream(), body);
        conn.disconnect();
        return body.toString("UTF-8");
    }

    /**
     * copy closes only the input. The output belongs to the caller, who writes more to it or
     * closes it.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
