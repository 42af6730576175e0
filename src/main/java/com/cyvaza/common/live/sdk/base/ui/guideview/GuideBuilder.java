package com.cyvaza.common.live.sdk.base.ui.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.live.room.guide.TabItemFactory;

/**
 * Builds a guide: a dimmed layer over the page that leaves one target view clear and shows the added
 * components beside it.
 */
public class GuideBuilder {

    /** Told when the guide is shown and when it goes. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View target;
    int alpha = 150;
    int graphStyle;
    OnVisibilityChangedListener listener;
    final List<TabItemFactory> components = new ArrayList<>();

    /** The view the guide points at. */
    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** How dark the layer is, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The clear shape around the target: 0 a rectangle, 1 a circle. */
    public GuideBuilder setHighTargetGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(TabItemFactory component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
