package app.widget.guide.model;

import android.view.View;

/**
 * Options of one highlighted region of a guide: what a tap on the region does, and whether the
 * region's place is read again from its view each time the guide is drawn.
 */
public class HighLightOptions {

    private View.OnClickListener onClickListener;

    private boolean fetchLocationEveryTime;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public HighLightOptions setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public boolean isFetchLocationEveryTime() {
        return fetchLocationEveryTime;
    }

    public HighLightOptions setFetchLocationEveryTime(boolean fetchLocationEveryTime) {
        this.fetchLocationEveryTime = fetchLocationEveryTime;
        return this;
    }
}
