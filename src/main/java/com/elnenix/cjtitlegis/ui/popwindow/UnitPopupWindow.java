/*
 * A popup offering two choices: tv_man sends "1" and tv_woman sends "0" as "sex" to the
 * user-modify endpoint. Once the request responds, the popup toasts, hands the same value to the
 * caller's selectSex callback, and dismisses. Cancel closes without sending. A release above
 * pop_layout's top also closes without sending and restores window alpha. The context must be an
 * Activity because backgroundAlpha casts it.
 */
package com.elnenix.cjtitlegis.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class UnitPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView btn_cancle;
    private TextView tvMan;
    private TextView tvWoman;
    private View mMenuView;
    private Context context;
    private RelativeLayout llBg;
    /**
     * Caller's callback, invoked only from the response handler with the value that was sent, so
     * the caller learns of the change only after the server replies.
     */
    private selectSex sexSelect;
    @SuppressLint("ResourceAsColor")
    public UnitPopupWindow(Activity context, selectSex sexSelect) {
        super(context);
        this.context=context;
        this.sexSelect=sexSelect;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialogs, null);
        
        btn_cancle=(TextView)mMenuView.findViewById(R.id.cancle);
        tvMan=(TextView)mMenuView.findViewById(R.id.tv_man);
        tvWoman=(TextView)mMenuView.findViewById(R.id.tv_woman);
        tvMan.setOnClickListener(this);
        tvWoman.setOnClickListener(this);
        llBg=(RelativeLayout)mMenuView.findViewById(R.id.ll_bg);
        // Surround at alpha 80 of 255 (about 31% opacity), so the screen behind shows through
        // dimmed.
        llBg.getBackground().setAlpha(80);
        //取消按钮
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Closes only for a release with y above pop_layout's top, resetting window alpha
            // first; all events are consumed.
            public boolean onTouch(View v, MotionEvent event) {
                
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        backgroundAlpha(1.0f);
                        dismiss();
                    }
                }				
                return true;
            }
        });
        
    }

    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Any other id does nothing; after a choice the popup stays open until the request
        // responds.
        switch (view.getId()){
            case R.id.tv_man:
                upData("1");
                break;
            case R.id.tv_woman:
                upData("0");
                break;
        }
    }

    /**
     * sex is final so the anonymous callback can pass it on to selectValue. The map holds the
     * organization id, the cached session token, sex and a millisecond timestamp, converted by
     * generateUrlParam before the GET.
     */
    private void upData(final String sex) {
        Map<String,Object> maps=new HashMap<String,Object>();
        String timStamp=String.valueOf(System.currentTimeMillis());
        maps.put("organizationId","100001");
        maps.put("sessionId",PreferenceCache.getToken());
        maps.put("sex",sex);
        maps.put("timeStamp", timStamp);

        Map<String, Object> testParms = UrlParmUtil.generateUrlParam(maps);
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/modify?", testParms,new Xutils.XCallBack() {
            @Override
            public void onResponse(String data) {
                AlertUtil.t(context,"修改信息成功");
                sexSelect.selectValue(sex);
                dismiss();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Implemented by the caller to receive "1" or "0" once the modify request has responded.
     */
    public interface selectSex{
            void selectValue(String sex);
    }
}
