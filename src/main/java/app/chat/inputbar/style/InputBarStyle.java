/*
 * Style type for the input bar; it adds nothing to InputStyle.
 */
package app.chat.inputbar.style;

import app.chat.input3.InputStyle;

public class InputBarStyle
        extends InputStyle
{


}
