/*
 * Runs HTTP work on a shared pool of daemon threads and hands every result back on the main
 * thread. post sends a URL-encoded form, parses a 200 reply with Gson into the given type and
 * reports through DataListener in the order start, data, end. downloadFileAsync streams a URL into
 * a file and reports throttled progress and then one outcome through DownloadListener. getInstance
 * lazily creates one shared engine under the class lock.
 */
package com.gokuai.library;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步HTTP请求：请求在后台线程执行，回调都投递到主线程
 */
public class HttpEngine {

    /**
     * The only nonzero code either request reports; non-200 replies and parse failures come back
     * with code 0, and in post with null data.
     */
    public static final int ERROR_NETWORK = 1; // 连不上服务器

    public interface DataListener {
        void onReceivedData(int apiId, Object object, int errorId);

        void onRequestStart(int apiId);

        void onRequestEnd(int apiId);
    }

    public interface DownloadListener {
        void onFileDownload(boolean success, int errorCode);

        void onProgress(int progress);
    }

    /**
     * A cached pool reuses idle threads and creates new ones as needed with no upper limit; daemon
     * threads do not keep the process's JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpEngine");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static HttpEngine sInstance;

    public static synchronized HttpEngine getInstance() {
        if (sInstance == null) {
            sInstance = new HttpEngine();
        }
        return sInstance;
    }

    /**
     * Makes a new main-looper Handler on each call, and posting always queues, even when the
     * caller is already on the main thread.
     */
    protected void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 表单POST，回复用Gson解析成replyType
     */
    protected void post(final DataListener listener, final int apiId, final String url,
                        final Map<String, String> params, final Type replyType) {
        // The start callback is queued before the background task begins, and the main looper runs
        // posts in order, so the listener sees start before data and end.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestStart(apiId);
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int errorId = 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(encodeForm(params).getBytes("UTF-8"));
                    out.close();
                    // Any other code leaves result null and errorId 0, so the listener gets
                    // neither data nor a network error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String reply = new String(readAll(conn.getInputStream()), "UTF-8");
                        result = new Gson().fromJson(reply, replyType);
                    }
                } catch (IOException e) {
                    // Failures to connect, write or read, including a malformed URL, all map to
                    // ERROR_NETWORK with null data.
                    errorId = ERROR_NETWORK;
                } catch (JsonParseException e) {
                    result = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Object data = result;
                final int error = errorId;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onReceivedData(apiId, data, error);
                            listener.onRequestEnd(apiId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds key=value pairs joined by &, with both sides URL-encoded as UTF-8 and pairs in the
     * map's iteration order. A null map gives an empty body, and a null value is sent as empty.
     * Example: {a: "x y"} becomes a=x+y.
     */
    private static String encodeForm(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Reads in 4 KB chunks to end of stream, closes the stream and returns the whole body held in
     * memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * 下载文件到path，fileSize不大于0时按服务器给的长度计算进度
     */
    public void downloadFileAsync(final String url, final String path, final DownloadListener listener, final int fileSize) {
        // No start or end callbacks here; the listener, called without a null check, gets progress
        // updates and then one onFileDownload.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                int errorCode = 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                } catch (IOException e) {
                    errorCode = ERROR_NETWORK;
                }
                // Only a successful connect goes on; a non-200 response leaves success false with
                // errorCode 0.
                if (errorCode == 0) {
                    try {
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // A positive fileSize overrides the server's length. When both are
                            // unknown, getContentLength gives -1, total is not positive and no
                            // progress is reported.
                            long total = fileSize > 0 ? fileSize : conn.getContentLength();
                            InputStream in = conn.getInputStream();
                            OutputStream out = new FileOutputStream(path);
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int lastProgress = -1;
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                done += len;
                                if (total > 0) {
                                    // Percent done, capped at 100 because a given fileSize can be
                                    // smaller than the bytes received. Example: 3000 of 12000
                                    // bytes gives 25.
                                    final int progress = (int) Math.min(100, done * 100 / total);
                                    // Posts only when the whole percent changes, so one download
                                    // sends at most 101 progress callbacks.
                                    if (progress != lastProgress) {
                                        lastProgress = progress;
                                        runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onProgress(progress);
                                            }
                                        });
                                    }
                                }
                            }
                            out.close();
                            in.close();
                            success = true;
                        }
                    } catch (IOException e) {
                        // Failures after connecting, such as opening the file or reading, report
                        // failure with errorCode 0 rather than ERROR_NETWORK.
                        success = false;
                    } finally {
                        conn.disconnect();
                    }
                }
                final boolean ok = success;
                final int error = errorCode;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileDownload(ok, error);
                    }
                });
            }
        });
    }
}
