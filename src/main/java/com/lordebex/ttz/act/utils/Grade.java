/*
 * Counts app opens in SharedPreferences and, from the third open on, shows a three-button rating
 * dialog. The dialog is skipped if the stored "dontgrade" version equals the current versionName.
 * The first and third buttons store that version, so the dialog stays away until the version
 * changes; the second resets the count so it returns after three more opens.
 */
package com.lordebex.ttz.act.utils;

import android.app.Activity;

import com.jalviren.android.views.GradeDialog;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.garmero.android.Config;

public class Grade {

    Activity context;
    String versionName;
    MyWebview webview;

    public Grade(Activity context, String versionName, MyWebview webview) {
        this.context = context;
        this.versionName = versionName;
        this.webview = webview;
    }

    public void showGradeDialog() {

        SharedPreferencesLoader.getInstance(context);
        int opentimes = SharedPreferencesLoader.getInt("opentimes", 0);

        SharedPreferencesLoader.getInstance(context);
        // The count is saved before the check, so on the third open 2 becomes 3 and the dialog
        // appears.
        opentimes = opentimes + 1;
        SharedPreferencesLoader.putInt("opentimes", opentimes);

        // 开启的次数达到3次并且当前版本未记录不再弹出时，显示评分对话框
        SharedPreferencesLoader.getInstance(context);
        // The default is used when nothing has been saved yet; it only needs to differ from
        // versionName.
        String dontgrade = SharedPreferencesLoader.getString("dontgrade", "hehe");

        if (opentimes >= 3 && !dontgrade.equals(versionName)) {
            GradeDialog dialog = new GradeDialog(context, true);
            dialog.setGradeDialogListener(listener);
            dialog.show();
        }
    }

    GradeDialog.ThreeBtnsDialogListener listener = new GradeDialog.ThreeBtnsDialogListener() {
        @Override
        public void onFirstClick() {
            SharedPreferencesLoader.getInstance(context);
            SharedPreferencesLoader.putString("dontgrade", versionName); // 记录以后不再弹出
            webview.loadUrl(Config.getRemoteBase() + "im#g1120~719874");
        }

        @Override
        public void onSecondClick() {
            SharedPreferencesLoader.getInstance(context);
            // The next open then counts as 1, so the dialog comes back on the third open after
            // this one.
            SharedPreferencesLoader.putInt("opentimes", 0); // 开启次数清零
        }

        @Override
        public void onThirdClick() {
            SharedPreferencesLoader.getInstance(context);
            SharedPreferencesLoader.putString("dontgrade", versionName); // 去应用市场评分，记录以后不再弹出
            OpenMarket market = new OpenMarket();
            market.jumpToMarket(context);
        }
    };
}
