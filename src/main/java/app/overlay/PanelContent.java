package app.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** What an OverlayPanel shows: a body with an optional header and footer. */
public interface PanelContent {

    /** Builds the content view (header, body, footer) inside the given parent. */
    View createContent(LayoutInflater inflater, ViewGroup parent);

    void setHeader(View header);

    void setFooter(View footer);

    View getHeaderView();

    View getFooterView();

    View getBodyView();

    /** Keys (the back key) reach the panel through the content view. */
    void setOnKeyListener(View.OnKeyListener listener);
}
