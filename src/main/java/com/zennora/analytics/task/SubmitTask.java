package com.zennora.analytics.task;

import com.garmero.android.Config;
import com.zennora.analytics.storage.JsonLineStore;
import com.zennora.analytics.util.log.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends what a store holds to the app's server:
 * POST Config.getRemoteBase() + "androidapp/analytics/" + kind with the JSON body {"items":[...]};
 * the server answers {"status":0} when it has kept them, and only then are they removed.
 */
abstract class SubmitTask implements Runnable {

    /**
     * @return true when records were sent and removed from the store
     */
    protected boolean submit(JsonLineStore store, String kind) {
        List<String> lines = store.load();
        if (lines.isEmpty()) {
            return false;
        }
        try {
            JSONArray items = new JSONArray();
            for (String line : lines) {
                items.put(new JSONObject(line));
            }
            if (post(kind, new JSONObject().put("items", items))) {
                store.remove(lines.size());
                Logger.log("submit " + kind + " " + lines.size());
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    private boolean post(String kind, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Config.getRemoteBase() + "androidapp/analytics/" + kind).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            String resp = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONObject(resp).optInt("status", -1) == 0;
        } finally {
            conn.disconnect();
        }
    }
}
