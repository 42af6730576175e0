package syvelio.framework.refresh2.constant;

/**
 * How a header or footer moves while the content is pulled: it slides with the content
 * (TRANSLATE), stays behind it (FIXED_BEHIND), in front of it (FIXED_FRONT), grows (SCALE) or
 * fills the layout (MATCH_LAYOUT).
 */
public enum SpinnerStyle
{
    TRANSLATE, FIXED_BEHIND, FIXED_FRONT, SCALE, MATCH_LAYOUT;

    public static final SpinnerStyle Translate = TRANSLATE;
    public static final SpinnerStyle FixedBehind = FIXED_BEHIND;
    public static final SpinnerStyle FixedFront = FIXED_FRONT;
    public static final SpinnerStyle Scale = SCALE;
    public static final SpinnerStyle MatchLayout = MATCH_LAYOUT;
}
