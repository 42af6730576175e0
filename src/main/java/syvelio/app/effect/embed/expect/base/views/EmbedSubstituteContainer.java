/*
 * Implements playAttack for attacks drawn with substitute views. It checks the inputs, clears the
 * view lists, snapshots the attacker, then lets the subclass lay out each other victim and each
 * victim through abstract callbacks. addSubstituteView and addOtherSubstituteView fill the two
 * victim lists, which can be read back by position. release runs the parent's cleanup first, then
 * releases and drops both victim lists, which the getters recreate on demand.
 */
package syvelio.app.effect.embed.expect.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

import app.util.DeviceUtil;

import java.util.ArrayList;

public abstract class EmbedSubstituteContainer<T extends EmbedAttackView> extends EmbedAttackContainer {

    /**
     * 被攻击者的View和位置
     */
    private ArrayList<EmbedVictimView> substituteViews;
    /**
     * Views passed in as otherVictims are kept apart from the main victim list, with their own
     * add, size and get methods.
     */
    private ArrayList<EmbedVictimView> otherSubstituteViews;

    /**
     * 是否反转造型
     */
    private boolean inflateReverse = false;

    public EmbedSubstituteContainer(Context context) {
        super(context);
    }

    public EmbedSubstituteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedSubstituteContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {

        super.release();

        // 释放被攻击者样本
        if (substituteViews != null) {

            // Null entries are skipped, and each non-null victim view is released before the list
            // is cleared and set to null.
            for (int i=0; i < substituteViews.size(); i++) {
                EmbedVictimView victimView = substituteViews.get(i);
                if (victimView != null) {
                    victimView.release();
                }
            }

            substituteViews.clear();
            substituteViews = null;
        }

        if (otherSubstituteViews != null) {

            for (int i=0; i < otherSubstituteViews.size(); i++) {
                EmbedVictimView victimView = otherSubstituteViews.get(i);
                if (victimView != null) {
                    victimView.release();
                }
            }

            otherSubstituteViews.clear();
            otherSubstituteViews = null;
        }

    }

    /* --------------------------------------------------

    重载父类方法


    --------------------------------------------------*/

    @Override
    public void playAttack(View attacker, ArrayList<View> victims, ArrayList<View> otherVictims) {

        // 清空容器内的View
        this.removeAllViews();

        // Both guards return before any list is cleared, so an aborted call keeps the previous
        // attacker and substitute lists, although the children were already removed above.
        if (!isWorldAttack() && attacker == null) {
            log("袭击者为空，取消展示");
            return;
        }

        if (victims == null || victims.size() == 0) {
            log("受害者个数为0，取消展示");
            return;
        }

        // 初始化攻击者View集合
        if (!isWorldAttack())
            this.getAttackerViews().clear();

        // 初始化受害者View集合
        this.getSubstituteViews().clear();
        this.getOtherSubstituteViews().clear();

        // Snapshotting depends on a single attacker, so world attacks skip it. The previous
        // snapshot is recycled first; when snapshotting from the view is disabled, no new bitmap
        // is set.
        if (!isWorldAttack()) {
            // 截图
            recycleBitmap();
            if (isSnapshotFromViewEnable()) {
                Bitmap sourceBitmap = DeviceUtil.captureView(attacker);
                // 如果绘制图片失败，则直接返回
                if (sourceBitmap == null) {
                    // This abort happens after the lists were cleared, so the container is left
                    // with no children and empty lists.
                    log("袭击者View截图失败, 取消展示");
                    return;
                }

                // 设置绘图
                setAttackerBitmap(sourceBitmap);
            }
        }

        // 定位，并设置受害者
        if (otherVictims != null && otherVictims.size() > 0) {
            // Other victims are laid out before the main victims. Like the substitute list, the
            // other-substitute list was cleared above.
            for (int i = 0; i < otherVictims.size(); i++) {
                layoutOtherVictim(otherVictims.get(i));
            }
        }

        // Example: three victims call layoutVictim with index 0, 1 and 2, each with total 3. In a
        // world attack no layout is done, but onVictimAdded still runs for each victim in the same
        // order.
        for (int i = 0; i < victims.size(); i++) {

            if (!isWorldAttack()) {
                // 更新受害者的值
                layoutVictim(attacker, victims.get(i), i, victims.size());
            }

            onVictimAdded(victims.get(i));
        }
    }

    /* --------------------------------------------------

    抽象方法


    --------------------------------------------------*/

    /**
     * 重新定位交换View的位置
     */
    public abstract void layoutVictim(View attacker, View victim, int index, int total);

    /**
     * 添加其他被攻击者
     */
    public abstract void layoutOtherVictim(View subsytituteView);

    /**
     * 受击者个数发生改变时，被触发的回调方法
     */
    public abstract void onVictimAdded(View victim);

    /* --------------------------------------------------

    getter 和 setter


    -------------------------------------------------- */

    public int getSubstituteSize() {
        return this.getSubstituteViews().size();
    }

    public int getOtherSubstituteSize() {
        return this.getOtherSubstituteViews().size();
    }

    public EmbedVictimView getSubstituteView(int position) {
        // Throws IndexOutOfBoundsException unless position is from 0 to getSubstituteSize() - 1.
        return this.getSubstituteViews().get(position);
    }

    public EmbedVictimView getOtherSubstituteView(int position) {
        return this.getOtherSubstituteViews().get(position);
    }

    public void addSubstituteView(EmbedVictimView substituteView) {
        this.getSubstituteViews().add(substituteView);
    }

    public void addOtherSubstituteView(EmbedVictimView others) {
        this.getOtherSubstituteViews().add(others);
    }

    /**
     * 获取即将展示的View样本（镜像的View）
     */
    public ArrayList<EmbedVictimView> getSubstituteViews() {

        // Lazy creation means the list is never null here and is rebuilt after release sets it to
        // null.
        if (substituteViews == null) {
            substituteViews = new ArrayList<>();
        }

        return substituteViews;
    }

    /**
     * 获取其他受害者
     */
    public ArrayList<EmbedVictimView> getOtherSubstituteViews() {

        if (otherSubstituteViews == null) {
            otherSubstituteViews = new ArrayList<>();
        }
        return otherSubstituteViews;
    }

    public boolean isInflateReverse() {
        return inflateReverse;
    }

    public void setInflateReverse(boolean inflateReverse) {
        this.inflateReverse = inflateReverse;
    }

}
