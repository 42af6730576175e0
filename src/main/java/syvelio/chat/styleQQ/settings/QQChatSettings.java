/*
 * Gathers the QQ-style chat page's settings into one object with eight groups. Each group is made
 * once in a field initialiser with this object as its owner, so a page can chain group setters and
 * step back with done(), as in
 * getAudioSettings().setMaxDuration(30000).done().getInputSettings().setHint(...). Many group
 * setters keep nothing of their own: they write through to the superclass's settings objects
 * (getAudioConfig, getTriggerStyleSettings, getTriggerBarSettings, getExtraSettings,
 * getExpressionSetting, getTimeConfig), and the matching getters read from those same objects.
 * Other values, such as the album limits, the notice and timer flags and the input bar's sizes,
 * live only in the group's own fields.
 */
package syvelio.chat.styleQQ.settings;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import syvelio.chat.setting.FileSettings;
import syvelio.framework.adapter.template.ViewTypeProvider;

import app.chat.trigger.Trigger;
import app.chat.ui.builder.BuilderBase;
import app.chat.ui.builder.ChatPanelBuilder;
import app.chat.ui.model.MenuItem2;
import e.b.n.settings.ChatSettings;

import java.util.ArrayList;

/**
 * The settings of the QQ-style chat page (CIM_QQTemplate): the chat settings (ChatSettings: trigger bar,
 * panels, message list ...), the navigation bar's colour and style (-1: left as the theme has it), where the
 * chat's files go, and the groups a page sets them up by (audio, record button, input bar, message list,
 * notices, album, tools panel, emoji panel). Each group's done() goes back to these settings. What the CIM
 * panels read is written through to the chat settings they read it from: the voice limits (getAudioConfig),
 * the record button's colours and icons (getTriggerStyleSettings), the input bar's hint and triggers
 * (getTriggerBarSettings), the message holders, view types and time format (the message list settings,
 * getTimeConfig), the tools (getExtraSettings) and the emoji panel's colours (getExpressionSetting).
 */
public class QQChatSettings extends ChatSettings
{
    /**
     * Stored as passed, with no check, so setNavigationBarColor(-1) puts back the unset value.
     */
    @ColorInt
    private int navigationBarColor = -1;

    private int navigationBarStyle = 0;

    /**
     * Created in the constructor because it needs the Context. FileSettings keeps the application
     * context when the given context has one, and otherwise the given context itself.
     */
    private final FileSettings fileSettings;

    /**
     * Each group is built once for the life of these settings, so every call to its getter returns
     * the same group and values set through it are kept.
     */
    private final AudioSettings audioSettings = new AudioSettings(this);
    private final RecordButtonSettings recordButtonSettings = new RecordButtonSettings(this);
    private final InputSettings inputSettings = new InputSettings(this);
    private final MessageListSettings messageListSettings = new MessageListSettings(this);
    private final NoticeSettings noticeSettings = new NoticeSettings(this);
    private final AlbumSettings albumSettings = new AlbumSettings(this);
    private final ToolsPanelSettings toolsPanelSettings = new ToolsPanelSettings(this);
    private final EmojiPanelSettings emojiPanelSettings = new EmojiPanelSettings(this);

    public QQChatSettings(Context context)
    {
        // The superclass constructor runs before the group fields above are initialised. An
        // overridden getter such as getMessageListSettings, if called from it, would still return
        // null. fileSettings is assigned last of all.
        super(context);
        fileSettings = new FileSettings(context);
    }

    public int getNavigationBarColor()
    {
        return navigationBarColor;
    }

    public QQChatSettings setNavigationBarColor(@ColorInt int navigationBarColor)
    {
        this.navigationBarColor = navigationBarColor;
        return this;
    }

    /** See lib.common.util.ActivityUtil's NAVIGATION_BAR_STYLE_ values. */
    public int getNavigationBarStyle()
    {
        return navigationBarStyle;
    }

