/*
 * Input dialog showing a hint chosen by the caller. Confirming passes the trimmed, non-empty text
 * to AddCallBack.search and closes the dialog, while cancel closes it without calling back.
 */
package com.elnenix.cjtitlegis.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.StringUtil;

public class AddDialog extends Dialog {
    @Bind(R.id.edt_context)
    EditText edt_context;
    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.tv_add)
    TextView tv_add;

    AddCallBack callBack;
    private String hint;
    public AddDialog(@NonNull Context context, @StyleRes int themeResId,String hint, AddCallBack callBack) {
        super(context, themeResId);
        this.callBack = callBack;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add);
        ButterKnife.bind(this);
        // Outside touches don't close the dialog, so cancel or a valid confirm is how it normally
        // ends.
        setCanceledOnTouchOutside(false);
        SpannableString s = new SpannableString(hint);
        edt_context.setHint(s);

    }

    @OnClick({R.id.tv_add,R.id.tv_close})
    public void tvOnclick(TextView tv){
        switch (tv.getId()){
            case R.id.tv_add:
                // For example, ' 12 ' gives '12', and the dialog closes after search runs. Blank
                // input shows a toast through the application context and leaves the dialog open.
                String text = edt_context.getText().toString().trim();
                if(!StringUtil.isEmpty(text)){
                    callBack.search(text);
                    dismiss();
                }else {
                    AlertUtil.t(CJGISApp.getAppContext(),"请输入内容后再确定");
                }

                break;
            case R.id.tv_close:
                dismiss();
                break;
        }

    }
    /**
     * Implemented by the caller to receive the confirmed text; it is called before the dialog is
     * dismissed.
     */
    public interface AddCallBack{
        void search(String text);
    }
}
