/*
 * Exercises five jobs of the 我的 tab against the local backend under Robolectric. Each test starts
 * the backend and creates its users, and everything is stopped afterwards. Most tests go through
 * myTab, which logs in, builds the main page and waits for the tab to show the user's name. From
 * there a click is followed by reading the intent the page started and building the next activity
 * from it. Results are checked both on screen and in the backend's stored profile, feedback and
 * sessions. The log-out test logs in through the SMS page instead, so it builds the main page
 * itself.
 */
package com.cyvaza.live.flowers.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.token.TokenStore;
import backend.LocalBackend;
import backend.Store;

import com.cyvaza.courtship.AppDriver;
import com.cyvaza.live.flowers.FlowersMainApplication;
import com.cyvaza.live.flowers.FsDriver;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.desktop.activity.DesktopActivity;
import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;
import com.cyvaza.courtship.fs_login.FSPhoneLoginActivity;
import com.cyvaza.live.flowers.usercenter.activity.FSEditUserInfoActivity;
import com.cyvaza.live.flowers.usercenter.activity.FSFeedBackActivity;
import com.cyvaza.live.flowers.usercenter.activity.FSSettingActivity;
import com.cyvaza.live.flowers.usercenter.activity.FSModifyNameOrDescActivity;
import com.cyvaza.live.flowers.usercenter.activity.FSTaskCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the main page's 我的 tab: the task center's 去完成 opens the mission's page (发布一条动态: the publish page);
 * 填写邀请码 opens its dialog with its words, and its 确定 binds the typed inviter on the server; 编辑资料's region
 * and occupation pickers list the app's dictionary and keep the chosen codes on the server; its 昵称 takes a Chinese name;
 * 设置's feedback is kept as the user's and 退出登录 ends the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowersMainApplication.class)
public class MyTabTest {

    @After
    public void stop() {
        FsDriver.stop();
    }

    /** The logged-in user's main page, on its 我的 tab, once the tab has shown what the server holds. */
    private static DesktopActivity myTab(Store.User me, String awaited) throws Exception {
        // The login comes before the page is built, so the page's first requests are already made
        // as this user.
        FsDriver.logIn(me);
        // Set before the activity is built, so it covers the page from its first frame.
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        // One idle lets the work posted during setup run before a tab is chosen.
        ShadowLooper.idleMainLooper();
        // Tab index 3, the fourth tab, is the 我的 tab this class tests.
        page.selectTab(page.getTab(3));
        View root = page.getWindow().getDecorView();
        // Returns only once the tab shows the awaited text, which is the user's display name in
        // every caller here. That proves the server's profile has reached the screen.
        FsDriver.await(() -> FsDriver.shows(root, awaited));
        return page;
    }

