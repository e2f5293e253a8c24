/*
 * Checks four shared helpers from the utilities library under Robolectric: the start-up action
 * list read from a raw XML resource, the preference loader, the object file store and the
 * main-thread handler. The two InitAction classes record their runs in the static ran list, which
 * the init test clears before use. withRaw lets any XML text reach InitStrategy by wrapping the
 * application context, so no real resource file is needed.
 */
package com.garmero.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import com.jalviren.androidutils.IO.ObjectStreamIO;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.Init.InitAction;
import com.jalviren.androidutils.Init.InitStrategy;
import com.jalviren.androidutils.UIHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the shared utilities give the jobs. */
@RunWith(AppTestRunner.class)
public class UtilitiesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Static because InitStrategy builds its own First and Second objects from the class names in
     * the XML, and the test holds none of them; it outlives each test, so whoever reads it clears
     * it first.
     */
    static final List<String> ran = new ArrayList<>();

    /**
     * Public and static with only the implicit no-argument constructor, so it can be made from its
     * class name alone.
     */
    public static class First implements InitAction {
        public void init(Context context) {
            ran.add("first");
        }
    }

    public static class Second implements InitAction {
        public void init(Context context) {
            ran.add("second");
        }
    }

    /** A context whose raw resources all read as the given text. */
    private Context withRaw(String xml) {
        Resources base = app.getResources();
        // Built from the app's own assets, metrics and configuration so every other lookup answers
        // as before; only openRawResource is replaced.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // The id is ignored and a fresh stream is made on each call, so every read starts
                // at the first byte.
                return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            }
        };
        // Every call but getResources goes on to the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void initStrategyRunsListedActionsInOrder() {
        String first = "<action class=\"" + First.class.getName() + "\"/>";
        String second = "<action class=\"" + Second.class.getName() + "\"/>";
        ran.clear();
        // Second is listed twice around First, so the expected list checks both the XML order and
        // that a repeated entry runs again rather than once.
        new InitStrategy(withRaw("<init-strategy>" + second + first + second + "</init-strategy>")).execute(1);
        assertEquals(List.of("second", "first", "second"), ran);
        // a listed class that is missing stops the start
        try {
            // If no exception is thrown, fail() on the next line ends the test.
            new InitStrategy(withRaw("<init-strategy><action class=\"no.such.Action\"/></init-strategy>")).execute(1);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void preferencesKeptAcrossInstances() {
        // getInstance with a context comes first; the static putters and getters after it take no
        // context and work on that instance.
        SharedPreferencesLoader.getInstance(app).putString("util-key", "kept");
        SharedPreferencesLoader.putBoolean("util-flag", true);
        SharedPreferencesLoader.putInt("util-int", 7);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // An activity is a different context from the application, yet both must yield the same
        // object.
        assertSame(SharedPreferencesLoader.getInstance(app), SharedPreferencesLoader.getInstance(activity));
        assertEquals("kept", SharedPreferencesLoader.getString("util-key"));
        assertTrue(SharedPreferencesLoader.getBoolean("util-flag", false));
        assertEquals(7, SharedPreferencesLoader.getInt("util-int", 0));
        // written through to the app's preference file
        assertEquals("kept", app.getSharedPreferences(SharedPreferencesLoader.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString("util-key", null));
    }

    @Test
    public void objectStoreRoundTrip() throws Exception {
        String dir = app.getFilesDir().getAbsolutePath() + "/util";
        HashMap<String, String> map = new HashMap<>();
        map.put("SID", "1");
        // The second write of an empty map under the same name must read back empty, so output
        // replaces the stored object rather than merging with it.
        ObjectStreamIO.output(dir, map, "STORE");
        assertEquals(map, ObjectStreamIO.input(dir, "STORE"));
        ObjectStreamIO.output(dir, new HashMap<String, String>(), "STORE");
        assertEquals(new HashMap<String, String>(), ObjectStreamIO.input(dir, "STORE"));
        try {
            // A name never written has no file, and input reports that as FileNotFoundException.
            ObjectStreamIO.input(dir, "MISSING");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void uiHandlerRunsOnTheMainLooperLater() throws Exception {
        final List<Looper> loopers = new ArrayList<>();
        // The worker thread has no Looper of its own; the posted task records which looper it
        // finally runs on.
        Thread worker = new Thread(() -> UIHandler.post(() -> loopers.add(Looper.myLooper())));
        worker.start();
        worker.join();
        // Still empty after join: post queued the task instead of running it on the worker.
        assertTrue(loopers.isEmpty());
        // Only once the main looper is idled does the task run, and it reports the main looper.
        TestSupport.idle(0);
        assertEquals(List.of(Looper.getMainLooper()), loopers);
    }
}
