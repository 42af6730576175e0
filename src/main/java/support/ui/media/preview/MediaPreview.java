/*
 * Chained setters collect the preview's options, and show() turns them into intent extras for
 * MediaPreviewActivity. When a listener is set, show() first registers a local broadcast receiver,
 * so that events the preview sends reach the PickerCallback. The receiver maps each event code to
 * one callback method and unregisters itself on the finish event. The start position is the
 * element's index in the ElementPicker singleton.
 */
package support.ui.media.preview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media.picker.ElementPicker;
import support.ui.media.preview.listener.PickerCallback;
import syvelio.framework.view.media.MediaPreviewActivity;
import syvelio.mage.media.beans.MediaElement;

/**
 * Opens the media preview (MediaPreviewActivity) at one element of the picker's grid and hands
 * its events (page shown, confirm, close) to a PickerCallback.
 */
public class MediaPreview
{
    /**
     * Used only to look up the start index when show() runs, so it should be in the picker's list
     * by then.
     */
    private final MediaElement element;
    private String positiveText = "";
    private String negativeText = "";
    private boolean showCheckbox;
    private boolean showHeader = true;
    private boolean showNumber = true;
    private boolean enableSelect = true;
    private boolean showIndicator = true;
    private boolean selected;
    private PickerCallback listener;

    private MediaPreview(MediaElement element)
    {
        this.element = element;
    }

    public static MediaPreview from(MediaElement element)
    {
        return new MediaPreview(element);
    }

    public MediaPreview setPositiveText(String text) { positiveText = text; return this; }

    public MediaPreview setNegativeText(String text) { negativeText = text; return this; }

    public MediaPreview setShowCheckbox(boolean show) { showCheckbox = show; return this; }

    public MediaPreview setShowHeader(boolean show) { showHeader = show; return this; }

    public MediaPreview setShowNumber(boolean show) { showNumber = show; return this; }

    public MediaPreview setEnableSelect(boolean enable) { enableSelect = enable; return this; }

    public MediaPreview setShowIndicator(boolean show) { showIndicator = show; return this; }

    /** true: preview only the selected elements; false: the whole grid, from this element on. */
    public MediaPreview setSelected(boolean selected) { this.selected = selected; return this; }

    public MediaPreview setListener(PickerCallback listener) { this.listener = listener; return this; }

    public void show(Activity activity)
    {
        // The receiver captures this same manager instance, which lets it unregister itself later.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        if (listener != null)
        {
            // A final local copy pins the callback set at show time, so a later setListener call
            // does not reach an already open preview.
            final PickerCallback callback = listener;
            manager.registerReceiver(new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    int event = intent.getIntExtra(MediaPreviewActivity.EXTRA_EVENT, -1);
                    if (event == MediaPreviewActivity.EVENT_PAGE_CHANGED)
                    {
                        // A broadcast without an index reports page 0.
                        callback.onPageSelected(intent.getIntExtra(MediaPreviewActivity.EXTRA_INDEX, 0));
                    }
                    else if (event == MediaPreviewActivity.EVENT_FUNCTION)
                    {
                        callback.onSelected();
                    }
                    else if (event == MediaPreviewActivity.EVENT_DONE)
                    {
                        callback.onConfirm();
                    }
                    else if (event == MediaPreviewActivity.EVENT_FINISH)
                    {
                        // The receiver unregisters before onDismiss runs, so it is removed even if
                        // the callback throws. Each call to show() registers a new receiver, and
                        // only the finish event removes it.
                        manager.unregisterReceiver(this);
                        callback.onDismiss();
                    }
                }
            }, new IntentFilter(MediaPreviewActivity.ACTION));
        }
        // The receiver is registered before the activity starts, so the preview's first page event
        // can already reach it.
        Intent intent = new Intent(activity, MediaPreviewActivity.class);
        intent.putExtra(MediaPreviewActivity.EXTRA_ONLY_SHOW_SELECTED, selected);
        // A negative index is raised to 0. For example, indexOf returning -1 makes the preview
        // open at position 0.
        intent.putExtra(MediaPreviewActivity.EXTRA_ELEMENT_INDEX, Math.max(0, ElementPicker.getInstance().indexOf(element)));
        intent.putExtra(MediaPreviewActivity.EXTRA_DONE_BTN_TEXT, positiveText);
        intent.putExtra(MediaPreviewActivity.EXTRA_FUNCTION_TEXT, negativeText);
        intent.putExtra(MediaPreviewActivity.EXTRA_FUNCTION_ENABLE, showCheckbox);
        intent.putExtra(MediaPreviewActivity.EXTRA_FUNCTION_BTN_TEXT, showNumber);
        activity.startActivity(intent);
    }
}
