/*
 * Forwards each connectivity broadcast to the screen registered in BaseActivity.evevt, passing the
 * state from NetUtil.getNetWorkState.
 */
package com.elnenix.cjtitlegis.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.NetUtil;

/**
 * 网络变化广播，把新的网络状态交给当前界面（BaseActivity.evevt）
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static listener may be unset, so the broadcast is dropped when no screen has
        // registered.
        if (BaseActivity.evevt != null) {
            BaseActivity.evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
