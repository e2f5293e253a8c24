/*
 * Text view that counts a user's coin total up by a target amount, one step at a time. A
 * background loop sleeps between steps and posts each count to the UI thread. There showCoins adds
 * the count to the starting balance, updates the text, and saves the user to the cache and the
 * global holder.
 */
package com.lordebex.ttz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.pool.ThreadPool;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.API.bean.UserInfo;

public class GrowTextView extends TextView {

    int targetNumber;
    int coinNumber;
    UserInfo user;
    Context context;

    public GrowTextView(Context context) {
        super(context);
        this.context=context;
    }

    public GrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public GrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public int getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(int targetNumber) {
        this.targetNumber = targetNumber;
        user = GlobalUserInfo.getUserInfo();
        // With no global user, the target is stored but nothing counts or displays.
        if(user == null){
            return;
        }
        coinNumber = user.getCoin();
        ThreadPool.threadBackgroundPool(new Runnable() {
            @Override
            public void run() {
                // Runs targetNumber + 1 steps starting at zero, 80 ms apart, so a target of 3
                // takes about 320 ms.
                for(int i=0;i<=GrowTextView.this.targetNumber;i++){
                    ThreadPool.sleep(80);
                    final int finalI = i;
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showCoins(finalI);
                        }
                    });
                }
            }
        });

    }
     public void showCoins(int added){
         LogCat.i("YUYUETAG",""+added);
         // added is a running step count, not a delta, so it is summed with the balance captured
         // before the loop. Starting from 50 coins, steps 0 to 3 show 50, 51, 52 and 53.
         int i = added + coinNumber;
         setText("金币:" + i);
         user.setCoin(i);
         CacheManager.userinfoCache.set(context,user);
         GlobalUserInfo.setUserInfo(user);
     }
}
