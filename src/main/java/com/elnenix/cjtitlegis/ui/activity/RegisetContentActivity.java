/*
 * Shows the user agreement screen: it inflates its layout and sets the title bar text, with no
 * other behaviour.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;

public class RegisetContentActivity  extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiset_context);
        setTitleBar("用户协议");
    }
}
