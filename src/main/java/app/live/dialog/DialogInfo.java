/*
 * Holds a dialog's title, message and action list, which starts empty rather than null.
 */
package app.live.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 房态code非正常的动作
 */
public class DialogInfo {
    public String title;
    public String msg;
    public List<DialogAction> actions = new ArrayList<>();
}
