/*
 * Embed layout holding one SVGAImageView that fills the panel. Every constructor creates that
 * view, so getSvgaImageView is non-null right after construction. onShow adds the panel to the
 * master through addEmbed only when it has no parent. onDismiss removes it through
 * removeFromMaster only when it has one, so a repeated show or dismiss is a no-op. release does
 * nothing.
 */
package syvelio.app.effect.embed.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * 目的：承载SVGA动画的嵌入式面板。
 */
public class EmbedSVGAPanel extends EmbedLayout {

    // SVGA动画视图
    private SVGAImageView svgaImageView;

    public EmbedSVGAPanel(Context context) {
        super(context);
        createSvgaImageView();
    }

    public EmbedSVGAPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        createSvgaImageView();
    }

    public EmbedSVGAPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createSvgaImageView();
    }

    @Override
    public void release() {

    }

    @Override
    public void onDismiss(EmbedMasterLayout masterLayout) {

        // 将实例从父容器中移除
        if (getParent() != null) {
            removeFromMaster();
        }
    }

    @Override
    public void onShow(EmbedMasterLayout masterLayout) {

        // masterLayout must be non-null whenever the panel has no parent, since it is used without
        // a check.
        if (getParent() == null) {
            // 添加到父容器
            masterLayout.addEmbed(EmbedSVGAPanel.this);
        }
    }

    /**
     * 创建铺满面板的SVGA动画视图
     */
    public void createSvgaImageView() {
        // Calling this again adds a second image view and replaces the field; the earlier view
        // stays in the panel.
        svgaImageView = new SVGAImageView(EmbedSVGAPanel.this.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        addView(svgaImageView, lp);
    }

    public SVGAImageView getSvgaImageView() {
        return svgaImageView;
    }
}
