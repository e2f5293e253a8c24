// Stand-in for ShareSDK's onekeyshare panel (cn.sharesdk.onekeyshare): a share service is not
// rebuilt: no panel is shown, so its looks are not kept. show() answers its callback with the content
// on the main thread as a test or run has set with setTestResult; by default nothing is shared and
// it answers onCancel.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    public static final int COMPLETE = 1;
    public static final int ERROR = 2;
    public static final int CANCEL = 3;

    private static String testPlatform;
    private static int testResult = CANCEL;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String logoLabel;
    private View.OnClickListener logoListener;

    /**
     * For tests and runs: how later panels answer. platform is the one picked in the panel (null:
     * Wechat; a custom logo's label picks that logo, whose listener runs instead of a share) when
     * setPlatform gave none; result is COMPLETE, ERROR or CANCEL (the default).
     */
    public static synchronized void setTestResult(String platform, int result) {
        testPlatform = platform;
        testResult = result;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setSilent(boolean silent) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode() {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabel = label;
        logoListener = listener;
    }

    public void show(Context context) {
        final int result;
        String picked;
        synchronized (OnekeyShare.class) {
            result = testResult;
            picked = platform != null ? platform : testPlatform != null ? testPlatform : Wechat.NAME;
        }
        if (logoListener != null && picked.equals(logoLabel)) {
            final View logoView = new View(context);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logoListener.onClick(logoView);
                }
            });
            return;
        }
        final Platform target = ShareSDK.getPlatform(context, picked);
        if (result == COMPLETE && customizeCallback != null) customizeCallback.onShare(target, params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (result == COMPLETE) callback.onComplete(target, Platform.ACTION_SHARE, params);
                else if (result == ERROR) callback.onError(target, Platform.ACTION_SHARE, new Throwable("share failed"));
                else callback.onCancel(target, Platform.ACTION_SHARE);
            }
        });
    }
}
