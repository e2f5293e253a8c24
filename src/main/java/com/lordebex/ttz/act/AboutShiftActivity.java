/*
 * Shows the app's "about" screen. On creation it reads this package's version name into a header
 * label. It also wires four rows: one to an app-market jump and three to the complaint, agreement
 * and cooperation activities. A back button closes the screen. Each resume writes a line to the
 * action log.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordebex.ttz.act.utils.OpenMarket;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

public class AboutShiftActivity extends Activity{

    private TextView versionNameTV;
    private PackageManager manager;
    private PackageInfo info = null;
    private RelativeLayout gradeLayout, complaintLayout, agreementLayout, cooperationLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutshiftactivity);

        // The views are looked up by generic ids (textview1, layout1, layout2, layout3, layout5),
        // so the layout file is the only place that ties each id to its meaning.
        versionNameTV = (TextView) findViewById(R.id.textview1);
        gradeLayout = (RelativeLayout) findViewById(R.id.layout1);
        complaintLayout = (RelativeLayout) findViewById(R.id.layout2);
        agreementLayout = (RelativeLayout) findViewById(R.id.layout3);
        cooperationLayout = (RelativeLayout) findViewById(R.id.layout5);

        Button finishBTN = (Button) findViewById(R.id.button5);
        finishBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        manager = getPackageManager();
        try {
            // Flag 0 requests the basic package info without extra sections; this activity only
            // needs the version name from it.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = info.versionName;
        // Prefixes the version name with "Shift " so the header reads "Shift " followed by that
        // name.
        versionNameTV.setText("Shift " + versionName);

        gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new OpenMarket is built on every tap; it receives this activity as the context
                // for the market jump.
                OpenMarket openMarket = new OpenMarket();
                openMarket.jumpToMarket(AboutShiftActivity.this);
            }
        });
        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutShiftActivity.this, ComplaintActivity.class));
            }
        });
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutShiftActivity.this, AgreementActivity.class));
            }
        });
        cooperationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutShiftActivity.this, CooperationActivity.class));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Class.toString yields "class " plus the full name, so the logged text is "Resuming
        // activity class com.lordebex.ttz.act.AboutShiftActivity".
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }

}
