/*
 * Root style holding one instance each of eight sub-builders, created in the constructor with this
 * style as their target so they can reach back to it and its Context. Each getter returns that
 * same instance, so settings made through a getter's result change the shared style. The status
 * bar colour and alpha have no setters here.
 */
package app.chat.style;

import android.content.Context;

import app.chat.config.ScrollTargetBuilder;

/**
 * 聊天组件的样式配置，汇总各部分的样式构建器
 */
public class ChatKitStyle
        extends ScrollTargetBuilder<ChatKitStyle>
{
    /**
     * Supplies resources to the sub-builders, as EditTextStyleBuilder.resolveColor reads it
     * through getTarget().getContext().
     */
    private Context context;

    private MessageStyleBuilder messageStyle;

    private ListStyleBuilder listStyle;

    private EditTextStyleBuilder editTextStyle;

    private TextStyleBuilder textStyle;

    private ToggleStyleBuilder toggleStyle;

    private ItemStyleBuilder itemStyle;

    private ViewHolderStyleBuilder viewHolderStyle;

    private InputStyleBuilder inputStyle;

    /** The status bar's colour and alpha; -1 leaves the status bar as it is. */
    private int statusBarColor = -1;

    private int statusBarAlpha = 0;

    public int getStatusBarColor()
    {
        return statusBarColor;
    }

    public int getStatusBarAlpha()
    {
        return statusBarAlpha;
    }

    /**
     * All eight builders are created here, so none of their getters ever returns null.
     */
    public ChatKitStyle(Context context)
    {
        this.context = context;

        listStyle = new ListStyleBuilder(this);

        messageStyle = new MessageStyleBuilder(this);

        editTextStyle = new EditTextStyleBuilder(this);

        inputStyle = new InputStyleBuilder(this);

        textStyle = new TextStyleBuilder(this);

        toggleStyle = new ToggleStyleBuilder(this);

        itemStyle = new ItemStyleBuilder(this);

        viewHolderStyle = new ViewHolderStyleBuilder(this);
    }

    public InputStyleBuilder getInputStyle()
    {
        return inputStyle;
    }

    public ListStyleBuilder getListStyle()
    {
        return listStyle;
    }

    public ToggleStyleBuilder getToggleStyle()
    {
        return toggleStyle;
    }

    public Context getContext()
    {
        return context;
    }

    public ViewHolderStyleBuilder getViewHolderStyle()
    {
        return viewHolderStyle;
    }

    public TextStyleBuilder getTextStyle()
    {
        return textStyle;
    }

    public EditTextStyleBuilder getEditTextStyle()
    {
        return editTextStyle;
    }

    public MessageStyleBuilder getMessageStyle()
    {
        return messageStyle;
    }

    public ItemStyleBuilder getItemStyle()
    {
        return itemStyle;
    }
}
