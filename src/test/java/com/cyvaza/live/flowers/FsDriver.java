package com.cyvaza.live.flowers;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.function.Consumer;

import app.chat.storage.ConversationChat;
import app.token.TokenManager;
import app.token.TokenPresenter;
import app.token.TokenStore;
import app.token2.TokenRefreshTask;
import app.token2.TokenRequestHandler;
import backend.LocalBackend;
import backend.Store;
import chat.kit.ChatKit;
import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.chat.bean.conversation.CIM_Conversation;

/**
 * Leaves the app as the FS (flowers) pages find it after a login: the local backend runs, the account is logged in
 * (the server's tokens kept, the user the login keeps cached); after the test, all of it is put away again.
 */
public final class FsDriver {

    /** A page of the app to open a dialog or a tab on (they need an ABActivity). */
    public static class Host extends ABUniversalActivity {
        @Override
        public void onJsonData(JSONObject jsonObject) {
        }
    }

    private FsDriver() {
    }

    /**
     * Starts the local backend; its store is where the test makes its accounts. The courtship pages that earlier tests
     * and live room services (FLLiveStreamOperationService) that earlier tests left open (their receivers stay in the
     * process's one LocalBroadcastManager) stop hearing this test's broadcasts.
     */
    public static Store start() {
        try {
            java.lang.reflect.Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            receivers.setAccessible(true);
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
            for (Object receiver : new java.util.ArrayList<>(((java.util.Map<?, ?>) receivers.get(broadcasts)).keySet())) {
                String name = receiver.getClass().getName();
                if (name.startsWith("com.cyvaza.courtship.") || name.contains(".FLLiveStreamOperationService$")) {
                    broadcasts.unregisterReceiver((android.content.BroadcastReceiver) receiver);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LocalBackend.start();
        return LocalBackend.store();
    }

    /** The account logs in on the server, and the app keeps the tokens it is given, as the login pages do. */
    public static void keepTokens(Store.User me) {
        Object[] tokens = LocalBackend.store().login(me);
        TokenStore.saveShortToken((String) tokens[0], Store.SHORT_TOKEN_MS);
        TokenStore.saveLongToken((String) tokens[1], Store.LONG_TOKEN_MS);
    }

    /** keepTokens, and the user the login keeps (LoginRequests) is cached. */
    public static void logIn(Store.User me) {
        logIn(me, user -> { });
    }

    /** logIn, with what the test adds to the cached user. */
    public static void logIn(Store.User me, Consumer<UserInfo> more) {
        keepTokens(me);
        UserInfo user = new UserInfo();
        user.setUid(me.uid);
        more.accept(user);
        UserInfoCache.getInstance().save(user);
    }

    /** The token set-up of the flowers family's Application (FlowersApplication.initModules()), for tests without it. */
    public static void flowersTokenSetUp() {
        TokenPresenter presenter = new TokenRefreshTask();
        presenter.setRefreshRequired(true);
        TokenManager.getInstance().setPresenter(presenter);
        TokenManager.getInstance().registerHandler(new TokenRequestHandler("Flowers"));
    }

    /** The chat database stays open across tests: empty it, and let the next test register its own "FlowerChat". */
    public static void clearChats() {
        ConversationChat chat = ChatKit.getInstance().getChat("FlowerChat");
        if (chat != null) {
            for (Object c : chat.getDatabase().getAllConversations()) {
                chat.getDatabase().deleteConversationAndMessages(((CIM_Conversation) c).getlConvId());
            }
        }
        ChatKit.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Whether a TextView at or below view shows a text containing the given one. */
    public static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Under NATIVE graphics: draws the activity's screen (also kept as target/NAME.png) and tells whether each view's
     * area on it shows more than one colour, i.e. a word or an icon on its ground, not a blank.
     */
    public static boolean drawn(android.app.Activity page, String name, android.view.View... views) throws java.io.IOException {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View root = page.getWindow().getDecorView();
        if (root.isLayoutRequested() || root.getWidth() == 0) {
            // the screen as the next frame lays it out (the page's animations are not run meanwhile)
            android.util.DisplayMetrics screen = page.getResources().getDisplayMetrics();
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(screen.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(screen.heightPixels, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        }
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/" + name + ".png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        for (android.view.View v : views) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            for (int x = Math.max(0, at[0]); x < Math.min(shot.getWidth(), at[0] + v.getWidth()); x++) {
                for (int y = Math.max(0, at[1]); y < Math.min(shot.getHeight(), at[1] + v.getHeight()); y++) {
                    colours.add(shot.getPixel(x, y));
                }
            }
            if (colours.size() < 2) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper 20 ms at a time, while the requests' threads answer, until done holds (300 rounds at the most). */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The matching page that the 交友 tab's match button opens (after the app joins the server's match queue). */
    public static com.cyvaza.live.flowers.match.activity.FSMatchingActivity tapMatch() throws InterruptedException {
        // the tab's frames (its animations) are not drawn while the test waits
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.android.controller.ActivityController<Host> tab = org.robolectric.Robolectric.buildActivity(Host.class).setup();
        Host host = tab.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new com.cyvaza.live.flowers.dynamic.fragment.friends.DynamicFriendsMainFragment()).commitNow();
        host.findViewById(com.cyvaza.live.flowers.R.id.chat_match_iv).performClick();
        android.content.Intent open = null;
        for (int i = 0; i < 300 && open == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            open = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
            Thread.sleep(10);
        }
        // the tab's timers (its count refresh) end with it: the test follows the matching page alone, whose frames
        // (its animations) are not drawn either while the test waits (drawn lays the screen out itself)
        tab.pause().stop().destroy();
        org.junit.Assert.assertNotNull("matching page not opened: " + LocalBackend.requests(), open);
        return org.robolectric.Robolectric.buildActivity(com.cyvaza.live.flowers.match.activity.FSMatchingActivity.class,
                open).setup().get();
    }

    /** Another account's own request to the flowers API (as its phone sends it), with its login token; the answer. */
    public static JSONObject post(Store.User user, String path, String... namesAndValues) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder().add("token", (String) LocalBackend.store().login(user)[0]);
        for (int i = 0; i < namesAndValues.length; i += 2) form.add(namesAndValues[i], namesAndValues[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(LocalBackend.baseUrl() + "/hc/" + path).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** After the test: no login is left, and the backend stops. */
    public static void stop() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        TokenStore.clearAll();
        LocalBackend.stop();
    }
}
