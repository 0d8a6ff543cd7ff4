/*
 * Shows the agreement with agree and disagree buttons. Agreeing records consent in
 * PreferenceCache; the type extra set by GuideActivity decides whether the home screen opens next.
 */
package com.elnenix.cjtitlegis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elnenix.cjtitlegis.storage.PreferenceCache;

/**
 * 用户协议。type 为 "2" 时是首次启动：同意后进入主页，不同意则退出
 */
public class AgreementActivity extends Activity implements View.OnClickListener {

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agreement);
        type = getIntent().getStringExtra("type");
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in finish(). On first launch, disagreeing closes this screen with
        // nothing started after it, because GuideActivity already finished itself. With any other
        // type, agreeing just returns to the caller.
        if (v.getId() == R.id.tv_agree) {
            PreferenceCache.putConsent(true);
            if ("2".equals(type)) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        finish();
    }
}
