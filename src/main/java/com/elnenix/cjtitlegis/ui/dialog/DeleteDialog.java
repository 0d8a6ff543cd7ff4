/*
 * Shows a confirmation dialog with a message and two text buttons. Pressing delete runs the
 * caller's deleteCallBack and then closes the dialog; pressing close only dismisses it. Views are
 * bound in onCreate, so the bound fields stay null until the dialog is first created. With type
 * set, the left part is hidden and the delete button is relabelled, which leaves a single button
 * that still runs the callback.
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

/**
 * 弹框
 */

public class DeleteDialog extends Dialog {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_left)
    LinearLayout llLeft;

    /**
     * Used only by the tv_delete branch of tvOnclick, so it must be non-null whenever that button
     * can be pressed.
     */
    deleteCallBack callBack;
    String name;
    /**
     * Stays false with the four-argument constructor, which keeps both buttons visible.
     */
    boolean type=false;

    public DeleteDialog(@NonNull Context context, @StyleRes int themeResId , String name , deleteCallBack callBack) {
        super(context, themeResId);
        this.callBack = callBack;
        this.name = name;
    }

    public DeleteDialog(@NonNull Context context, @StyleRes int themeResId , String name , deleteCallBack callBack,boolean type) {
        super(context, themeResId);
        this.callBack = callBack;
        this.name = name;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_delete);
        ButterKnife.bind(this);
        // This runs after bind because tvName is assigned only by ButterKnife.bind.
        tvName.setText(name);
        // Outside touches leave the dialog open, so the buttons are the visible way to close it.
        setCanceledOnTouchOutside(false);
        if (type){
            llLeft.setVisibility(View.GONE);
            tvDelete.setText("知道了");
        }
    }


    @OnClick({R.id.tv_close,R.id.tv_delete})
    public void tvOnclick(TextView tv){
        switch (tv.getId()){
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_delete:
                // The callback runs before dismiss, so it sees the dialog still showing.
                callBack.deleteSelete();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface deleteCallBack{
        void deleteSelete();
    }
}
