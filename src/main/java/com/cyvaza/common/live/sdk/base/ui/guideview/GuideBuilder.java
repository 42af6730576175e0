package com.cyvaza.common.live.sdk.base.ui.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.live.room.guide.TabItemFactory;

/**
 * Builds a guide: a dimmed layer over the page that leaves one target view clear and shows the added
 * components beside it. The one-letter names are the ones its callers use.
 */
public class GuideBuilder {

    /** Told when the guide is shown and when it goes. */
    public interface b_2 {
        void onShown();

        void onDismiss();
    }

    View target;
    int alpha = 150;
    int graphStyle;
    b_2 listener;
    final List<TabItemFactory> components = new ArrayList<>();

    /** The view the guide points at. */
    public GuideBuilder s(View target) {
        this.target = target;
        return this;
    }

    /** How dark the layer is, 0 to 255. */
    public GuideBuilder c(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The clear shape around the target: 0 a rectangle, 1 a circle. */
    public GuideBuilder i(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    public GuideBuilder p(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder a(TabItemFactory component) {
        components.add(component);
        return this;
    }

    public Guide b() {
        return new Guide(this);
    }
}
