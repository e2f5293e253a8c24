/*
 * Reuses the lodgecomplaint layout to show a fixed title and body for the "other" complaint
 * category. A back button closes the screen, and each resume writes a line to the action log.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

public class OtherRightActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout could serve other complaint categories with different text; this screen
        // sets its own text in code.
        setContentView(R.layout.lodgecomplaint);

        TextView titleTV = (TextView) findViewById(R.id.textview1);
        TextView contentTV = (TextView) findViewById(R.id.textview5);
        Button finishBTN = (Button) findViewById(R.id.button5);
        finishBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fixed Chinese title and body replace any text in the layout. The body lists examples
        // of unlawful content covered by this category.
        titleTV.setText("1。其他原因包含的内容");
        contentTV.setText("常见如：色情、骚扰、政治敏感、谣言、骗钱、暴力恐怖、违禁品等违法行为。");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }
}
