/*
 * Drives the main screen's media features by sending JSON actions to its web view through
 * TestSupport.callPage. It then reads the resulting state from views, from private fields fetched
 * by reflection, and from Robolectric shadows. Each test starts from a main screen opened fresh in
 * @Before, which the helpers page, lastJs and field all share. The recording tests share
 * startRecording, which waits for RecordThreadHelper's static start time to change before the
 * recorder is read. Other tests cover the player, the stream and how the two exclude each other,
 * the voice-chat bridge, the light-sensor speaker switch and the publish screen's labels.
 */
package com.garmero.android;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;

import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.PublishVideoActivity;
import com.lordebex.ttz.act.utils.RecordThreadHelper;
import com.lordebex.ttz.act.utils.SwitchSpeaker;
import com.lordebex.ttz.testyoumi.YoumeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's media jobs, each played by the page through its "jsApiBridge": video, live stream, voice chat, recording. */
@RunWith(AppTestRunner.class)
public class MediaTest {

    /**
     * The screen under test, replaced before every test; every page call and every view check goes
     * through it.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        // get() blocks, so every test starts with the screen already created.
        main = TestSupport.openMainScreen("media").get();
    }

    private String page(String json) {
        // Returns the bridge's direct answer to the action, such as an empty string, a status like
        // "0" or "cancel", or an error text, as the tests below assert.
        return TestSupport.callPage(main.webView, json);
    }

    private String lastJs() {
        // The app answers the page by loading javascript: URLs into the web view, so the last
        // loaded URL is the last script it pushed. It can be null before any load, which is why
        // callers wrap it in String.valueOf.
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    /** A private field of the app's or a stand-in's object, read as the test's window into it. */
    private static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field: the class itself is searched and null is passed to
        // get. Otherwise the instance's runtime class is searched. getDeclaredField sees only
        // fields declared on that exact class, so an inherited field throws NoSuchFieldException.
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void playerShownWithThePagesUrlThenClosed() throws Exception {
        // nanoTime makes the URL unique, so the path check below cannot match something left over
        // from an earlier test.
        String url = "http://video.example/live/" + System.nanoTime() + ".m3u8";
        assertEquals("", page("{\"action\":\"showPlayer\",\"url\":\"" + url + "\",\"height\":\"0.5\"}"));
        assertEquals(View.VISIBLE, main.playlayout.getVisibility());
        // The page's height "0.5" is a fraction of the screen width: a width of 1080 gives a
        // layout 540 pixels high.
        assertEquals(MainActivity.screenWidth / 2, main.playlayout.getLayoutParams().height);

        // Playback starts from the button tap, and preparation finishes asynchronously, so the
        // test polls the private status afterwards.
        main.playBTN.performClick();
        Object video = field(main.baiduVideo, "mVV");
        TestSupport.waitUntil("the player to be prepared", () -> {
            // field throws checked exceptions that the lambda cannot declare, so they are rethrown
            // as AssertionError.
            try {
                return "PLAYER_PREPARED".equals(String.valueOf(field(main.baiduVideo, "mPlayerStatus")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The private player object holds the page's URL as its path, which shows the URL reached
        // the player unchanged.
        assertEquals(url, field(video, "path"));
        assertEquals(View.GONE, main.playBTN.getVisibility());
        // The same wake lock object is checked here while playing and again after close, when it
        // must have been released.
        PowerManager.WakeLock screenOn = (PowerManager.WakeLock) field(main.baiduVideo, "mWakeLock");
        assertTrue(screenOn.isHeld());

        page("{\"action\":\"closePlayer\"}");
        // Lets queued work run for 10 ms before the closed state is checked.
        TestSupport.idle(10);
        assertEquals(View.GONE, main.playlayout.getVisibility());
        assertEquals(View.VISIBLE, main.playBTN.getVisibility());
        assertEquals("PLAYER_IDLE", String.valueOf(field(main.baiduVideo, "mPlayerStatus")));
        assertFalse(screenOn.isHeld());
    }

    @Test
    public void streamStartedWithThePagesOptionsThenEnded() throws Exception {
        // advice.width, videoSize.height and ratio choose the capture size; options carry the push
        // host plus hub and title, which are joined below as "hub7/room7".
        page("{\"action\":\"showStream\",\"advice\":{\"width\":400},\"videoSize\":{\"height\":300},\"ratio\":0.75,"
                + "\"options\":{\"rtmp\":\"rtmp://push.example\",\"hub\":\"hub7\",\"title\":\"room7\"}}");
        assertEquals(View.VISIBLE, main.liveParentLayout.getVisibility());
        Object profile = field(main.mEasyStreaming, "profile");
        assertEquals(480, field(profile, "captureHeight"));      // the first picture size at least 400 high: 640x480
        assertEquals("rtmp://push.example", field(field(profile, "stream"), "publishHost"));
        assertEquals("hub7/room7", field(field(profile, "stream"), "streamId"));

        page("{\"action\":\"startCamera\"}");
        // The bitrate stays 0 until about 3 s after startCamera: it still reads 0 at 2800 ms, and
        // after another 200 ms it reads 400.
        TestSupport.idle(2800);
        assertEquals(0, main.mEasyStreaming.getNetworkBitrate());
        TestSupport.idle(200);
        assertEquals(400, main.mEasyStreaming.getNetworkBitrate());

        page("{\"action\":\"endCamera\"}");
        // endCamera drops the streaming object itself, not only its view.
        assertNull(main.mEasyStreaming);
        assertEquals(View.GONE, main.liveParentLayout.getVisibility());
    }

    @Test
    public void aStreamNoPictureSizeFitsReleasesTheCamera() throws Exception {
        // A width of 100000 exceeds every picture size, so no size fits, no stream is created, and
        // the camera must still end up released.
        page("{\"action\":\"showStream\",\"advice\":{\"width\":100000},\"videoSize\":{\"height\":300},\"ratio\":0.75,"
                + "\"options\":{\"rtmp\":\"rtmp://push.example\",\"hub\":\"hub7\",\"title\":\"room7\"}}");
        assertNull(main.mEasyStreaming);
        assertTrue(shadowOf((Camera) field(main, "mCamera")).isReleased());
    }

    @Test
    public void playerAndStreamExcludeEachOther() {
        String player = "{\"action\":\"showPlayer\",\"url\":\"http://video.example/a.mp4\",\"height\":\"0.5\"}";
        String stream = "{\"action\":\"showStream\",\"advice\":{\"width\":200},\"videoSize\":{\"height\":200},\"ratio\":1,"
                + "\"options\":{\"rtmp\":\"rtmp://push.example\",\"hub\":\"h\",\"title\":\"t\"}}";
        // Stream first, then player: the player's layout stays hidden while the stream is up.
        page(stream);
        page(player);
        assertEquals(View.GONE, main.playlayout.getVisibility());

        page("{\"action\":\"hidePlayer\"}");       // hides the stream's view too, the stream goes on
        assertEquals(View.GONE, main.liveParentLayout.getVisibility());
        assertNotNull(main.mEasyStreaming);
        // Once the stream view is hidden, the player can be shown, and a later stream request then
        // leaves the stream view hidden in turn.
        page(player);
        assertEquals(View.VISIBLE, main.playlayout.getVisibility());
        page(stream);
        assertEquals(View.GONE, main.liveParentLayout.getVisibility());
    }

    @Test
    public void youMeActionReachesYoumeUtilAndInitStatusIsReplayed() {
        // YoumeUtil initialises asynchronously, so getInitStatus is called only after
        // isInitSuccess turns true.
        TestSupport.waitUntil("YouMe init", () -> YoumeUtil.isInitSuccess);
        TestSupport.idle(10);
        assertEquals("0", page("{\"action\":\"getInitStatus\"}"));
        TestSupport.idle(10);
        // The replayed event is event 0 with code 0 and empty room and user arguments.
        assertEquals("javascript: window.onYouMeEvent(0, 0, '','' )", lastJs());

        String room = "room" + System.nanoTime();
        // The integer userId 7 reaches the page as '7.0', so it travels as a floating-point number
        // on its way back.
        assertEquals("0", page("{\"action\":\"joinChannel\",\"userId\":7,\"roomId\":\"" + room + "\"}"));
        TestSupport.idle(10);
        assertEquals("javascript: window.onYouMeEvent(2, 0, '" + room + "','7.0' )", lastJs());
        // An unknown action gets "Not found action: " plus its name as the answer, not an
        // exception.
        assertEquals("Not found action: noSuchCall", page("{\"action\":\"noSuchCall\"}"));
    }

    /** Plays the page's "record" start and waits until the recorder runs; returns that recorder. */
    private MediaRecorder startRecording() throws Exception {
        // External storage is reported as mounted before the start, since the recorder writes its
        // file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Captures the static start time before starting, so the wait below can tell when a new
        // recording has begun.
        Object started = field(RecordThreadHelper.class, "startRecordTime");
        page("{\"action\":\"record\",\"state\":\"start\"}");
        TestSupport.waitUntil("the recorder to start", () -> {
            try {
                return !started.equals(field(RecordThreadHelper.class, "startRecordTime"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The recorder lives on RecordThreadHelper's static mediaRecordFunc object; it is read
        // only after the start time changed, so it belongs to this recording.
        return (MediaRecorder) field(field(RecordThreadHelper.class, "mediaRecordFunc"), "mMediaRecorder");
    }

    @Test
    public void recordingStartedStoppedUploadedAndItsHashReachesThePage() throws Exception {
        MediaRecorder recorder = startRecording();
        // Robolectric's recorder writes nothing: the test writes the sound where the recorder was told to
        byte[] sound = ("#!AMR-WB\n" + System.nanoTime()).getBytes(StandardCharsets.US_ASCII);
        // getOutputPath is the file the app gave the recorder, so the upload below must carry
        // exactly these bytes.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            out.write(sound);
        }
        Thread.sleep(1100);     // a recording is kept by the wall clock only from 1 s on
        // Counting the uploads first lets the test check that exactly one new upload came from
        // this stop.
        int before = TestSupport.server().uploads().size();
        page("{\"action\":\"record\",\"state\":\"stop\",\"callback\":\"onVoice\"}");
        // The callback name comes from the stop action's callback field, and the app calls it with
        // the upload's hash.
        TestSupport.waitUntil("the hash to reach the page", () -> String.valueOf(lastJs()).startsWith("javascript:onVoice("));
        List<StubServer.Upload> uploads = TestSupport.server().uploads();
        StubServer.Upload upload = uploads.get(uploads.size() - 1);
        assertEquals(before + 1, uploads.size());
        assertArrayEquals(sound, upload.content);
        assertEquals("voice", upload.kind);
        assertEquals("javascript:onVoice('" + upload.hash + "')", lastJs());

        // The separate startRecord, stopRecord and uploadVoice actions each answer "cancel".
        assertEquals("cancel", page("{\"action\":\"startRecord\"}"));
        assertEquals("cancel", page("{\"action\":\"stopRecord\"}"));
        assertEquals("cancel", page("{\"action\":\"uploadVoice\"}"));
    }

    @Test
    public void aRecordingUnderASecondIsNotUploaded() throws Exception {
        // Stops right after the start, under the 1 s floor, so the app shows its toast and keeps
        // nothing.
        startRecording();
        int before = TestSupport.server().uploads().size();
        page("{\"action\":\"record\",\"state\":\"stop\",\"callback\":\"onVoice\"}");
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        // Gives any background upload time to happen before checking that none did.
        Thread.sleep(300);
        TestSupport.idle(10);
        assertEquals(before, TestSupport.server().uploads().size());
        assertTrue(!String.valueOf(lastJs()).startsWith("javascript:onVoice("));
    }

    @Test
    public void speakerFollowsTheLightSensorUntilItsScreenFinishes() {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        SwitchSpeaker speaker = new SwitchSpeaker(main);
        // change is called twice, and the check below shows the pair leaves exactly one sensor
        // listener registered.
        speaker.change();
        speaker.change();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // a light sensor reports one value, the lux
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{40f}).build());
        // A reading of 40 lux turns the speakerphone on.
        assertTrue(audio.isSpeakerphoneOn());

        // After the screen finishes, a reading of 2 lux leaves the speaker unchanged because the
        // listener is gone, so the switch lives only as long as its screen.
        main.finish();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{2f}).build());
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void publishVideoScreenShowsTheStreamState() {
        // setup takes the activity through create, start and resume.
        PublishVideoActivity screen = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        // After 1100 ms the bitrate label already shows 400 kb/s, while the countdown keeps the
        // recorded time at zero.
        TestSupport.idle(1100);
        android.widget.TextView bitrate = screen.findViewById(R.id.bitrate_txtv);
        assertEquals(View.VISIBLE, bitrate.getVisibility());
        assertEquals("400kb/s", bitrate.getText().toString());
        android.widget.TextView recorded = screen.findViewById(R.id.recorded_time_txtv);
        assertEquals("00:00:00", recorded.getText().toString());     // the countdown is still running
        android.widget.TextView countdown = screen.findViewById(R.id.countdown_txtv);
        // Waits for the countdown to reach 1 instead of asserting a fixed time.
        TestSupport.waitUntil("the countdown's last number", () -> "1".equals(countdown.getText().toString()));
    }
}
