/*
 * Starts the local backend and launches the app signed in as a woman with a complete profile. It
 * then walks several screens by tapping their texts. For each checked text it draws the whole
 * window into a bitmap and requires some pixel inside the text's box to differ in luminance by
 * more than 80 from the box's top-left pixel. NATIVE graphics mode is what makes draw produce real
 * pixels to read.
 */
package com.cyvaza.courtship;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.db.DbManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.LocalBackend;
import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "read the screens": the titles of the user pages, the profile's 举报, the live tab's empty text and the order
 * hall's tab titles and the back buttons' 返回 are drawn in a colour that stands out from what is behind them (read from the drawn screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableScreensTest {

    /**
     * Stopping the backend and closing the shared database keeps state from carrying into the next
     * test.
     */
    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    /**
     * Searches depth first and skips invisible or gone subtrees whole, so a hidden view with the
     * same text never matches; it returns the first exact match or null.
     */
    private static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Weights the 0–255 channels and ignores alpha, giving 0 for black and 255 for white; pure red
     * gives 0.299 × 255 ≈ 76.2.
     */
    private static double luminance(int c) {
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
    }

    /** The text's box on the drawn screen holds pixels far (in brightness) from the box's corner, its background. */
    private static void assertDrawn(AppDriver app, String text) {
        View root = app.front().getWindow().getDecorView();
        TextView view = shown(root, text);
        assertNotNull(text + " is not on " + app.screenText(), view);
        // The bitmap is sized to the laid-out root, so the window must have been measured before
        // this point.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The box is clipped to the screen. If it lies wholly off-screen, left ≥ right, the loops
        // do nothing, farthest stays 0 and the assertion fails.
        int left = Math.max(0, at[0]), top = Math.max(0, at[1]);
        int right = Math.min(screen.getWidth(), at[0] + view.getWidth()), bottom = Math.min(screen.getHeight(), at[1] + view.getHeight());
        // The corner pixel stands for the background, which only works while the glyphs don't
        // reach that corner.
        double background = luminance(screen.getPixel(left, top));
        double farthest = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                farthest = Math.max(farthest, Math.abs(luminance(screen.getPixel(x, y)) - background));
            }
        }
        // On the 0–255 scale, black on white gives 255 and passes. Mid grey (128) on white gives
        // 127 and passes. Light grey (200) on white gives 55 and fails.
        assertTrue(text + " can't be read (" + farthest + ")", farthest > 80);
    }

    @Test
    public void titlesAndTextsStandOut() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        // Jack is a second account whose profile page is opened at the end.
        Store.User jack = AppDriver.user(store, "13800000502", "Jack", 1);
        // launchAs lets the app run for 5 s, so the main screen's first tab is showing when the
        // empty text is checked.
        AppDriver app = AppDriver.launchAs(AppDriver.user(store, "13800000501", "Lily", 2));
        assertDrawn(app, "暂时没有内容哦～");
        app.tap("匹配");
        assertDrawn(app, "抢聊");
        // Each tap runs the clock for one second, so the next screen has been started and set up
        // before the next tap or check.
        app.tap("我的").tap("设置");
        assertDrawn(app, "设置");
        assertDrawn(app, "返回");
        // back destroys the settings page and resumes the 我的 screen beneath it, where 我的认证 is
        // tapped.
        app.back().tap("我的认证");
        assertDrawn(app, "我的认证");
        app.back();
        // Starting the activity from the front activity puts the intent in its shadow's started
        // list, where runFor picks it up and builds the page.
        app.front().startActivity(new Intent().setClassName(app.front(), "com.cyvaza.courtship.user.activity.OthersInfoActivity")
                .putExtra("userId", jack.uid));
        app.runFor(2);
        assertDrawn(app, "个人资料");
        assertDrawn(app, "举报");
    }
}
