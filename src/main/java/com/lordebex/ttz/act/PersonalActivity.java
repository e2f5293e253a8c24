/*
 * Shows a screen with a close button and a custom web view. The web view gets its user agent and
 * this activity as its script callback, then loads a fixed store page.
 */
package com.lordebex.ttz.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lordebex.ttz.act.utils.MyWebview;
import com.garmero.android.R;

public class PersonalActivity extends BaseActivity {
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity);
		
		// button5 closes the screen by finishing this activity.
		Button finishBTN = (Button) findViewById(R.id.button5);
		finishBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PersonalActivity.this.finish();
			}
		});
        MyWebview wv = (MyWebview) findViewById(R.id.webview);
        wv.setUserAgent();
        wv.setJSCallback(this);
        wv.loadUrl("https://dev.app.example/hall#store-coin");
	}
	
	@Override
	protected void initView() {

	}

}
