/*
 * Turns a ReportError into a Gson JsonObject, with the stack trace as text, and posts it as a raw
 * "crash" log through LogAPI. send returns before the request finishes. The outcome only reaches
 * the log; the caller is never told.
 */
package com.lordebex.ttz.IO;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalviren.androidutils.IO.LogCat;
import com.selnenix.core.API.LogAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.req.RawLogReq;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把错误报告通过日志接口发给服务器：{"type":"crash","name","client","remark","version","exception"(堆栈),"time"}
 */
public class ReportErrorSender {

    private static final String TAG = "ReportError";

    public static void send(Context context, ReportError report) {
        JsonObject raw = new JsonObject();
        raw.addProperty("type", "crash");
        // Gson stores a null String as a JSON null, so unset fields still appear as keys.
        raw.addProperty("name", report.name);
        raw.addProperty("client", report.client);
        raw.addProperty("remark", report.remark);
        raw.addProperty("version", report.version);
        StringWriter trace = new StringWriter();
        // The trace includes any causes. exception must be set before send, since it is
        // dereferenced here.
        report.exception.printStackTrace(new PrintWriter(trace));
        raw.addProperty("exception", trace.toString());
        // Epoch milliseconds at the moment the report is built, not when the server receives it.
        raw.addProperty("time", System.currentTimeMillis());

        // onStart is ignored, and completion or failure is only logged under TAG.
        new LogAPI(context).logRaw(new RawLogReq("crash", raw.toString()), new APIListener<BaseResp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResp data) {
                LogCat.d(TAG, "error report sent");
            }

            @Override
            public void onFail(ApiException exception) {
                LogCat.w(TAG, "error report not sent: " + exception.getMessage());
            }
        });
    }
}
