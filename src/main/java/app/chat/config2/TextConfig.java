/*
 * Adds left, right and centre texts to the TimingBuilder settings, each starting as an empty
 * string. Setters store their argument without a check, null included, and return this so calls
 * chain. Getters return whatever was last stored.
 */
package app.chat.config2;

import app.chat.config.TimingBuilder;

public class TextConfig extends TimingBuilder<TextConfig, ChatKitConfig>
{

    private String leftText = "";
    private String rightText = "";
    private String centerText = "";

    public TextConfig(ChatKitConfig target)
    {
        super(target);
    }

    public String getLeftText()
    {
        return leftText;
    }

    public String getRightText()
    {
        return rightText;
    }

    public String getCenterText()
    {
        return centerText;
    }

    public TextConfig setLeftText(String leftText)
    {
        this.leftText = leftText;
        return this;
    }

    public TextConfig setRightText(String rightText)
    {
        this.rightText = rightText;
        return this;
    }

    public TextConfig setCenterText(String centerText)
    {
        this.centerText = centerText;
        return this;
    }
}
