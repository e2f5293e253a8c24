package com.zennora.analytics.storage;

import android.content.Context;

import com.zennora.analytics.util.log.Logger;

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

import org.json.JSONObject;

/**
 * Records waiting for upload, one JSON object a line, in a file under the app's
 * files/wkanalytics folder. The methods are synchronized, since a crash may save while a task
 * submits.
 */
public class JsonLineStore {

    private final File file;

    protected JsonLineStore(Context context, String name) {
        File dir = new File(context.getFilesDir(), "wkanalytics");
        dir.mkdirs();
        file = new File(dir, name);
    }

    public synchronized void append(JSONObject json) {
        write(json.toString() + "\n", true);
    }

    /**
     * 读取全部待上传的记录
     */
    public synchronized List<String> load() {
        List<String> lines = new ArrayList<String>();
        if (!file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return lines;
    }

    /**
     * 删除已上传的前 count 条记录，之后追加的保留
     */
    public synchronized void remove(int count) {
        List<String> lines = load();
        StringBuilder rest = new StringBuilder();
        for (int i = count; i < lines.size(); i++) {
            rest.append(lines.get(i)).append('\n');
        }
        write(rest.toString(), false);
    }

    private void write(String text, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            Logger.logException(e);
        }
    }
}
