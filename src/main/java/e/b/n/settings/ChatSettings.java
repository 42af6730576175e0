/*
 * Root builder for a chat screen's settings. Each sub-builder field is created once, right after
 * super(context) returns, with this object as its parent, and every getter hands back that same
 * instance. The ChatPanelSettings-named overrides near the end return the same objects as the
 * specific getters, such as getTextStyle with getTriggerBarSettings and getTheme with
 * getItemSettings. A change made through either name is therefore seen through both.
 */
package e.b.n.settings;

import android.content.Context;

import app.chat.ui.builder.ChatPanelBuilder;
import app.chat.ui.builder.ChatPanelSettings;

public class ChatSettings extends ChatPanelSettings<ChatSettings> {

    // 按钮Trigger的样式
    private TriggerStyleSettings triggerStyleSettings = new TriggerStyleSettings(this);

    // 文本设置
    private TextSettings textSettings = new TextSettings(this);

    // 基础设置
    private ChatPanelBuilder baseSettings = new ChatPanelBuilder(this);

    // 输入栏及 Trigger 栏的设置
    private TriggerBarSettings triggerBarSettings = new TriggerBarSettings(this);

    // 开关设置
    private SwitchSettings switchSettings = new SwitchSettings(this);

    // 图库面板设置
    private GallerySettings gallerySettings = new GallerySettings(this);

    // 额外设置
    private ExtraSettings extraSettings = new ExtraSettings(this);

    // 列表项设置
    private ItemSettings itemSettings = new ItemSettings(this);

    // 录音按钮设置
    private RecordButtonSettings recordButtonSettings = new RecordButtonSettings(this);

    /** The voice panel uses the hold-to-record button; its look is set on what this returns. */
    public RecordButtonSettings useRecordButton() {
        return recordButtonSettings;
    }

    public ChatSettings(Context context) {
        super(context);
    }

    /**
     * 获取输入栏及 Trigger 栏的设置
     */
    @Override
    public TriggerBarSettings getTriggerBarSettings() {
        return triggerBarSettings;
    }


    /**
     * 获取基础设置
     */
    @Override
    public ChatPanelBuilder getBaseSettings() {
        return baseSettings;
    }

    /**
     * 获取文本设置
     */
    @Override
    public TextSettings getMenu() {
        // Returns the TextSettings builder under the inherited getMenu name.
        return textSettings;
    }

    /**
     * 获取列表项设置
     */
    @Override
    public ItemSettings getItemSettings() {
        return itemSettings;
    }


    /**
     * 获取开关设置
     */
    public SwitchSettings getSwitchSettings() {
        return switchSettings;
    }

    @Override
    public GallerySettings getGallerySettings() {
        return gallerySettings;
    }

    @Override
    public ExtraSettings getExtraSettings() {
        return extraSettings;
    }

    /**
     * 获取 Trigger 样式设置
     */
    public TriggerStyleSettings getTriggerStyleSettings() {
        return triggerStyleSettings;
    }

    // The sub-builders under the names of ChatPanelSettings.

    @Override
    public ItemSettings getTheme() {
        // Same ItemSettings instance as getItemSettings.
        return itemSettings;
    }

    @Override
    public GallerySettings getGallery() {
        return gallerySettings;
    }

    @Override
    public TriggerBarSettings getTextStyle() {
        // Same object as getTriggerBarSettings, the one ChatInputHolder reads when it styles the
        // input bar.
        return triggerBarSettings;
    }

    @Override
    public ChatPanelBuilder getViewHolder() {
        // Same ChatPanelBuilder instance as getBaseSettings.
        return baseSettings;
    }

    @Override
    public ExtraSettings getMenuBuilder() {
        return extraSettings;
    }
}
