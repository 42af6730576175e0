package support.ui.media.preview.listener;

/**
 * Events of the preview (MediaPreview): a page was shown, the shown element was selected,
 * the preview was confirmed, the preview was closed. Pages override what they need.
 */
public class PickerCallback
{
    public void onPageSelected(int index)
    {
    }

    public void onSelected()
    {
    }

    public void onConfirm()
    {
    }

    public void onDismiss()
    {
    }
}
