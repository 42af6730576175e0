package syvelio.chat.activity;

import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * Adds the keyboard/panel switch layout. getPanelLayout returns null until initPanels has run.
 */
public abstract class CIM_ChatPanelBaseActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_DownloadActivity<FieldType, ConType> {

    private KPSwitchPanelFrameLayout panelLayout;

    public KPSwitchPanelFrameLayout getPanelLayout() {
        return panelLayout;
    }

    @Override
    public void initPanels() {

        super.initPanels();

        panelLayout = findViewById(R.id.panel_layout);

    }


}
