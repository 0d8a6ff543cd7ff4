/*
 * Tests the help list with its topic photos, the user's own feedback, suggestions, the inbox, and
 * the main screen's hazard report, each against the replacement server. login() takes a token for
 * PHONE from the server and turns auto-login on. next() checks which activity was started and
 * returns its intent, and each test builds that screen itself. Submissions land in the server's
 * feedback list, so tests read its last entry or compare its size before and after. Screens on the
 * main button bar are opened through NoticeTest.open.
 */
package com.elnenix.cjtitlegis;

import static android.app.Activity.RESULT_OK;
import static com.elnenix.cjtitlegis.ChartTools.click;
import static com.elnenix.cjtitlegis.NoticeTest.rows;
import static com.elnenix.cjtitlegis.NoticeTest.shown;
import static com.elnenix.cjtitlegis.NoticeTest.text;
import static com.elnenix.cjtitlegis.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.activity.FeebackActivity;
import com.elnenix.cjtitlegis.ui.activity.FeebackDetailActivity;
import com.elnenix.cjtitlegis.ui.activity.HelpListActivity;
import com.elnenix.cjtitlegis.ui.activity.InBoxActivity;
import com.elnenix.cjtitlegis.ui.activity.InboxContentActivity;
import com.elnenix.cjtitlegis.ui.activity.LineActivity;
import com.elnenix.cjtitlegis.ui.activity.LoginActivity;
import com.elnenix.cjtitlegis.ui.activity.MarkEditActivity;
import com.elnenix.cjtitlegis.ui.activity.PhotoActivity;
import com.elnenix.cjtitlegis.ui.activity.SuggestActivity;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Help and feedback, suggestions, the inbox and reporting a hazard, from the main screen's button bar against
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * The number the server issues the session token for; the suggestion test expects it as the
     * stored phone.
     */
    static final String PHONE = "13800000001";

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Must run before opening a screen that needs a session, since the token and auto-login flag
     * are read from preferences.
     */
    private void login() {
        PreferenceCache.putToken(rule.server.login(PHONE));
        PreferenceCache.putAutoLogin(true);
    }

    /**
     * Unlike ChartTools.next, returns the intent, so the caller can build the screen itself and
     * keep its controller to destroy it later.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }


    /**
     * The server's stored submissions in arrival order, with the newest last.
     */
    private List<JsonObject> feedback() {
        return rule.server.feedback.feedback;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpTopicOpensWithItsPhotos() {
        HelpListActivity help = NoticeTest.open(R.id.btn_help, HelpListActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) help.findViewById(R.id.pull_listview);
        rows(list, 3);
        assertEquals("如何下载离线航道图", text(list, 1, R.id.tv_help_name));

        // Item positions count the list header, so 1 is the first topic, the same index text()
        // read above.
        list.getRefreshableView().performItemClick(null, 1, 1);
        ActivityController<FeebackDetailActivity> controller =
                Robolectric.buildActivity(FeebackDetailActivity.class, next(help, FeebackDetailActivity.class)).setup();
        FeebackDetailActivity detail = controller.get();
        assertEquals("如何下载离线航道图", shown(detail, R.id.tv_title1));
        assertEquals("类型:使用改善", shown(detail, R.id.tv_type));
        // PhotoActivity.bitmap is static and fills as the topic's photos load; the wait ends when
        // both are in.
        waitFor(() -> PhotoActivity.bitmap.size() == 2);

        ImageView second = (ImageView) detail.findViewById(R.id.img2);
        click(second);
        Intent intent = next(detail, PhotoActivity.class);
        // Tapping the second photo opens the viewer with ID 1, and its pager must start on that
        // page.
        assertEquals(1, intent.getIntExtra("ID", -1));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) photo.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // the screen keeps copies of its own, one colour each
        assertTrue(((BitmapDrawable) second.getDrawable()).getBitmap().sameAs(PhotoActivity.bitmap.get(pager.getCurrentItem())));
        // The two photos differ, so matching index 1 cannot be an accident of identical images.
        assertFalse(PhotoActivity.bitmap.get(0).sameAs(PhotoActivity.bitmap.get(1)));
        controller.destroy();
    }

    @Test
    public void myFeedbackListsRepliesAndOpensOne() {
        login();
        HelpListActivity help = NoticeTest.open(R.id.btn_help, HelpListActivity.class);
        click(help.findViewById(R.id.ll_feeback));
        FeebackActivity mine = Robolectric.buildActivity(FeebackActivity.class, next(help, FeebackActivity.class)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("武桥水道航标灯不亮", ChartTools.text(first, R.id.tv_name));
        assertEquals("已回复", ChartTools.text(first, R.id.tv_type));
        assertEquals("未回复", ChartTools.text(list.getAdapter().getView(1, null, list), R.id.tv_type));

        // This list has no pull-to-refresh header, so position 0 is the first entry.
        list.performItemClick(first, 0, 0);
        ActivityController<FeebackDetailActivity> controller =
                Robolectric.buildActivity(FeebackDetailActivity.class, next(mine, FeebackDetailActivity.class)).setup();
        FeebackDetailActivity detail = controller.get();
        assertEquals("类型:航标异常", shown(detail, R.id.tv_type));
        assertEquals("位置：下游1043公里,水道:武桥水道", shown(detail, R.id.tv_position));
        assertEquals("已通知航道处维护，感谢反馈。", shown(detail, R.id.tv_back_name_content));
        waitFor(() -> PhotoActivity.bitmap.size() == 1);
        controller.destroy();
    }

    @Test
    public void suggestionIsStoredForTheUser() {
        login();
        SuggestActivity suggest = NoticeTest.open(R.id.btn_suggest, SuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.edt_title)).setText("航道图");
        ((EditText) suggest.findViewById(R.id.edt_content)).setText("希望显示更多水位站");
        ((EditText) suggest.findViewById(R.id.edt_phone)).setText("13900000000");
        click(suggest.findViewById(R.id.btn_submit));
        // The screen finishing marks a successful submit; only after that is the server's last
        // entry read.
        waitFor(suggest::isFinishing);

        JsonObject stored = feedback().get(feedback().size() - 1);
        assertEquals(PHONE, stored.get("phone").getAsString());
        assertEquals("航道图", stored.get("title").getAsString());
        assertEquals("希望显示更多水位站", stored.get("content").getAsString());
        assertEquals("13900000000", stored.get("contact").getAsString());
    }

    @Test
    public void feedbackWithAPositionPickedOnTheChart() throws Exception {
        login();
        HelpListActivity help = NoticeTest.open(R.id.btn_help, HelpListActivity.class);
        click(help.findViewById(R.id.ll_suggest));
        Intent toForm = next(help, MarkEditActivity.class);
        assertEquals("2", toForm.getStringExtra("inform"));
        MarkEditActivity form = ChartTools.start(MarkEditActivity.class, toForm);
        ((EditText) form.findViewById(R.id.edt_content)).setText("此处有沉船");
        ((Spinner) form.findViewById(R.id.sp_type)).setSelection(1);

        click(form.findViewById(R.id.tv_position));
        Intent toPicker = next(form, LineActivity.class);
        assertEquals("反馈位置选择", toPicker.getStringExtra("title"));
        LineActivity picker = ChartTools.start(LineActivity.class, toPicker);
        ChartTools.tap(picker, new LatLng(30.58, 114.30));
        click(picker.findViewById(R.id.img_save));
        // The picker's result intent is handed to the form as the answer to the request that
        // started the picker, since built activities do not pass results to each other here.
        shadowOf(form).receiveResult(toPicker, RESULT_OK, shadowOf(picker).getResultIntent());

        click(form.findViewById(R.id.btn_submit));
        waitFor(form::isFinishing);
        JsonObject stored = feedback().get(feedback().size() - 1);
        assertEquals("此处有沉船", stored.get("content").getAsString());
        assertEquals("2", stored.get("type").getAsString());
        assertEquals(30.58, stored.get("lat").getAsDouble(), 1e-6);
        assertEquals(114.30, stored.get("lon").getAsDouble(), 1e-6);
        assertEquals("-1", stored.get("parentId").getAsString());
    }

    @Test
    public void inboxShowsTheUsersMessages() {
        login();
        InBoxActivity inbox = NoticeTest.open(R.id.btn_inbox, InBoxActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) inbox.findViewById(R.id.pull_listview);
        rows(list, 2);
        assertEquals("长江电子航道图更新提醒", text(list, 1, R.id.tv_name));
        assertEquals("您的反馈已回复", text(list, 2, R.id.tv_name));

        list.getRefreshableView().performItemClick(null, 2, 2);
        InboxContentActivity message = Robolectric.buildActivity(InboxContentActivity.class,
                next(inbox, InboxContentActivity.class)).setup().get();
        assertEquals("您的反馈已回复", shown(message, R.id.tv_name));
        WebView web = (WebView) message.findViewById(R.id.web_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("武桥水道航标灯不亮"));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        PreferenceCache.putToken("expired");
        PreferenceCache.putAutoLogin(true);
        InBoxActivity inbox = NoticeTest.open(R.id.btn_inbox, InBoxActivity.class);
        // The emptied token marks that the app has handled the refused session; the started
        // activity is checked only after that.
        waitFor(() -> PreferenceCache.getToken().isEmpty());
        Intent intent = next(inbox, LoginActivity.class);
        assertTrue(intent.getBooleanExtra("type", false));
        assertFalse(PreferenceCache.isAutoLogin());

        PreferenceCache.putToken("expired");
        PreferenceCache.putAutoLogin(true);
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.btn_report).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.edt_content)).setText("航道中有漂浮集装箱");
        sheet.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> PreferenceCache.getToken().isEmpty());
        assertTrue(next(main, LoginActivity.class).getBooleanExtra("type", false));
        // The latest toast must not be the success text, because the report was refused.
        assertFalse("上报信息成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportWithoutASessionOpensTheLogin() {
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.btn_report).performClick();
        next(main, LoginActivity.class);
        // With no token, the report button goes straight to login and no popup window is created.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void reportSendsTextCategoryAndPosition() {
        login();
        PreferenceCache.putLocation("30.58,114.3");
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.btn_report).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = popup.getContentView();
        int before = feedback().size();
        sheet.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入描述信息后提交", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        ((EditText) sheet.findViewById(R.id.edt_content)).setText("航道中有漂浮集装箱");
        sheet.findViewById(R.id.radio_6).performClick();
        sheet.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !popup.isShowing());
        assertEquals("上报信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, feedback().size());
        JsonObject stored = feedback().get(before);
        assertEquals("航道中有漂浮集装箱", stored.get("content").getAsString());
        // radio_6 is stored as type 7.
        assertEquals("7", stored.get("type").getAsString());
        // Lat and lon are the saved location "30.58,114.3" split at the comma and kept as the same
        // text, not reformatted numbers.
        assertEquals("30.58", stored.get("lat").getAsString());
        assertEquals("114.3", stored.get("lon").getAsString());
    }
}
