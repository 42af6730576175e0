package support.app.ui.keyboard.util;

/**
 * The keyboard / panel switch for pages with several text fields: the same as InputFocusUtil,
 * attached to the first field (touching any field that has focus closes the panels).
 */
public class MultiInputFocusUtil extends InputFocusUtil
{
    protected MultiInputFocusUtil()
    {
    }
}
