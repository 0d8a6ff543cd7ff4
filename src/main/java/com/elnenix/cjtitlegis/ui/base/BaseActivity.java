/*
 * Base activity that screens extend to share a frame: their layout is placed inside a common
 * global layout, the status bar is painted black, and helpers turn the title bar into a plain
 * title, a search box or a button row. Network state lives in static fields shared by all
 * activities. Each onResume installs a callback that stores a change and reruns isNetConnect,
 * which on mobile data can pause the map download of UpdataNewMapService and ask the user whether
 * to go on. The title-bar helpers and getWaitingView find views by id, so call them after
 * setContentView.
 */
package com.elnenix.cjtitlegis.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.broadcast.NetBroadcastReceiver;
import com.elnenix.cjtitlegis.service.UpdataNewMapService;
import com.elnenix.cjtitlegis.ui.dialog.DeleteDialog;
import com.elnenix.cjtitlegis.ui.widget.WaitingView;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.NetUtil;
import com.elnenix.cjtitlegis.utils.SoftInputUtil;
import com.elnenix.cjtitlegis.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends FragmentActivity {


    //当前网络状态
    public static int netMobile = NetUtil.NETWORK_NONE;
    /**
     * Each onResume overwrites this static callback, so it belongs to whichever activity resumed
     * last.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;
    /**
     * Read only by isNetConnect; when false, mobile data counts as connected with no pause and no
     * dialog.
     */
    public boolean isShow = false; // 为true时在移动网络下弹出下载提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotificatinoColor();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The callback stores the new state in the shared field before isNetConnect reads it;
        // swapping the two lines would check the old state.
        evevt = new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                BaseActivity.netMobile = netMobile;
                isNetConnect();
            }
        };
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the shared global layout, then the subclass layout into its fl_content_view
        // frame; only this int overload is wrapped.
        super.setContentView(R.layout.global);
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_content_view);
        View.inflate(this, layoutResID, container);
    }

    /**
     * 状态栏颜色
     */
    public void setNotificatinoColor() {
        // API 23 and up color the bar directly; older versions make it translucent and lay a black
        // view of its height over it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0及以上直接设置状态栏颜色
            Window window = getWindow();
            // [ 取消状态栏透明 ]
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // [ 添加Flag把状态栏设为可绘制模式 ]
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // [ 设置状态栏颜色 ]
            window.setStatusBarColor(getResources().getColor(R.color.black));

            // [ 让内容视图适配系统窗口 ]
            View mChildView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // Skipped if the content frame has no child yet.
            if (mChildView != null) {
                // [ 注意不是设置PaddingTop ]
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        } else {
            // 6.0以下
            // [ 添加Flag把状态栏设为透明 ]
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            // [ 绘制一个和状态栏一样高的矩形 ]
            View statusBarView = new View(window.getContext());
            // Zero when the system dimen isn't found, which makes the strip invisible.
            int statusBarHeight = getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            // Pinned to the top edge as an extra child of the decor view.
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            // [ 添加 statusBarView 到布局中 ]
            decorViewGroup.addView(statusBarView);
        }
    }

    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when no such dimen exists, so the check keeps result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 搜索的titleBar
     */
    public EditText setSearch(String text, String hint, onClickBack onClickBack){
        // Search mode: hides the title, shows rl_layout, fills and focuses edt_search, and makes
        // the back arrow finish. The search icon and the keyboard search key both send the trimmed
        // text to the callback only when it is non-empty: '  river ' sends 'river', and spaces
        // alone show a toast.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_layout);
        ImageView search = (ImageView) findViewById(R.id.img_search);
        final EditText editText = (EditText) findViewById(R.id.edt_search);
        editText.setText(text);
        SpannableString s = new SpannableString(hint);
        editText.setHint(s);
        // Puts the cursor after the prefilled text, e.g. at index 5 for 'hello'.
        editText.setSelection(editText.getText().length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Requested 200 ms later on a Timer thread, after focus was taken above.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 200);
        tv_title.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if(!StringUtil.isEmpty(text)){
                    onClickBack.resultText(text);
                }else {
                    AlertUtil.t(BaseActivity.this,"请输入要搜索的内容");
                }
            }
        });


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; others return false. The keyboard hides
                // before the empty check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    SoftInputUtil.hideSoftKeyboard(editText);
                    String text = editText.getText().toString().trim();
                    if(!StringUtil.isEmpty(text)){
                        onClickBack.resultText(text);
                    }else {
                        AlertUtil.t(BaseActivity.this,"请输入要搜索的内容");
                    }
                    return true;
                }
                return false;
            }
        });
        return editText;

    }

    /**
     * 带保存/返回按钮的titleBar，按type切换按钮的显示
     */
    public RelativeLayout setlineOnclick(String text, String type, View.OnClickListener onClickListener){
        // Button-bar mode on rl_line. Type '1' hides return, '2' shows it, '3' also turns save
        // into delete, '4' hides return but keeps its space and turns save into confirm, '5' shows
        // only the password text, and '6' hides all three; other values change nothing. Views a
        // branch doesn't name keep their earlier visibility.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_line);
        ImageView img_save = (ImageView) findViewById(R.id.img_save);
        TextView tv_password = (TextView) findViewById(R.id.tv_password);
        ImageView img_return = (ImageView) findViewById(R.id.img_return);
        if("1".equals(type)){
            img_return.setVisibility(View.GONE);

        }else if("2".equals(type)){
            img_return.setVisibility(View.VISIBLE);

        }else if("3".equals(type)){
            img_return.setVisibility(View.VISIBLE);
            img_save.setImageResource(R.mipmap.delete_icon);

        }else if("4".equals(type)){
            img_return.setVisibility(View.INVISIBLE);
            img_save.setImageResource(R.mipmap.title_determine);
        }else if("5".equals(type)){
            img_return.setVisibility(View.GONE);
            img_save.setVisibility(View.GONE);
            tv_password.setVisibility(View.VISIBLE);
        }else if("6".equals(type)){
            img_return.setVisibility(View.GONE);
            img_save.setVisibility(View.GONE);
            tv_password.setVisibility(View.GONE);
        }
        rl.setVisibility(View.VISIBLE);
        tv_title.setText(text);
        // One listener serves all four views and must tell them apart by id; the back arrow
        // finishes only if that listener does so.
        tv_password.setOnClickListener(onClickListener);
        iv_back.setOnClickListener(onClickListener);
        img_save.setOnClickListener(onClickListener);
        img_return.setOnClickListener(onClickListener);
        return rl;

    }

    /**
     * Receives only trimmed, non-empty text.
     */
    public interface onClickBack{
        void resultText(String text);
    }
    /**
     * 普通的titleBar
     */
    public void setTitleBar(String title){
        // Plain mode: shows the title, hides the search row, and the back arrow finishes.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_layout);
        tv_title.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        tv_title.setText(title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 返回上一级事件
     */
    public void imgClickBack(View.OnClickListener onClickListener){
        // Replaces the back listener set by setTitleBar or setSearch, so call it after them.
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClickListener);
    }

    public WaitingView getWaitingView() {
        WaitingView waitingView = (WaitingView) findViewById(R.id.waiting_view);
        // Throws instead of returning null, so a layout without waiting_view fails at the first
        // call.
        if (waitingView == null) {
            throw new RuntimeException("your layout has not included the \"waitingView\"");
        }
        return waitingView;
    }

    /**
     * @return 网络连接判断
     */
    public boolean inspectNet() {
        // Reads the state from NetUtil now instead of waiting for a broadcast; on mobile data with
        // isShow set, this too pauses the download and shows the dialog.
        netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    /**
     * 检测网络是否连接
     * @return
     */
    public boolean isNetConnect() {
        // Wi-Fi and mobile data return true, anything else false. On mobile data with isShow true
        // it clears isDownload, pauses the current download file if there is one, and shows a
        // dialog whose confirm callback resumes it; true is returned without waiting for the
        // answer.
        if (netMobile == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_MOBILE) {
            if (isShow) {
                UpdataNewMapService.isDownload = false;
                if(UpdataNewMapService.getDownLoadFile()!=null){
                    //停止下载
                    UpdataNewMapService.getDownLoadFile().onPause();
                }
                DeleteDialog dialog = new DeleteDialog(BaseActivity.this, R.style.My_Dialog, "当前正在使用移动网络下载离线航道图，是否继续？", new DeleteDialog.deleteCallBack() {
                    @Override
                    public void deleteSelete() {
                        //开始下载
                        if(UpdataNewMapService.getDownLoadFile()!=null){
                            // Runs only when a download file exists; otherwise isDownload stays
                            // false.
                            UpdataNewMapService.isDownload = true;
                            UpdataNewMapService.getDownLoadFile().onStart();
                        }

                    }
                });
                dialog.show();
            }
            return true;
        } else if (netMobile == NetUtil.NETWORK_NONE) {
            return false;
        }
        return false;
    }

    /**
     * 停止service
     */
    public void stopService(){
        // Checked by service name first; the stopService(Intent) call resolves to the framework
        // overload, not to this method.
        if(CJGISApp.isServiceRunning(BaseActivity.this,"UpdataNewMapService")){

            Intent startIntent = new Intent(BaseActivity.this,UpdataNewMapService.class);
            stopService(startIntent);
        }
    }

}
