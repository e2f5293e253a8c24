/*
 * Lets the user choose a complaint category. Each of two rows opens its own detail screen,
 * RightOfLifeActivity or OtherRightActivity. A back button closes this screen, and each resume
 * writes a line to the action log.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

public class ComplaintActivity extends Activity {

    private RelativeLayout rightOfLifeLayout, otherLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity);

        // The rows use the ids layout2 and layout3 from complaint_activity; the layout file is the
        // only place that ties each id to a category.
        rightOfLifeLayout = (RelativeLayout) findViewById(R.id.layout2);
        otherLayout = (RelativeLayout) findViewById(R.id.layout3);

        rightOfLifeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started on top of this one without finishing it, so going
                // back from it returns here.
                startActivity(new Intent(ComplaintActivity.this, RightOfLifeActivity.class));
            }
        });

        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ComplaintActivity.this, OtherRightActivity.class));
            }
        });

        // The back button id button5 is the same id used by the other screens in this package for
        // their close buttons.
        Button finishBTN = (Button) findViewById(R.id.button5);
        finishBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish only closes this screen, not the about screen that opened it.
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }
}
