/*
 * Shows the lodgecomplaint layout with a button5 that closes the screen, and records each resume
 * in LogHub.
 */
package com.lordebex.ttz.act;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

/**
 * 
 * 生活权益
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RightOfLifeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lodgecomplaint);
		
		Button finishBTN = (Button) findViewById(R.id.button5);
		finishBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RightOfLifeActivity.this.finish();
			}
		});
	}
	
	/**
	 * Records the concrete class name each time the activity comes back to the foreground.
	 */
	protected void onResume() {
		super.onResume();
		LogHub.recordAction("Resuming activity " + this.getClass().toString());
	}
}
