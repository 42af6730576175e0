/*
 * Adds the gallery panel to the chat activity chain and sends selected media as image messages. It
 * clears the shared SelectionManager and installs a listener. The listener keeps the panel's
 * confirm-button count in step with the selection and refuses new picks once the configured
 * maximum is reached. Sending walks the chosen elements in order and then clears the selection. On
 * destroy, the panel is released after the rest of the teardown.
 */
package syvelio.chat.activity;

import android.widget.Toast;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.gallery.CIM_GalleryPanel;
import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.mage.media.beans.MediaElement;

import base.chat.behavior.GalleryPanelHost;
import app.media.listener.SelectionListener;
import app.media.query.SelectionManager;

import java.util.ArrayList;

public abstract class CIM_ChatGalleryPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatExpressionsPanelActivity<FieldType, ConType>
        implements GalleryPanelHost
{
    private CIM_GalleryPanel galleryPanel;

    public static CIM_GalleryPanel getGalleryPanelOf(CIM_ChatGalleryPanelActivity activity)
    {
        return activity.galleryPanel;
    }

    private void initGalleryPanel()
    {
        // Any selection left in the shared manager is cleared before this screen's listener is
        // attached.
        SelectionManager.getInstance().clear();
        SelectionManager.getInstance().setListener(new SelectionListener()
        {
            @Override
            public void onSelectionCleared()
            {
                // Listener calls are ignored when the layout has no gallery panel.
                if (!hasGalleryPanel()) return;
                getGalleryPanelOf(CIM_ChatGalleryPanelActivity.this).reload();
                // After a clear the grid is reloaded and the confirm button shows a count of 0.
                getGalleryPanelOf(CIM_ChatGalleryPanelActivity.this).updateConfirmButton(0);
            }

            @Override
            public void onSelectionChanged(MediaElement mediaElement, ArrayList<MediaElement> arrayList, boolean selected)
            {
                if (!hasGalleryPanel()) return;
                getGalleryPanelOf(CIM_ChatGalleryPanelActivity.this).updateConfirmButton(arrayList.size());
            }

            @Override
            public boolean canSelect(MediaElement mediaElement, ArrayList<MediaElement> arrayList)
            {
                // Without a panel, selection is never limited.
                if (!hasGalleryPanel()) return true;

                // Selection is refused only when the current count equals the maximum. With a
                // maximum of 9, picks are allowed at sizes 0 to 8, and the tenth pick is refused
                // with a toast.
                if (getGalleryPanelSetting().getMaxSelectCount() != arrayList.size()) return true;

                showToast(getGalleryPanelSetting().getMaxSelectMessage(), Toast.LENGTH_SHORT);
                return false;
            }

            @Override
            public boolean canDeselect(MediaElement mediaElement, ArrayList<MediaElement> arrayList)
            {
                // Deselecting is always allowed.
                return true;
            }
        });

        // The listener checks galleryPanel at call time, so it works even though the panel is
        // looked up after the listener is set.
        galleryPanel = (CIM_GalleryPanel) findViewById(R.id.panel_gallery);
        if (hasGalleryPanel())
        {
            galleryPanel.setPanelBehavior(this);
            galleryPanel.showAllElements();
        }
    }

    @Override
    public void initPanels()
    {
        super.initPanels();
        initGalleryPanel();
    }

    @Override
    public CIM_GalleryPanelSettingBase getGalleryPanelSetting()
    {
        return getChatConfig().getGalleryPanelSetting();
    }

    public CIM_GalleryPanel getGalleryPanel()
    {
        return galleryPanel;
    }

    public boolean hasGalleryPanel()
    {
        return null != galleryPanel;
    }

    public void removeGalleryPanel()
    {
        if (null != getPanelLayout() && null != galleryPanel)
            getPanelLayout().removeView(galleryPanel);
    }

    @Override
    public void sendSelectedElements(ArrayList<MediaElement> elements)
    {
        // Each element is sent separately with its own current timestamp, in list order.
        for (int i = 0; i < elements.size(); i++)
            sendImageMessage(elements.get(i).getPath(), System.currentTimeMillis());

        // The selection is cleared once all the sends have been issued.
        SelectionManager.getInstance().clear();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The panel is released after the superclass teardown, which stops playback and runs the
        // conversation save check.
        if (null != galleryPanel)
            galleryPanel.release();
    }
}
