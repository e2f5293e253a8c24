// Stand-in for xUtils (com.lidroid.xutils): HTTP download. It downloads on a background thread
// into the target file (whole: the app never asks to resume) and reports onLoading, then onSuccess
// or onFailure, on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, callBack);
    }

    /**
     * Returns nothing, so a started download cannot be cancelled. xUtils returns an HttpHandler
     * whose cancel stops it.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final RequestCallBack<File> callBack) {
        new Thread("xUtils download") {
            @Override
            public void run() {
                try {
                    fetch(url, new File(target), callBack);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The ResponseInfo passed here is empty, whereas xUtils puts the
                            // downloaded File in its result field.
                            callBack.onSuccess(new ResponseInfo<File>());
                        }
                    });
                } catch (final HttpException | IOException | RuntimeException e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private void fetch(String url, File file, RequestCallBack<File> callBack) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = conn.getResponseCode();
            if (code >= 300) throw new HttpException("HTTP " + code + " for " + url);
            long total = conn.getContentLengthLong();
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0, last = 0;
                progress(callBack, total, done);
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (SystemClock.uptimeMillis() - last >= PROGRESS_INTERVAL_MS) {
                        last = SystemClock.uptimeMillis();
                        progress(callBack, total, done);
                    }
                }
                progress(callBack, total < 0 ? done : total, done);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void progress(final RequestCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