    public QQChatSettings setNavigationBarStyle(int navigationBarStyle)
    {
        this.navigationBarStyle = navigationBarStyle;
        return this;
    }

    public FileSettings getFileSettings()
    {
        return fileSettings;
    }

    public AudioSettings getAudioSettings()
    {
        return audioSettings;
    }

    public RecordButtonSettings getRecordButtonSettings()
    {
        return recordButtonSettings;
    }

    public InputSettings getInputSettings()
    {
        return inputSettings;
    }

    @Override
    public MessageListSettings getMessageListSettings()
    {
        return messageListSettings;
    }

    /**
     * getBaseSettings and getViewHolder return the same MessageListSettings as
     * getMessageListSettings, narrowed to that type. The holders, view type provider and time
     * format set through that group are therefore what the superclass finds under any of the three
     * names.
     */
    @Override
    public MessageListSettings getBaseSettings()
    {
        return messageListSettings;
    }

    @Override
    public MessageListSettings getViewHolder()
    {
        return messageListSettings;
    }

    public NoticeSettings getNoticeSettings()
    {
        return noticeSettings;
    }

    public AlbumSettings getAlbumSettings()
    {
        return albumSettings;
    }

    public ToolsPanelSettings getToolsPanelSettings()
    {
        return toolsPanelSettings;
    }

    public EmojiPanelSettings getEmojiPanelSettings()
    {
        return emojiPanelSettings;
    }

    /** A group of the settings; done() goes back to them. */
    public static class Group extends BuilderBase<QQChatSettings>
    {
        /**
         * The owner passed here is what get() returns, both to the setters of every group below
         * and to done().
         */
        public Group(QQChatSettings settings)
        {
            super(settings);
        }

        public QQChatSettings done()
        {
            return get();
        }
    }

    /** The voice recording limits in milliseconds (the record panel and the voice rows read them). */
    public static class AudioSettings extends Group
    {
        /**
         * Only the tick interval is kept in this group; the longest and shortest recording are
         * held by the superclass's audio config.
         */
        private long tickInterval = 500;

        public AudioSettings(QQChatSettings settings)
        {
            super(settings);
        }

        /**
         * Passes the value on unchanged, so any range check is left to the audio config, unlike
         * setTickInterval below.
         */
        public AudioSettings setMaxDuration(long maxDuration)
        {
            get().getAudioConfig().setMaxDuration(maxDuration);
            return this;
        }

        public long getMaxDuration()
        {
            // Reads the audio config, so this returns the value the config kept, which may differ
            // from what was passed to setMaxDuration if the config did not take it.
            return get().getAudioConfig().getMaxDuration();
        }

        public AudioSettings setMinDuration(long minDuration)
        {
            get().getAudioConfig().setMinDuration(minDuration);
            return this;
        }

        public long getMinDuration()
        {
            return get().getAudioConfig().getMinDuration();
        }

        /** How often the recording time is reported. */
        public AudioSettings setTickInterval(long tickInterval)
        {
            // A zero or negative interval is ignored, so the interval stays positive:
            // setTickInterval(0) keeps 500.
            if (tickInterval > 0)
                this.tickInterval = tickInterval;
            return this;
        }

        public long getTickInterval()
        {
            return tickInterval;
        }
    }

    /**
     * The record panel's buttons: the record (mic) button's icon and pressed colour, the send (play) and
     * cancel buttons' icons and normal colour, whether the timer shows.
     */
    public static class RecordButtonSettings extends Group
    {
        /**
         * The timer flag stays in this group; the icons and colours below are written to the
         * trigger style settings.
         */
        private boolean showTimer = true;

        public RecordButtonSettings(QQChatSettings settings)
        {
            super(settings);
        }

        /**
         * The trigger style settings store these under their own names. The mic icon goes in as
         * the icon resource, the cancel icon as the background resource and the play icon as the
         * selected resource. The pressed colour becomes the light colour and the normal colour the
         * text colour. Code that reads them back has to use those names.
         */
        public RecordButtonSettings setMicIcon(@DrawableRes int icon)
        {
            get().getTriggerStyleSettings().setIconRes(icon);
            return this;
        }

