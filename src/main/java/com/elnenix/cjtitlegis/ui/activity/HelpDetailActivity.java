/*
 * Shows the help detail layout as a plain screen. It neither calls setTitleBar nor binds views,
 * unlike the other activities.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;

public class HelpDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
    }
}
