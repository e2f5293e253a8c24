/*
 * Keeps user actions in an append-only file under the app's files directory, one JSON object per
 * line, and sends them in batches to the server through LogAPI. recordAction and
 * submitPendingItems share the file and the submitting flag under the class lock. A batch is the
 * first N lines of the file, and on success exactly N lines are cut from the head, so lines
 * appended meanwhile survive. init must run first: before it, records are dropped and submits do
 * nothing.
 */
package com.garmero.android.logger;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviren.androidutils.IO.LogCat;
import com.selnenix.core.API.LogAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.req.RawLogReq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为日志。recordAction 把一条记录（一行 JSON）追加到 getFilesDir() 下的待发送文件；
 * submitPendingItems 把待发送的记录作为 {"type":"action","items":[{"time":..,"action":..}]} 通过 LogAPI 发给服务器，
 * 发送成功后才从文件中删掉这些记录，失败的留到下次再发。
 */
public class LogHub {

    private static final String TAG = "LogHub";
    private static final String FILE_NAME = "loghub_pending";

    /**
     * Application context, so no activity is held; null until init runs.
     */
    private static Context context;

    /**
     * True while one batch is in flight, so a second submit returns at once and the same lines are
     * not sent twice in parallel. Both callbacks clear it.
     */
    private static boolean submitting = false;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static File pendingFile() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static synchronized void recordAction(String action) {
        if (context == null) {
            LogCat.w(TAG, "not initialised, dropped: " + action);
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("time", System.currentTimeMillis());
        item.addProperty("action", action);
        try {
            // Append mode adds the line at the end without rewriting earlier ones; the trailing
            // newline is what readPending splits on.
            Writer writer = new OutputStreamWriter(new FileOutputStream(pendingFile(), true), "UTF-8");
            try {
                writer.write(item.toString() + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            LogCat.e(TAG, "failed to record action: " + e);
        }
    }

    public static synchronized void submitPendingItems() {
        if (context == null || submitting) {
            return;
        }
        // Only the size of this snapshot matters later: the success callback drops that many
        // leading lines.
        final List<String> items = readPending();
        if (items.isEmpty()) {
            return;
        }
        JsonArray array = new JsonArray();
        for (String item : items) {
            // Each line is parsed back into a JSON element so the items nest as objects, not as
            // quoted strings.
            array.add(JsonParser.parseString(item));
        }
        JsonObject raw = new JsonObject();
        raw.addProperty("type", "action");
        raw.add("items", array);
        // Set before the request starts, so a submit made while it runs bails out.
        submitting = true;
        new LogAPI(context).logRaw(new RawLogReq("action", raw.toString()), new APIListener<BaseResp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResp data) {
                // The callback runs after the outer lock is released, so it takes the class lock
                // again to stay ordered with recordAction.
                synchronized (LogHub.class) {
                    // 只删掉已发送的记录，发送期间新记的保留
                    List<String> pending = readPending();
                    // Example: 3 lines were sent and the file now holds 5, because 2 were recorded
                    // during the request; subList(3, 5) keeps those last 2. Math.min covers a file
                    // that shrank below the batch size, which leaves it empty.
                    writePending(pending.subList(Math.min(items.size(), pending.size()), pending.size()));
                    submitting = false;
                }
            }

            @Override
            public void onFail(ApiException exception) {
                synchronized (LogHub.class) {
                    // Nothing is removed on failure, so the same lines, plus any new ones, go out
                    // on the next submit.
                    submitting = false;
                }
                LogCat.w(TAG, "submit failed: " + exception.getMessage());
            }
        });
    }

    private static List<String> readPending() {
        List<String> items = new ArrayList<String>();
        File file = pendingFile();
        if (!file.exists()) {
            return items;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped so a stray newline never becomes an item.
                    if (line.trim().length() > 0) {
                        items.add(line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogCat.e(TAG, "failed to read pending items: " + e);
        }
        return items;
    }

    private static void writePending(List<String> items) {
        try {
            // Overwrite mode replaces the file with exactly the given lines; an empty list leaves
            // an empty file.
            Writer writer = new OutputStreamWriter(new FileOutputStream(pendingFile(), false), "UTF-8");
            try {
                for (String item : items) {
                    writer.write(item + "\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            LogCat.e(TAG, "failed to write pending items: " + e);
        }
    }
}
