/*
 * Holds the embeds of an activity as children ordered by embed level, lowest first, so higher
 * levels draw on top. Insertions go through findInsertIndex, either at once (addEmbed) or posted
 * (addEmbedWithParams), and removal is posted; posting is refused once the activity is invalid.
 * Children are cast to EmbedLayout, so only embeds may be added.
 */
package syvelio.app.effect.embed.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.ActivityUtils;

/**
 * <p>EmbedMasterLayout的布局。
 * 注意：请使用post()，而不要使用runonuithread()
 */


public class EmbedMasterLayout extends FrameLayout {

    // ==================================
    // Context
    // ==================================

    public EmbedMasterLayout(Context context) {
        super(context);
    }

    public EmbedMasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedMasterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ==================================
    // 添加EmbedLayout
    // ==================================

    public synchronized void addEmbed(EmbedLayout embed) {

        int index = findInsertIndex(embed);

        addView(embed, index);

        embed.log("\u63d2\u5165 , index = " + index);
    }


    public synchronized void addEmbedWithParams(final EmbedLayout embed, final FrameLayout.LayoutParams params) {

        // The index is computed when the runnable runs, against the children present then; the
        // lock covers only the post call.
        post(new Runnable() {
            @Override
            public void run() {
                int index = computeInsertIndex(EmbedMasterLayout.this, embed);
                addView(embed, index, params);

                embed.log("\u63d2\u5165 , index = " + index);
            }
        });

    }

    private synchronized int findInsertIndex(EmbedLayout embed) {

        int count = getChildCount();
        int index = 0;

        if (count == 0)
            return 0;

        // Scans from the top for the first child whose level is at most the new one and inserts
        // just above it. Levels [1, 3, 5] and a new 3 give index 2, after the existing 3; a new 0
        // finds no match and goes to index 0.
        for (int i = count - 1; i >= 0; i--) {

            EmbedLayout target = (EmbedLayout) getChildAt(i);

            if (embed.getEmbedLevel() >= target.getEmbedLevel()) {

                index = i + 1;
                break;
            }
        }

        return index;
    }

    public static int computeInsertIndex(EmbedMasterLayout container, EmbedLayout view) {
        return container.findInsertIndex(view);
    }

    // ==================================
    // 查找Embed
    // ==================================

    public synchronized EmbedLayout findEmbedByTag(String tag) {

        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            EmbedLayout target = (EmbedLayout) getChildAt(i);
            // getEmbedTag may assign a tag on first use; the first match from the bottom wins.
            if (target.getEmbedTag().equals(tag)) {
                return (EmbedLayout) getChildAt(i);
            }
        }

        return null;
    }

    /**
     * 判断母布局中，是否有阻塞状态的Embed存在。
     * 如果全部Embed都没有阻塞状态，则返回false。
     */
    public boolean hasBlockingEmbed() {

        if (getChildCount() <= 0) {
            return false;
        }

        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (((EmbedLayout) getChildAt(i)).isBlocking()) {
                return true;
            }
        }

        return false;
    }

    // ==================================
    // 删除EmbedLayout
    // ==================================

    public synchronized void removeEmbed(final EmbedLayout embed) {

        post(new Runnable() {
            @Override
            public void run() {
                // By the time this runs, the embed may already be detached or the master removed,
                // so both parents are checked.
                if (embed != null && embed.getParent() != null && getParent() != null) {
                    removeView(embed);

                    embed.log("\u79fb\u9664");
                }
            }
        });

    }


    // ==================================
    // 异步封装
    // ==================================

    @Override
    public boolean post(Runnable action) {

        // When the activity is invalid the action is not queued and false is returned, so the
        // insert or removal does not happen.
        if (ActivityUtils.isActivityInvalid(this)) {
            return false;
        }

        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {

        if (ActivityUtils.isActivityInvalid(this)) {
            return false;
        }

        return super.postDelayed(action, delayMillis);
    }
}
