// Stand-in for ShareSDK (cn.sharesdk.framework): a sign-in service is not rebuilt. showUser answers
// onComplete with a profile only when a test or run has set one with setTestProfile; otherwise it
// answers onError, as when the platform's app is missing. Answers come on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFO = 8;
    public static final int ACTION_SHARE = 9;

    private static HashMap<String, Object> testProfile;

    private final String name;
    private final int id;
    private PlatformActionListener listener;

    Platform(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /** For tests and runs: the profile every later showUser answers with; null restores onError. */
    public static synchronized void setTestProfile(HashMap<String, Object> profile) {
        testProfile = profile;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No account is kept: nothing to forget. */
    public void removeAccount() {
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final HashMap<String, Object> answer;
        synchronized (Platform.class) {
            answer = testProfile == null ? null : new HashMap<String, Object>(testProfile);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (answer != null) l.onComplete(Platform.this, ACTION_USER_INFO, answer);
                else l.onError(Platform.this, ACTION_USER_INFO, new Throwable(name + " client not installed"));
            }
        });
    }

    public static class ShareParams extends HashMap<String, Object> {

        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }
    }
}