    @Test
    public void taskCenterOpensTheMissionsPage() throws Exception {
        Store store = FsDriver.start();
        DesktopActivity page = myTab(AppDriver.user(store, "13800000911", "Leo", 1), "Leo");
        page.findViewById(R.id.task_list_bt).performClick();
        // Robolectric records the started intent instead of launching it. The test checks its
        // target and builds the task center from it.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(FSTaskCenterActivity.class.getName(), open.getComponent().getClassName());
        FSTaskCenterActivity tasks = Robolectric.buildActivity(FSTaskCenterActivity.class, open).setup().get();
        TextView go = null;
        // Polls up to 300 rounds until the row titled 发布一条动态 is found. Each round advances the
        // looper clock by 20 ms and sleeps 10 ms.
        for (int i = 0; i < 300 && go == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            List<View> rows = new ArrayList<>();
            find(tasks.getWindow().getDecorView(), "发布一条动态", rows);
            if (!rows.isEmpty()) {
                View row = rows.get(0);
                while (row.findViewById(R.id.task_center_detail_btn) == null) row = (View) row.getParent();
                go = row.findViewById(R.id.task_center_detail_btn);
            }
        }
        assertNotNull("mission not listed", go);
        assertEquals("去完成", go.getText().toString());
        go.performClick();
        // The mission's page is judged by the target class of the intent the task center started;
        // it is never built.
        open = shadowOf(tasks).getNextStartedActivity();
        assertNotNull("去完成 opened nothing", open);
        assertEquals(PublishDynamicActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void inviteCodeBindsTheInviter() throws Exception {
        Store store = FsDriver.start();
        Store.User me = AppDriver.user(store, "13800000912", "Leo", 1);
        Store.User anna = AppDriver.user(store, "13800000913", "Anna", 2);
        DesktopActivity page = myTab(me, "Leo");
        View entry = page.findViewById(R.id.btn_bind_invitation_code);
        // The entry must be visible before binding, because the test later expects it hidden.
        assertTrue("entry not shown", entry.isShown());
        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(FsDriver.shows(root, "填写邀请码"));
        TextView confirm = dialog.findViewById(R.id.tv_dialog_ok);
        assertEquals("确定", confirm.getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_dialog_cancel)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(anna.uid);
        confirm.performClick();
        // After the dialog closes, the backend must hold that uid as hc_inviter and the entry must
        // be GONE.
        FsDriver.await(() -> !dialog.isShowing());
        assertEquals(anna.uid, me.profile.optString("hc_inviter"));
        assertTrue("dialog still open", !dialog.isShowing());
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void editProfilePicksRegionAndOccupation() throws Exception {
        Store store = FsDriver.start();
        Store.User me = AppDriver.user(store, "13800000914", "Leo", 1);
        DesktopActivity page = myTab(me, "Leo");
        FSEditUserInfoActivity edit = openEditPage(page);

        // 地区: the wheels open on 北京/朝阳; the province wheel moved on one row lists its own cities
        edit.findViewById(R.id.profile_area_et).performClick();
        // Idling lets the picker dialog show before it is fetched as the latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertTrue(FsDriver.shows(wheels.getWindow().getDecorView(), "北京"));
        ((FlowersWheelView) wheels.findViewById(R.id.leftWheel)).scroll(1);
        // The idle after the scroll lets the wheels settle before confirm is pressed.
        ShadowLooper.idleMainLooper();
        wheels.findViewById(R.id.confirmButton).performClick();
        // Waits on the city code, then checks both codes. The expected city code 3101 starts with
        // the expected province code 31.
        FsDriver.await(() -> !me.profile.optString("hc_city_code").isEmpty());
        assertEquals("31", me.profile.optString("hc_province_code"));
        assertEquals("3101", me.profile.optString("hc_city_code"));

        // 职业: the wheel opens on 影视/娱乐, whose code is kept
        edit.findViewById(R.id.profile_occupation_et).performClick();
        ShadowLooper.idleMainLooper();
        wheels = ShadowDialog.getLatestDialog();
        // Confirmed without scrolling, so the entry the wheel opens on is the one kept.
        wheels.findViewById(R.id.confirmButton).performClick();
        TextView occupation = edit.findViewById(R.id.profile_occupation_et);
        // Waits until the edit page's field shows the choice, then checks the stored code 1002, so
        // both the screen and the server are covered.
        FsDriver.await(() -> "影视/娱乐".contentEquals(occupation.getText()));
        assertEquals("1002", me.profile.optString("hc_occupationCode"));
        assertEquals("影视/娱乐", occupation.getText().toString());
    }

    /** 编辑资料 on the 我的 tab opens the edit page. */
    private static FSEditUserInfoActivity openEditPage(DesktopActivity page) {
        page.findViewById(R.id.tv_edit).performClick();
        // The intent the tab started is checked for its target and then used to build the edit
        // page. The idle after it lets that page's setup work run.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(FSEditUserInfoActivity.class.getName(), open.getComponent().getClassName());
        FSEditUserInfoActivity edit = Robolectric.buildActivity(FSEditUserInfoActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    /** 编辑资料 → 昵称: an empty name is refused on the page (请输入内容); a Chinese name is kept by the server as typed. */
    @Test
    public void editProfileRenamesInChinese() throws Exception {
        Store store = FsDriver.start();
        Store.User me = AppDriver.user(store, "13800000915", "Leo", 1);
        DesktopActivity page = myTab(me, "Leo");
        FSEditUserInfoActivity edit = openEditPage(page);
        edit.findViewById(R.id.profile_nickname_et).performClick();
        // The nickname field opens a separate rename page, built here from the intent it started.
        Intent open = shadowOf(edit).getNextStartedActivity();
        FSModifyNameOrDescActivity rename = Robolectric.buildActivity(FSModifyNameOrDescActivity.class, open).setup().get();
        EditText input = rename.findViewById(R.id.context_input);
        // An empty text goes first, to check the refusal before a valid name is tried.
        input.setText("");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page takes one click per 500 ms
        rename.findViewById(R.id.button2).performClick();
        // The refusal is a toast and the page stays open, so the same page takes the next name.
        assertTrue(FsDriver.shows(ShadowToast.getLatestToast().getView(), "请输入内容"));
        input.setText("晴天");
        // Advanced again so the second click falls outside the window the first click opened.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        rename.findViewById(R.id.button2).performClick();
        // The page closes itself once the rename succeeds. The stored nickname must then equal the
        // typed Chinese text exactly.
        FsDriver.await(rename::isFinishing);
        assertEquals("晴天", me.profile.optString("nickname"));
        assertTrue("the page stays open", rename.isFinishing());
    }

    /**
     * Leo logs in by SMS code; 设置 → 意见反馈 is kept on the server as his; 退出登录 ends his session on the server,
     * and the main page takes him to the phone login with the login cleared, so the entry page asks for a login again.
     */
    @Test
    public void logOutEndsTheSessionAndOpensTheLogin() throws Exception {
        Store store = FsDriver.start();
        Store.User me = AppDriver.user(store, "13800000916", "Leo", 1);
        // The SMS login page is driven by hand, so the test holds the session token the backend
        // issued.
        FSPhoneLoginActivity login = Robolectric.buildActivity(FSPhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.cyvaza.courtship.R.id.et_login_phone)).setText("13800000916");
        login.findViewById(com.cyvaza.courtship.R.id.tv_login_code_send).performClick();
        // The backend records the code it sent for the phone, and the test types that same code
        // back.
        FsDriver.await(() -> LocalBackend.smsCode("13800000916") != null);
        ((EditText) login.findViewById(com.cyvaza.courtship.R.id.et_login_phone_code)).setText(LocalBackend.smsCode("13800000916"));
        ((android.widget.CheckBox) login.findViewById(com.cyvaza.courtship.R.id.tv_login_protocol_read)).setChecked(true);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the page takes one click per 500 ms
        login.findViewById(com.cyvaza.courtship.R.id.btn_fa_login).performClick();
        // Waits until the long token is stored. The short token is then mapped back through the
        // store to prove the session belongs to this user.
        FsDriver.await(TokenStore::hasLongToken);
        String token = TokenStore.getShortToken().getToken();
        assertEquals(me, store.byToken(token));

        // The main page is built as myTab builds it, minus its login step, since the login already
        // happened through the SMS page.
        ShadowChoreographer.setPaused(true);
        DesktopActivity page = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        page.selectTab(page.getTab(3));
        FsDriver.await(() -> FsDriver.shows(page.getWindow().getDecorView(), "Leo"));
        page.findViewById(R.id.btn_setting).performClick();
        // Each page is built from the intent the page before it started: main page, then settings,
        // then feedback.
        FSSettingActivity settings = Robolectric.buildActivity(FSSettingActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.tv_feedback).performClick();
        FSFeedBackActivity feedback = Robolectric.buildActivity(FSFeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多一些活动");
        feedback.findViewById(R.id.btn_right).performClick();
        FsDriver.await(() -> !store.feedback.isEmpty());
        // The first stored feedback entry must carry this user's uid, so it counts as theirs.
        assertEquals(me.uid, store.feedback.get(0).optString("uid"));

        // After log-out the main page must finish. The backend must then no longer know the token,
        // the local long token must be gone, and the phone login must be the page started next.
        settings.findViewById(R.id.btn_log_out).performClick();
        FsDriver.await(page::isFinishing);
        assertNull("the session stays on the server", store.byToken(token));
        assertFalse(TokenStore.hasLongToken());
        assertTrue(settings.isFinishing() && page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FSPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        // A fresh entry page checks that the login is really cleared: the first page it starts
        // must not be the main page.
        com.cyvaza.live.flowers.MainActivity entry = Robolectric.buildActivity(com.cyvaza.live.flowers.MainActivity.class).setup().get();
        assertFalse("the entry page goes back to the main page", DesktopActivity.class.getName().equals(
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName()));
    }

    /**
     * Depth-first walk that adds to out every TextView whose whole text equals text, the root
     * included, and descends through each ViewGroup's children in order. Partial matches are not
     * added.
     */
    private static void find(View view, String text, List<View> out) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) find(((android.view.ViewGroup) view).getChildAt(i), text, out);
        }
    }
}
