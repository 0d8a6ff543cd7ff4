/*
 * Update prompt dialog. The caller passes a mandatory flag and a version, and onCreate binds the
 * views and fills the message and version line. Each of the two buttons dismisses the dialog
 * before calling submit or close on the supplied CallBack.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.R;

public class APKUpdataDialog extends Dialog {
    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.ll_version)
    LinearLayout ll_version;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.tv_add)
    TextView tv_add;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.tv_name)
    TextView tv_name;


    CallBack back;
    String name;
    /**
     * True for a mandatory update: the message says the old version will stop working, and the
     * view with id view is hidden.
     */
    boolean type;
    Context conxext;
    String version;
    public APKUpdataDialog(@NonNull Context context, @StyleRes int themeResId,String name,boolean type,String version, CallBack back) {
        super(context, themeResId);
        this.conxext = context;
        this.back = back;
        this.name = name;
        this.type = type;
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        ButterKnife.bind(this);
        // Touches outside don't dismiss. setCancelable is not called, so the back key can still
        // cancel, and then neither callback runs.
        setCanceledOnTouchOutside(false);
        if(type){
            tv_name.setText("检测到新版本的APP，旧版本将无法使用，是否下载?");
            view.setVisibility(View.GONE);
        }else {
            tv_name.setText("检测到新版本的APP，是否下载?");
        }
        ll_version.setVisibility(View.VISIBLE);
        // For example, version '2.1' is shown as 检测到新版本V2.1.
        tv_version.setText("检测到新版本V"+version);

    }

    @OnClick({R.id.tv_add,R.id.tv_close})
    public void tvOnclick(TextView tv){
        switch (tv.getId()){
            case R.id.tv_add:
                // Dismisses before calling back, so the callback can open another dialog or leave
                // the screen.
                dismiss();
                back.submit();
                break;
            case R.id.tv_close:
                dismiss();
                back.close();
                break;
        }

    }

    public interface CallBack{
        void submit();
        void close();
    }
}
