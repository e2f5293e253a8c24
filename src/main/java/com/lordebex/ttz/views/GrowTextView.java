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

    int targetnumber;
    int coinnumber;
    UserInfo client;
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

    public int getTargetnumber() {
        return targetnumber;
    }

    public void setTargetnumber(int targetnumber) {
        this.targetnumber = targetnumber;
        client = GlobalUserInfo.getUserInfo();
        if(client == null){
            return;
        }
        coinnumber = client.getCoin();
        ThreadPool.threadBackgroundPool(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<=GrowTextView.this.targetnumber;i++){
                    ThreadPool.sleep(80);
                    final int finalI = i;
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            text(finalI);
                        }
                    });
                }
            }
        });

    }
     public void text(int x){
         LogCat.i("YUYUETAG",""+x);
         int i = x + coinnumber;
         setText("金币:" + i);
         client.setCoin(i);
         CacheManager.userinfoCache.set(context,client);
         GlobalUserInfo.setUserInfo(client);
     }
}
