/*
 * Plays a frame-by-frame welcome animation and finishes the activity only once two things are both
 * true: a close-process broadcast has arrived, and the animation has run for its timed period.
 * Each of the two events sets its own flag and then calls killMyself, so whichever comes second
 * triggers finish. Destroying the activity also kills the app process.
 */
package com.lordebex.ttz.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.system.ProcessUtil;
import com.garmero.android.R;

public class AnimationActivity extends BaseActivity {
    private ImageView welcomeIV;
    private AnimationDrawable welcomeAnimDrawable;

    /**
     * This flag is set when the CLOSE_PROCESS broadcast is received.
     */
    private boolean isLoad = false;// 是否加载完成
    /**
     * This flag is set when the delay tied to the animation length has passed.
     */
    private boolean isTimeUp = false;// 是否已经播完一个周期

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver unregisters itself first, so later broadcasts of the same action cannot
            // fire it again.
            KancartReceiverManager.unregisterReceiver(context,
                    broadcastReceiver);
            isLoad = true;
            killMyself();

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animaition);
        // The view setup runs 100 ms after onCreate instead of directly.
        UIHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                welcomeIV = (ImageView) findViewById(R.id.imageview2);
                welcomeIV.setImageResource(R.drawable.welcome_anim);
                ViewSizeHelper.getInstance(AnimationActivity.this).setWidth(
                        welcomeIV, (int) (screenWidth * 0.33));
                welcomeAnimDrawable = (AnimationDrawable) welcomeIV
                        .getDrawable();
                welcomeAnimDrawable.start();// 开始播放动画
                UIHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 将 isTimeUp置为true，制定一个状态
                        // 并检查初始化是否完毕
                        isTimeUp = true;
                        killMyself();

                    }
                }, 1000 + (getResources().getInteger(
                        R.integer.welcome_anim_time) * 36));

            }
        }, 100);

        // The receiver is registered in onCreate, so a broadcast sent before the timeout already
        // sets isLoad and only waits for isTimeUp.
        KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.CLOSE_PROCESS,
                broadcastReceiver);

    }

    @Override
    protected void initView() {

    }



    @Override
    public void onBackPressed() {
        // Back uses default handling, so the activity can close before both flags are set;
        // onDestroy then still kills the process.
        super.onBackPressed();

    }

    private void killMyself() {
        // 结束Activity
        if (isLoad && isTimeUp) {
            // finish runs only when both flags are true; a single event on its own leaves the
            // activity open.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process is killed after every destroy of this activity, whether it came from finish
        // in killMyself or from the back key.
        ProcessUtil.killMyProcess();

    }

}
