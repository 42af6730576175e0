/*
 * Builds the view tree for adapter-backed panel content: a white vertical LinearLayout holding an
 * optional header, the list or grid a subclass supplies, and an optional footer. Adapter, header,
 * footer and callback may be set before or after createContent. Before it, they are only kept in
 * fields and applied when the tree is built; after it, they go straight to the live views.
 */
package app.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** Header, an adapter view body and footer stacked vertically; item taps go to the callback. */
abstract class BaseAdapterContent implements AdapterContent {

    private View header;
    private View footer;
    /**
     * Null until createContent runs; the setters test it, or root, to know whether the views exist
     * yet.
     */
    private AbsListView body;
    private LinearLayout root;
    private BaseAdapter adapter;
    private OnItemClickCallback callback;

    /** The list or grid that shows the items. */
    protected abstract AbsListView createBody(LayoutInflater inflater);

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup parent) {
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Focusable in touch mode so the root can take focus and receive the key events for a
        // listener set through setOnKeyListener.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        body = createBody(inflater);
        if (adapter != null) {
            body.setAdapter(adapter);
        }
        body.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // The callback is read at tap time, so one set after the content was created still
                // receives taps; the item is whatever the adapter returns for that position.
                if (callback != null) {
                    callback.onItemClick(parentView.getItemAtPosition(position), view, position);
                }
            }
        });
        if (header != null) {
            root.addView(header);
        }
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (footer != null) {
            root.addView(footer);
        }
        return root;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (body != null) {
            body.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setHeader(View header) {
        if (root != null && this.header != null) {
            root.removeView(this.header);
        }
        this.header = header;
        if (root != null && header != null) {
            // Inserting at index 0 keeps a replacement header above the body; a footer is appended
            // instead, so it stays last.
            root.addView(header, 0);
        }
    }

    @Override
    public void setFooter(View footer) {
        if (root != null && this.footer != null) {
            root.removeView(this.footer);
        }
        this.footer = footer;
        if (root != null && footer != null) {
            root.addView(footer);
        }
    }

    @Override
    public View getHeaderView() {
        return header;
    }

    @Override
    public View getFooterView() {
        return footer;
    }

    @Override
    public View getBodyView() {
        return body;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        // Before createContent the listener is dropped rather than stored, so this must be called
        // after the tree exists.
        if (root != null) {
            root.setOnKeyListener(listener);
        }
    }
}
