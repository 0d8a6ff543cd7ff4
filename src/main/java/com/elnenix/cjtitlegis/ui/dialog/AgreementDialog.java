/*
 * Dialog that shows a text chosen by the caller in tv_name and closes when either button is
 * tapped.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.R;

public class AgreementDialog extends Dialog {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_submit)
    TextView tv_submit;

    String name;
    public AgreementDialog(@NonNull Context context, @StyleRes int themeResId,String name) {
        super(context, themeResId);
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        ButterKnife.bind(this);
        // Set after bind, because tvName is null until ButterKnife has filled it.
        tvName.setText(name);
        // Outside touches don't dismiss; only the two buttons or the back key close it.
        setCanceledOnTouchOutside(false);

    }

    @OnClick({R.id.tv_submit,R.id.tv_close})
    public void tvOnclick(TextView tv){
        // Both buttons only dismiss; no result is reported, so the caller can't tell submit from
        // close here.
        switch (tv.getId()){
            case R.id.tv_submit:
                dismiss();

                break;
            case R.id.tv_close:
                dismiss();
                break;
        }

    }

}