        public RecordButtonSettings setCancelIcon(@DrawableRes int icon)
        {
            get().getTriggerStyleSettings().setBackgroundRes(icon);
            return this;
        }

        public RecordButtonSettings setPlayIcon(@DrawableRes int icon)
        {
            get().getTriggerStyleSettings().setSelectedRes(icon);
            return this;
        }

        public RecordButtonSettings setPressedColor(@ColorInt int color)
        {
            get().getTriggerStyleSettings().setLightColor(color);
            return this;
        }

        public RecordButtonSettings setNormalColor(@ColorInt int color)
        {
            get().getTriggerStyleSettings().setTextColor(color);
            return this;
        }

        public RecordButtonSettings setShowTimer(boolean showTimer)
        {
            this.showTimer = showTimer;
            return this;
        }

        public boolean isShowTimer()
        {
            return showTimer;
        }
    }

    /** The input bar: hint, input and send button look, sizes, and the trigger buttons beside it. */
    public static class InputSettings extends Group
    {
        /**
         * These fields belong to this group only. The hint, hint colour, send button background
         * and triggers are held by the trigger bar settings instead.
         */
        private int inputBackground = -1;
        private int cursorDrawable = -1;
        private String sendButtonText = "";
        @ColorInt
        private int sendButtonTextColor = 0xFFFFFFFF;
        private int emojiSize = 32;
        private int barHeight = 50;
        private int barPadding = 10;
        @ColorInt
        private int backgroundColor = 0xFFFFFFFF;

        public InputSettings(QQChatSettings settings)
        {
            super(settings);
        }

        /** The input's hint (the trigger bar's placeholder; its own hint is the send button's text). */
        public InputSettings setHint(String hint)
        {
            get().getTriggerBarSettings().setPlaceholder(hint == null ? "" : hint);
            return this;
        }

        /**
         * Reads the trigger bar's placeholder. setHint stores an empty string in place of null, so
         * after setHint(null) this returns an empty string.
         */
        public String getHint()
        {
            return get().getTriggerBarSettings().getPlaceholder();
        }

        public InputSettings setHintColor(@ColorInt int color)
        {
            get().getTriggerBarSettings().setHintColor(color);
            return this;
        }

        public int getHintColor()
        {
            return get().getTriggerBarSettings().getHintColor();
        }

        /**
         * The send button background takes the trigger bar's icon resource slot, which
         * getSendButtonBackground reads back.
         */
        public InputSettings setSendButtonBackground(@DrawableRes int background)
        {
            get().getTriggerBarSettings().setIconRes(background);
            return this;
        }

        public int getSendButtonBackground()
        {
            return get().getTriggerBarSettings().getIconRes();
        }

        /** Adds a button to the trigger bar (see the triggers of syvelio.chat.trigger). */
        public InputSettings addTrigger(Trigger trigger)
        {
            get().getTriggerBarSettings().addTrigger(trigger);
            return this;
        }

        public ArrayList<Trigger> getTriggers()
        {
            // Returns the list the trigger bar settings give back; whether changing it changes the
            // bar depends on those settings.
            return get().getTriggerBarSettings().getTriggers();
        }

        public InputSettings setInputBackground(@DrawableRes int inputBackground)
        {
            this.inputBackground = inputBackground;
            return this;
        }

        public int getInputBackground()
        {
            return inputBackground;
        }

        public InputSettings setCursorDrawable(@DrawableRes int cursorDrawable)
        {
            this.cursorDrawable = cursorDrawable;
            return this;
        }

        public int getCursorDrawable()
        {
            return cursorDrawable;
        }

