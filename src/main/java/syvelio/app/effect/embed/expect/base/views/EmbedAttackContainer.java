/*
 * Base for a full-size transparent overlay that shows an attack effect, holding the attacker
 * views, a snapshot bitmap of the attacker and a bound skill. Skills call prepare, which hands the
 * attacker and victims to the subclass's playAttack, then play, which shows the layout. onShow
 * attaches the container to the master layout at match-parent size and posts startAttack. release
 * frees the snapshot, resets and drops the attacker views and the skill, and removes all children;
 * the attacker list's getter recreates it on demand, so it is usable again afterwards.
 */
package syvelio.app.effect.embed.expect.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;

import app.core.log.Logger2;

import embed.effect.skill.EmbedSkill;

import java.util.ArrayList;

public abstract class EmbedAttackContainer extends EmbedLayout {

    /**
     * Set as the view tag in every constructor, so the container can be looked up by this tag.
     */
    public static final String TAG2 = "EmbedAttackContainer";

    /**
     * 是否全屏展示
     */
    private boolean worldAttack = false;

    /**
     * 攻击者的View和位置
     */
    private ArrayList<EmbedAttackView> attackerViews;

    /**
     * 攻击者的快照
     */
    private Bitmap attackerBitmap;

    /**
     * 是否从View对象里面生成截图
     */
    private boolean snapshotFromViewEnable = true;

    /**
     * 绑定的技能
     */
    private EmbedSkill skillObject;

    /**
     * 时间间隔
     */
    private long interval = 0;

    /**
     * 播放攻击动画
     */
    public abstract void startAttack();

    /**
     * 设置攻击者和受害者
     */
    public abstract void playAttack(View attacker, ArrayList<View> victims, ArrayList<View> otherVictims);

    /**
     * The names the skills call: prepare lays out the attacker and victims (playAttack), play
     * shows the container, which starts the attack once it is attached.
     */
    public void prepare(View attacker, ArrayList<View> victims, ArrayList<View> otherVictims) {
        playAttack(attacker, victims, otherVictims);
    }

    public void play() {
        show();
    }

    public EmbedAttackContainer(Context context) {
        super(context);
        this.setTag(TAG2);
    }

    public EmbedAttackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTag(TAG2);
    }

    public EmbedAttackContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTag(TAG2);
    }

    @Override
    public void onDismiss(EmbedMasterLayout masterLayout) {

        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(EmbedAttackContainer.this);
        }

    }

    @Override
    public void onShow(final EmbedMasterLayout masterLayout) {

        // A view can have only one parent, and ViewGroup.addView throws if it already has one, so
        // a container shown again is detached first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(EmbedAttackContainer.this);
        }

        // 把容器设置为透明
        setBackgroundColor(Color.TRANSPARENT);

        // 设置参数
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // With an embed level above 0, the container is added through addEmbedWithParams and
        // startAttack waits 32 ms. Otherwise it is added directly, and startAttack runs in a
        // message posted with 0 delay.
        long delay = 0;
        if (this.getEmbedLevel() > 0) {
            masterLayout.addEmbedWithParams(this, params);
            delay = 32;
        } else {
            masterLayout.addView(this, params);
        }

        // 应用动画
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAttack();
            }
        }, delay);
    }

    @Override
    public void release() {

        // 释放快照
        recycleBitmap();

        // 释放攻击者样本
        if (attackerViews != null
                && attackerViews.size() > 0) {

            // Each non-null attacker view is reset before the list is cleared and set to null.
            for (int i = 0; i < attackerViews.size(); i++) {
                EmbedAttackView attackView = attackerViews.get(i);
                if (attackView != null) {
                    attackView.reset();
                }
            }

            attackerViews.clear();
            attackerViews = null;
        }

        // 释放技能对象
        if (skillObject != null)
            skillObject = null;

        if (getChildCount() > 0)
            removeAllViews();
    }

    @Override
    public void log(String message) {
        Logger2.log("EmbedLayout", "Exp Shot : " + message);
    }

    /* --------------------------------------------------

    功能方法


    -------------------------------------------------- */

    /**
     * 获取View在屏幕上的可见范围
     */
    public Rect getViewRect(View view) {
        // Coordinates are global, clipped to the visible part of the view; the boolean result of
        // getGlobalVisibleRect is not passed on to the caller.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * 回收快照
     */
    public void recycleBitmap() {
        // The field is set to null only when this call does the recycling; a bitmap already
        // recycled elsewhere stays referenced.
        if (attackerBitmap != null
                && !attackerBitmap.isRecycled()) {

            attackerBitmap.recycle();
            attackerBitmap = null;
        }
    }

    /* --------------------------------------------------

    getter 和 setter


    -------------------------------------------------- */
    public Bitmap getAttackerBitmap() {
        return attackerBitmap;
    }

    public void setAttackerBitmap(Bitmap attackerBitmap) {
        this.attackerBitmap = attackerBitmap;
    }

    public ArrayList<EmbedAttackView> getAttackerViews() {

        // Lazy creation means this never returns null, and addAttackerView works even after
        // release has set the field to null.
        if (attackerViews == null) {
            attackerViews = new ArrayList<>();
        }

        return attackerViews;
    }

    public void setAttackerViews(ArrayList<EmbedAttackView> attackerViews) {
        this.attackerViews = attackerViews;
    }

    public void addAttackerView(EmbedAttackView embedAttackView) {
        getAttackerViews().add(embedAttackView);
    }

    /**
     * 获取攻击者的个数
     */
    public int getAttackerSize() {
        return this.getAttackerViews().size();
    }

    public EmbedAttackView getAttackerView(int position) {
        // Throws IndexOutOfBoundsException unless position is from 0 to getAttackerSize() - 1.
        return this.getAttackerViews().get(position);
    }

    public EmbedSkill getSkillObject() {
        return skillObject;
    }

    public void setSkillObject(EmbedSkill skillObject) {
        this.skillObject = skillObject;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSnapshotFromViewEnable(boolean snapshotFromViewEnable) {
        this.snapshotFromViewEnable = snapshotFromViewEnable;
    }

    public boolean isSnapshotFromViewEnable() {
        return snapshotFromViewEnable;
    }

    public boolean isWorldAttack() {
        return worldAttack;
    }

    /**
     * When true, the substitute container's playAttack accepts a null attacker and skips clearing
     * the attacker views, snapshotting and victim layout.
     */
    public void setWorldAttack(boolean worldAttack) {
        this.worldAttack = worldAttack;
    }

}
