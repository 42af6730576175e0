package app.chat.style;

import app.chat.config.BaseBuilder;

/**
 * A single on/off style flag. It is enabled by default, and the setter returns this for chaining.
 */
public class ToggleStyleBuilder
        extends BaseBuilder<ChatKitStyle>
{

    private boolean enabled = true;

    public ToggleStyleBuilder(ChatKitStyle target)
    {
        super(target);
    }

    /** Whether a camera shot is cropped before it is sent; off by default. */
    private boolean crop = false;

    public boolean needCrop()
    {
        return crop;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public ToggleStyleBuilder setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }
}