        public InputSettings setSendButtonText(String sendButtonText)
        {
            // The text is kept twice: here as given, and in the trigger bar's hint with null
            // turned into an empty string. After setSendButtonText(null), the getter below returns
            // null while the trigger bar holds an empty string.
            this.sendButtonText = sendButtonText;
            get().getTriggerBarSettings().setHint(sendButtonText == null ? "" : sendButtonText);
            return this;
        }

        public String getSendButtonText()
        {
            return sendButtonText;
        }

        public InputSettings setSendButtonTextColor(@ColorInt int sendButtonTextColor)
        {
            // Also kept twice: here, and as the trigger bar's second hint colour, which is a
            // separate value from the hint colour set by setHintColor.
            this.sendButtonTextColor = sendButtonTextColor;
            get().getTriggerBarSettings().setHintColor2(sendButtonTextColor);
            return this;
        }

        public int getSendButtonTextColor()
        {
            return sendButtonTextColor;
        }

        public InputSettings setEmojiSize(int emojiSize)
        {
            this.emojiSize = emojiSize;
            return this;
        }

        public int getEmojiSize()
        {
            return emojiSize;
        }

        /**
         * The emoji size, bar height and padding are stored as given, with no range check and no
         * unit conversion in this group.
         */
        public InputSettings setBarHeight(int barHeight)
        {
            this.barHeight = barHeight;
            return this;
        }

        public int getBarHeight()
        {
            return barHeight;
        }

        public InputSettings setBarPadding(int barPadding)
        {
            this.barPadding = barPadding;
            return this;
        }

        public int getBarPadding()
        {
            return barPadding;
        }

        public InputSettings setBackgroundColor(@ColorInt int backgroundColor)
        {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public int getBackgroundColor()
        {
            return backgroundColor;
        }
    }

    /**
     * The message list (the chat settings' base settings, which the list reads): background, time format,
     * the pull-to-load texts, which holder shows which view type, and the view type of each position.
     */
    public static class MessageListSettings extends ChatPanelBuilder
    {
        /**
         * The pull-to-load texts start empty and are stored as given, null included. Nothing here
         * passes them to the builder or to the superclass.
         */
        private String loadingText = "";
        private String releaseToLoadText = "";
        private String pullToLoadText = "";
        private String noMoreDataText = "";

        public MessageListSettings(QQChatSettings settings)
        {
            super(settings);
        }

        /** Back to the settings; the list must have its view type provider and holders by then. */
        public QQChatSettings done()
        {
            // get() is typed by ChatPanelBuilder, so the result is cast back. The cast holds for
            // the instance that the field initialiser creates with a QQChatSettings as its owner.
            return (QQChatSettings) get();
        }

        @Override
        public MessageListSettings setBackgroundColor(@ColorInt int backgroundColor)
        {
            // Overridden only to return this as a MessageListSettings, so a chain can go on to the
            // setters declared here.
            super.setBackgroundColor(backgroundColor);
            return this;
        }

        @Override
        public MessageListSettings setTimeFormat(String timeFormat)
        {
            ((QQChatSettings) getValue()).getTimeConfig().setPattern(timeFormat);
            // The pattern goes first to the superclass's time config and then to the builder's own
            // time format, so both hold the same pattern after one call.
            super.setTimeFormat(timeFormat);
            return this;
        }

        public MessageListSettings registerHolder(int viewType, Class holderClass)
        {
            // Maps one view type to the holder class that shows it. A second call with the same
            // view type also goes to addViewType, and which entry wins is decided there.
            addViewType(viewType, holderClass);
            return this;
        }

        public MessageListSettings setViewTypeProvider(ViewTypeProvider provider)
        {
            // The provider picks each position's view type, and the holder registered for that
            // type then shows the row.
            setViewTypeHolder(provider);
            return this;
        }

        public MessageListSettings setLoadingText(String loadingText)
        {
            this.loadingText = loadingText;
            return this;
        }

        public String getLoadingText()
        {
            return loadingText;
        }

        public MessageListSettings setReleaseToLoadText(String releaseToLoadText)
        {
            this.releaseToLoadText = releaseToLoadText;
            return this;
        }

