/*
 * Runs one HTTP request on a new background thread and hands the result to a CommCallback on the
 * main thread. Settings are gathered by the chained setters, and then onExecute (GET),
 * onExecuteByPost (form POST) or downloadFile starts the work. open() applies the URL, timeouts
 * and headers to a new HttpURLConnection. A status outside 2xx, a network error or a parse error
 * ends in one onFailed call, and success ends in one onSucess call. The worker thread reads the
 * settings fields when it runs.
 */
package com.welteno.mgnotebook.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request, set up fluently: GET, form POST or a file download over HttpURLConnection.
 * The answer is turned into the bean type by Gson, and the callback runs on the main thread.
 */
public class HttpBase {
    /**
     * Built on the main looper, so every callback posted through it runs on the UI thread,
     * whichever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    /**
     * String.class is the default and means the raw body is returned without going through Gson.
     */
    private Type beanType = String.class;
    /**
     * Timeouts are in milliseconds: 30 s to read and 10 s to connect.
     */
    private int readTimeout = 30000;
    private int connTimeout = 10000;
    private String fileSavePath;

    public HttpBase url(String url) {
        this.url = url;
        return this;
    }

    public HttpBase addHeaders(Map<String, String> headers) {
        if (headers != null) {
            // Because of putAll, a header given twice keeps the later value.
            this.headers.putAll(headers);
        }
        return this;
    }

    public HttpBase addParam(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public HttpBase setJavaBean(TypeToken typeToken) {
        // A TypeToken can carry a generic type such as ObjectResponse<Foo>, which a Class cannot.
        this.beanType = typeToken.getType();
        return this;
    }

    public HttpBase setJavaBean(Class clz) {
        this.beanType = clz;
        return this;
    }

    public HttpBase setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpBase setConnTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
        return this;
    }

    public HttpBase setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
        return this;
    }

    /** GET */
    public void onExecute(CommCallback callback) {
        run(callback, false);
    }

    /** POST with the parameters as a form */
    public void onExecuteByPost(CommCallback callback) {
        run(callback, true);
    }

    private void run(final CommCallback callback, final boolean post) {
        // Each call starts its own thread, so several requests can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open();
                    if (post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // Writing the body sends the request; the form is encoded as UTF-8 to
                        // match the charset declared in Content-Type.
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(formBody().getBytes("UTF-8"));
                        }
                    }
                    String body = read(conn);
                    // Only the exact String.class skips Gson; any other type, including one from a
                    // TypeToken, is parsed from the body as JSON, and a parse error goes to the
                    // catch below.
                    final Object bean = beanType == String.class ? body : new Gson().fromJson(body, beanType);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSucess(bean);
                        }
                    });
                } catch (final Exception e) {
                    // Catches everything, including the non-2xx status thrown by read(), so the
                    // callback always hears back.
                    fail(callback, e);
                }
            }
        }).start();
    }

    /** Saves the answer's bytes under fileSavePath, reporting progress as it goes. */
    public void downloadFile(final CommCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open();
                    // Integer division checks the status class: 200 and 206 pass, while 304 or 404
                    // throw.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // Returns -1 when the server sends no length, so the total passed to
                    // onDownloading can be -1.
                    final long total = conn.getContentLengthLong();
                    // fileSavePath must be set first; a null path throws here and is reported
                    // through onFailed.
                    File file = new File(fileSavePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // done keeps changing, so its current value is copied into a final
                            // local for the posted Runnable.
                            final long now = done;
                            // One progress post goes out per chunk of up to 8192 bytes.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDownloading(total, now);
                                }
                            });
                        }
                    }
                    // Both streams are closed by this point, so the path given to onSucess names a
                    // fully written file.
                    final String path = file.getPath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSucess(path);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        }).start();
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    private String formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder form-encodes each key and value, so {q=a b} becomes q=a+b; pairs come out
            // in HashMap order, not insertion order.
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Same 2xx test as downloadFile; for example, a 500 status becomes IOException "HTTP 500".
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }

    private static void fail(final CommCallback callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An exception without a message falls back to toString(), which gives at least
                // the class name.
                callback.onFailed(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        });
    }
}
