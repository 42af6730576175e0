package com.cyvaza.courtship;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone does: the launcher activity of the manifest, with the real Application, then each activity
 * that the one in front starts, while the clock goes on.
 */
public final class AppDriver {

    private ActivityController<? extends Activity> front;

    /** The activities below the one in front, the last started first. */
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> behind = new java.util.ArrayDeque<>();

    /** The person allows what the manifest asks for, as when tapping "allow" on each permission prompt. */
    public AppDriver grantManifestPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        return this;
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public AppDriver launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent);
        return this;
    }

    /** Lets the clock run for the given seconds, following each activity that is started meanwhile. */
    public AppDriver runFor(int seconds) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && front != null) {
                next = shadowOf(front.get()).getNextStartedActivity();
            }
            if (next != null) {
                start(next);
            }
        }
        return this;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            Application app = RuntimeEnvironment.getApplication();
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (front != null) {
            behind.push(front);
        }
        front = Robolectric.buildActivity(cls, intent).setup();
    }

    /** Leaves the activity in front (as it finishing or the back key does) and resumes the one below it. */
    public AppDriver back() {
        front.pause().stop().destroy();
        front = behind.pop();
        front.pause().resume();
        return this;
    }

    /** Taps what shows the given text on the screen in front (the text's view, or the clickable group holding it),
     *  then lets the clock run for a second. */
    public AppDriver tap(String text) throws ClassNotFoundException {
        View shown = find(front().getWindow().getDecorView(), text);
        if (shown == null) {
            throw new AssertionError("nothing shows " + text + " on\n" + screenText());
        }
        while (!shown.isClickable() && shown.getParent() instanceof View) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
        return runFor(1);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity in front. */
    public Activity front() {
        return front == null ? null : front.get();
    }

    /** The texts on screen: one line a view that shows something, indented by depth. */
    public String screenText() {
        return screenText(front());
    }

    /** The texts the given activity shows, as screenText(): a shown text t stands in it as ": t\n". */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        if (activity != null) {
            out.append(activity.getClass().getName()).append('\n');
            describe(activity.getWindow().getDecorView(), 1, out);
        }
        return out.toString();
    }

    /** Logs the user in on the local backend and keeps them as the app's user, as the login page does (sex may be
     *  null); gives the session's tokens (short, long). */
    public static Object[] signIn(Store.User user, String sex) {
        Object[] tokens = LocalBackend.store().login(user);
        UserInfoBean me = new UserInfoBean();
        me.setUid(user.uid);
        me.setSex(sex);
        me.setUserStatus(user.userStatus);
        me.setShortToken((String) tokens[0]);
        me.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(me);
        // the framework's token store too, as LoginHelper.saveLoginUser does
        syvelio.mage.token.TokenStore.saveShortToken((String) tokens[0], Store.SHORT_TOKEN_MS);
        syvelio.mage.token.TokenStore.saveLongToken((String) tokens[1], Store.LONG_TOKEN_MS);
        return tokens;
    }

    /** Logs the user in as the login page leaves a user with a complete profile, starts the app from the launcher and
     *  lets it reach the main screen. */
    public static AppDriver launchAs(Store.User user) throws Exception {
        int sex = user.profile.optInt("sex");
        signIn(user, sex == 1 ? "m" : sex == 2 ? "f" : null);
        UserInfoBean me = UserInfoDao.getInstance().getUserInfo();
        me.setUserStatus(2);
        me.setNickname(user.profile.optString("nickname"));
        UserInfoDao.getInstance().saveUserInfo(me);
        return new AppDriver().grantManifestPermissions().launch().runFor(5);
    }

    /** A request of another phone (another account, or this one elsewhere) to the local backend, e.g. path
     *  "/cs/hnlive/chat/send" with a form "token=...&toUid=..."; gives the HTTP status. */
    public static int otherPhone(String path, String form) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LocalBackend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    /** How many requests a page's own server (another address on this machine) receives (waiting as await does) when send is
     *  given its upload address. */
    public static int requestsToAPageServer(java.util.function.Consumer<String> send) throws IOException, InterruptedException {
        java.util.concurrent.atomic.AtomicInteger received = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            send.accept("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            await(() -> received.get() > 0);
            return received.get();
        } finally {
            server.stop(0);
        }
    }

    /** The user answers the album pick that page started with a picture of their own (album.png); it is returned. */
    public static File pickFromAlbum(Activity page) throws IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(page.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        return picture;
    }

    /** Runs the main looper, while the requests' threads answer, until done holds (5 s at the most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** A complete account on the local backend with the given nickname and sex (1 man, 2 woman). */
    public static Store.User user(Store store, String phone, String nickname, int sex) throws Exception {
        Store.User u = store.accountFor(phone);
        u.userStatus = 2;
        u.profile.put("nickname", nickname).put("sex", sex);
        return u;
    }

    /** Adds the text of each shown TextView below view, in order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first view of the given type below view (depth first), or null. */
    public static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The innermost clickable group below view that holds a TextView showing text (a list row or card), or null. */
    public static View clickableWith(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            if (view.hasOnClickListeners()) {
                List<String> inside = new java.util.ArrayList<>();
                texts(view, inside);
                if (inside.contains(text)) return view;
            }
        }
        return null;
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Writes what is on screen as a PNG. */
    public void screenshot(File file) throws IOException {
        View root = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
