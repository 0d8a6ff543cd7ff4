/*
 * Shows the guide once. Pressing start clears the show-guide flag, then opens the home screen if
 * the agreement was already accepted. Otherwise it opens the agreement page with type "2", so that
 * agreeing leads on to the home screen.
 */
package com.elnenix.cjtitlegis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elnenix.cjtitlegis.storage.PreferenceCache;

/**
 * 首次启动的引导页，看完后不再显示，没有同意用户协议时转到协议页
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceCache.putShowGuide(false);
                Intent it = new Intent();
                if (PreferenceCache.isConsent()) {
                    it.setClass(GuideActivity.this, MainActivity.class);
                } else {
                    it.setClass(GuideActivity.this, AgreementActivity.class);
                    it.putExtra("type", "2");
                }
                startActivity(it);
                // Finishing drops the guide from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        });
    }
}