        public String getReleaseToLoadText()
        {
            return releaseToLoadText;
        }

        public MessageListSettings setPullToLoadText(String pullToLoadText)
        {
            this.pullToLoadText = pullToLoadText;
            return this;
        }

        public String getPullToLoadText()
        {
            return pullToLoadText;
        }

        public MessageListSettings setNoMoreDataText(String noMoreDataText)
        {
            this.noMoreDataText = noMoreDataText;
            return this;
        }

        public String getNoMoreDataText()
        {
            return noMoreDataText;
        }
    }

    /** Whether in-chat notices are shown. */
    public static class NoticeSettings extends Group
    {
        /**
         * Notices start enabled; the flag lives only in this group.
         */
        private boolean enabled = true;

        public NoticeSettings(QQChatSettings settings)
        {
            super(settings);
        }

        public NoticeSettings setEnabled(boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        public boolean isEnabled()
        {
            return enabled;
        }
    }

    /** The photo album panel: texts, colours, grid and how many photos may be picked. */
    public static class AlbumSettings extends Group
    {
        /**
         * %1d prints a decimal count at least one character wide, so counts of 3 and 12 print as 3
         * and 12.
         */
        private String totalCountFormat = "%1d";
        private String checkedCountFormat = "%1d";
        private String allImagesText = "";
        private String confirmText = "";
        private String maxCountTip = "";
        @ColorInt
        private int checkedColor = 0xFF00FF00;
        @ColorInt
        private int uncheckedColor = 0xFFCCCCCC;
        @ColorInt
        private int warningColor = 0xFFFF0000;
        @ColorInt
        private int backgroundColor = 0xFF000000;
        private int buttonBackground = -1;
        /**
         * By default the grid has 4 columns, and between 1 and 9 photos may be picked.
         */
        private int spanCount = 4;
        private int maxCount = 9;
        private int minCount = 1;

        public AlbumSettings(QQChatSettings settings)
        {
            super(settings);
        }

        public AlbumSettings setTotalCountFormat(String format) { this.totalCountFormat = format; return this; }
        public String getTotalCountFormat() { return totalCountFormat; }
        public AlbumSettings setCheckedCountFormat(String format) { this.checkedCountFormat = format; return this; }
        public String getCheckedCountFormat() { return checkedCountFormat; }
        public AlbumSettings setAllImagesText(String text) { this.allImagesText = text; return this; }
        public String getAllImagesText() { return allImagesText; }
        public AlbumSettings setConfirmText(String text) { this.confirmText = text; return this; }
        public String getConfirmText() { return confirmText; }
        public AlbumSettings setMaxCountTip(String tip) { this.maxCountTip = tip; return this; }
        public String getMaxCountTip() { return maxCountTip; }
        public AlbumSettings setCheckedColor(@ColorInt int color) { this.checkedColor = color; return this; }
        public int getCheckedColor() { return checkedColor; }
        public AlbumSettings setUncheckedColor(@ColorInt int color) { this.uncheckedColor = color; return this; }
        public int getUncheckedColor() { return uncheckedColor; }
        public AlbumSettings setWarningColor(@ColorInt int color) { this.warningColor = color; return this; }
        public int getWarningColor() { return warningColor; }
        public AlbumSettings setBackgroundColor(@ColorInt int color) { this.backgroundColor = color; return this; }
        public int getBackgroundColor() { return backgroundColor; }
        public AlbumSettings setButtonBackground(@DrawableRes int background) { this.buttonBackground = background; return this; }
        public int getButtonBackground() { return buttonBackground; }
        /**
         * spanCount and maxCount ignore zero or negative values, while minCount ignores only
         * negative ones: setMaxCount(0) keeps 9, but setMinCount(0) sets 0. The minimum and
         * maximum are set independently and are not compared here.
         */
        public AlbumSettings setSpanCount(int spanCount) { if (spanCount > 0) this.spanCount = spanCount; return this; }
        public int getSpanCount() { return spanCount; }
        public AlbumSettings setMaxCount(int maxCount) { if (maxCount > 0) this.maxCount = maxCount; return this; }
        public int getMaxCount() { return maxCount; }
        public AlbumSettings setMinCount(int minCount) { if (minCount >= 0) this.minCount = minCount; return this; }
        public int getMinCount() { return minCount; }
    }

