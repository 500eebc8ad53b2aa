/* Stand-in for Fast Android Networking, which the registry does not serve: it hands on to OkHttp. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/** A GET on a worker thread; every callback is posted to the main thread. */
public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url, dirPath, fileName;
    private DownloadProgressListener progressListener;

    ANRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        execute(response -> {
            JSONObject json = new JSONObject(response.body().string());
            MAIN.post(() -> listener.onResponse(json));
        }, listener::onError);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Streams the body into dirPath/fileName; totalBytes is the content length, -1 when the server sends none. */
    public void startDownload(DownloadListener listener) {
        execute(response -> {
            File file = new File(dirPath, fileName);
            long total = response.body().contentLength(), done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress(done, total);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            MAIN.post(listener::onDownloadComplete);
        }, listener::onError);
    }

    private void progress(long done, long total) {
        if (progressListener != null) {
            MAIN.post(() -> progressListener.onProgress(done, total));
        }
    }

    private interface Body {
        void read(Response response) throws Exception;
    }

    /** An error of connection or HTTP status, or one that body throws, goes to onError. */
    private void execute(Body body, Consumer<ANError> onError) {
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                body.read(response);
            } catch (Exception e) {
                MAIN.post(() -> onError.accept(new ANError(e)));
            }
        }).start();
    }

    public static class Builder {
        private final String url, dirPath, fileName;

        public Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * The tag is dropped in this stub. In Fast Android Networking, a tag lets requests be
         * cancelled by tag, which cannot happen here.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored in this stub, whereas Fast Android Networking uses it to order
         * queued requests.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, dirPath, fileName);
        }
    }
}
