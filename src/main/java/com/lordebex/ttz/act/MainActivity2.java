/*
 * Lets the user share content through ShareSDK's one-key share dialog: tapping the layout's button
 * calls showShare, which initializes the SDK, fills an OnekeyShare with a title, text, links and
 * site name, and opens it. The result comes back through a PlatformActionListener that shows a
 * toast on success, failure or cancel, and also logs the throwable and platform on failure.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.jalviren.androidutils.window.ToastHelper;
import com.garmero.android.R;

import java.util.HashMap;

public class MainActivity2 extends Activity {
	Activity context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		Button button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	private void showShare() {
		// ShareSDK is initialized on every tap, before the share dialog is built and shown.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("asasd");
		oks.setText("wqerwer");
		
		oks.setTitleUrl("sdfsdf");
		oks.setImageUrl("sdfsdfs");
		oks.setUrl("dsvfsdfsd");
		// The site name comes from the sliding-menu library's app_name string resource, not this
		// app's R.
		oks.setSite(context.getString(com.slidingmenu.lib.R.string.app_name));
		oks.setSiteUrl("sdfgsdfg");

		oks.setSilent(true);

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastHelper.alert(MainActivity2.this.context, "分享成功");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failure details are logged under the tag TAG before the toast appears.
                Log.i("TAG", "throwable  " + throwable.toString() + " " + throwable.getCause() + " " + throwable.getMessage());
                Log.i("TAG", "platform  " + platform.getName() + " " + platform.getId());
                ToastHelper.alert(MainActivity2.this.context, "分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {

                ToastHelper.alert(MainActivity2.this.context, "取消分享");
            }
        });
		oks.show(context);
	}

}