    /** The tools panel: its tools (kept in the chat settings' tools list), background and page indicator. */
    public static class ToolsPanelSettings extends Group
    {
        /**
         * Background and indicators stay in this group; only the tool items go to the superclass's
         * extra settings.
         */
        @ColorInt
        private int backgroundColor = 0xFFFFFFFF;
        private int indicatorSelected = -1;
        private int indicatorUnselected = -1;

        public ToolsPanelSettings(QQChatSettings settings)
        {
            super(settings);
        }

        /**
         * Items go to the extra settings rather than to a list here. getItems therefore returns
         * whatever that list holds, including items added there directly. A ToolItem of
         * syvelio.chat.panel.tools can be added here, since it is a MenuItem2.
         */
        public ToolsPanelSettings addItem(MenuItem2 item)
        {
            get().getExtraSettings().addItem(item);
            return this;
        }

        public ArrayList<MenuItem2> getItems()
        {
            return get().getExtraSettings().getItems();
        }

        public ToolsPanelSettings setBackgroundColor(@ColorInt int color) { this.backgroundColor = color; return this; }
        public int getBackgroundColor() { return backgroundColor; }
        public ToolsPanelSettings setIndicatorSelected(@DrawableRes int res) { this.indicatorSelected = res; return this; }
        public int getIndicatorSelected() { return indicatorSelected; }
        public ToolsPanelSettings setIndicatorUnselected(@DrawableRes int res) { this.indicatorUnselected = res; return this; }
        public int getIndicatorUnselected() { return indicatorUnselected; }
    }

    /**
     * The emoji (expression) panel: its background and group bar (tab) colour are the expression panel's
     * settings; divider, page indicator and the delete key stand here.
     */
    public static class EmojiPanelSettings extends Group
    {
        /**
         * The divider, indicators and delete-key flag stay in this group, while the background and
         * tab colour go to the superclass's expression settings.
         */
        @ColorInt
        private int dividerColor = 0xFFE5E5EA;
        private int indicatorSelected = -1;
        private int indicatorUnselected = -1;
        private boolean showDelete = true;

        public EmojiPanelSettings(QQChatSettings settings)
        {
            super(settings);
        }

        public EmojiPanelSettings setBackgroundColor(@ColorInt int color)
        {
            get().getExpressionSetting().setBackgroundColor(color);
            return this;
        }

        public int getBackgroundColor()
        {
            return get().getExpressionSetting().getBackgroundColor();
        }

        public EmojiPanelSettings setTabBackgroundColor(@ColorInt int color)
        {
            get().getExpressionSetting().setBottomBarColor(color);
            return this;
        }

        public int getTabBackgroundColor()
        {
            // The tab colour is the expression settings' bottom bar colour, so this reads back
            // what setTabBackgroundColor wrote.
            return get().getExpressionSetting().getBottomBarColor();
        }

        public EmojiPanelSettings setDividerColor(@ColorInt int color) { this.dividerColor = color; return this; }
        public int getDividerColor() { return dividerColor; }
        public EmojiPanelSettings setIndicatorSelected(@DrawableRes int res) { this.indicatorSelected = res; return this; }
        public int getIndicatorSelected() { return indicatorSelected; }
        public EmojiPanelSettings setIndicatorUnselected(@DrawableRes int res) { this.indicatorUnselected = res; return this; }
        public int getIndicatorUnselected() { return indicatorUnselected; }
        public EmojiPanelSettings setShowDelete(boolean showDelete) { this.showDelete = showDelete; return this; }
        public boolean isShowDelete() { return showDelete; }
    }
}
