/*
 * Opens the secondary screens as the program does, through TestSupport.start with an Intent, and
 * follows their taps, broadcasts and timers through Robolectric shadows. tap pairs a click on a
 * row with TestSupport.nextStarted and starts the intent found, so one test can walk from the
 * about screen into each page it opens. closesWithItsButton checks that the view with id button5
 * finishes the screen it belongs to. The splash test sends CLOSE_PROCESS before and after the
 * animation period, showing the screen finishes only once both the signal and the period are past.
 * The photo test feeds the pick and crop results by hand and waits for the image path to arrive on
 * ACTION_GET_PHOTO.
 */
package com.garmero.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalviren.android.commons.KancartReceiverManager;
import com.lordebex.ttz.act.AboutShiftActivity;
import com.lordebex.ttz.act.AgreementActivity;
import com.lordebex.ttz.act.AnimationActivity;
import com.lordebex.ttz.act.ComplaintActivity;
import com.lordebex.ttz.act.CooperationActivity;
import com.lordebex.ttz.act.OtherRightActivity;
import com.lordebex.ttz.act.PersonalActivity;
import com.lordebex.ttz.act.PhotoGetActivity;
import com.lordebex.ttz.act.RightOfLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static com.garmero.android.TestSupport.idle;
import static com.garmero.android.TestSupport.nextStarted;
import static com.garmero.android.TestSupport.start;
import static com.garmero.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and its pages, the personal page, the photo dialog and the animation splash, each as the program opens it. */
@RunWith(AppTestRunner.class)
public class OtherScreensTest {

    /**
     * The application context builds every Intent and is the target of the broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return start(new Intent(app, screen));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen it opened, started. */
    private static Activity tap(Activity from, int row, Class<? extends Activity> expected) throws Exception {
        from.findViewById(row).performClick();
        Intent intent = nextStarted();
        // Only the component's class name is compared, so a wrong target fails here, before
        // anything is started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static void closesWithItsButton(Activity activity) {
        // Every screen tested here has a button5, and tapping it must finish that screen.
        activity.findViewById(R.id.button5).performClick();
        assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
    }

    @Test
    public void theAboutRowsOpenTheirScreens() throws Exception {
        Activity about = open(AboutShiftActivity.class);
        assertEquals("Shift 1.0.0", text(about, R.id.textview1));

        about.findViewById(R.id.layout1).performClick(); // 评分
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.garmero.android"), market.getData());
        // With activity checks on, starting an intent that no activity resolves fails, and the
        // screen answers with a toast.
        shadowOf(app).checkActivities(true); // no app market on the device
        about.findViewById(R.id.layout1).performClick();
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());
        // Turned off again, so the later taps start their screens without needing a matching
        // activity.
        shadowOf(app).checkActivities(false);

        closesWithItsButton(tap(about, R.id.layout2, ComplaintActivity.class));
        closesWithItsButton(tap(about, R.id.layout3, AgreementActivity.class)); // its page: LoginTest
        Activity cooperation = tap(about, R.id.layout5, CooperationActivity.class);
        // The cooperation page loads its URL from queued work, so the check waits 10 ms first.
        idle(10);
        WebView page = cooperation.findViewById(R.id.webview);
        assertEquals("https://mp.weixin.qq.com/s/IGCdfZCj9giBvryj53netA", shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getJavascriptInterface("jsApiBridge"));
        closesWithItsButton(cooperation);
        closesWithItsButton(about);
    }

    @Test
    public void theComplaintPagesShowTheirTexts() throws Exception {
        Activity complaint = open(ComplaintActivity.class);
        Activity life = tap(complaint, R.id.layout2, RightOfLifeActivity.class);
        assertEquals("1。侵犯生活权益包含的内容", text(life, R.id.textview1));
        assertTrue(text(life, R.id.textview5).startsWith("常见如：冒用他人身份"));
        closesWithItsButton(life);
        Activity other = tap(complaint, R.id.layout3, OtherRightActivity.class);
        assertEquals("1。其他原因包含的内容", text(other, R.id.textview1));
        assertEquals("常见如：色情、骚扰、政治敏感、谣言、骗钱、暴力恐怖、违禁品等违法行为。", text(other, R.id.textview5));
        closesWithItsButton(other);
    }

    @Test
    public void theAnimationSplashClosesOnCloseProcessOnceItsTimeIsUp() throws Exception {
        // The splash period is 1000 ms plus 36 times welcome_anim_time; a resource value of 50,
        // for example, gives 2800 ms.
        long period = 1000 + app.getResources().getInteger(R.integer.welcome_anim_time) * 36;
        // the main screen's signal comes first: the splash waits for its animation
        Activity early = open(AnimationActivity.class);
        idle(100);
        KancartReceiverManager.sendBroadcast(app, KancartReceiverManager.Action.CLOSE_PROCESS);
        // Measured from the signal, the screen is still open 10 ms before the period ends and has
        // finished 10 ms after it.
        idle(period - 10);
        assertFalse(early.isFinishing());
        idle(20);
        assertTrue(early.isFinishing());

        // the animation ends first: the splash waits for the signal
        Activity late = open(AnimationActivity.class);
        // Even past the whole period the screen stays open without the signal; the signal then
        // finishes it within 10 ms.
        idle(100 + period);
        assertFalse(late.isFinishing());
        KancartReceiverManager.sendBroadcast(app, KancartReceiverManager.Action.CLOSE_PROCESS);
        idle(10);
        assertTrue(late.isFinishing());
    }

    @Test
    public void thePersonalPageHasTheUserAgentAndTheBridge() throws Exception {
        Activity personal = open(PersonalActivity.class);
        idle(10);
        WebView page = personal.findViewById(R.id.webview);
        assertEquals("https://dev.app.example/hall#store-coin", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getUserAgentString().startsWith(Config.getUserAgent(app))); // + " u<id>" when logged in
        assertNotNull(shadowOf(page).getJavascriptInterface("jsApiBridge"));
        closesWithItsButton(personal);
    }

    @Test
    public void thePhotoDialogBroadcastsTheChosenImage() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        // The receiver is registered before the screen opens, so the broadcast sent at the end
        // cannot be missed.
        KancartReceiverManager.registerReceiver(app, KancartReceiverManager.Action.ACTION_GET_PHOTO, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.set(intent.getStringExtra("imageUri"));
            }
        });
        Activity photo = open(PhotoGetActivity.class);
        assertEquals("上传照片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview1)).getText().toString());
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn1)).performClick(); // 选择本地图片

        ShadowActivity shadow = shadowOf(photo);
        // Intents started for a result are taken in order: first the pick, then the crop.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image's content URI is returned as the pick result, which makes the screen
        // start a crop of it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        // The crop's output path is where the finished image must be, and the broadcast later
        // carries this same path.
        String path = ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) { // the crop screen writes the image
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The OK crop result carries no data, so the screen relies on the output path written
        // above.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitUntil("the chosen image", () -> received.get() != null);
        assertEquals(path, received.get());
        assertTrue(new File(path).getParent().endsWith("ShiftGame/image"));
        // The screen finishes after its dialog animation, so the wait is anim_dialog plus 100 ms.
        idle(app.getResources().getInteger(R.integer.anim_dialog) + 100);
        assertTrue(photo.isFinishing());
    }
}
