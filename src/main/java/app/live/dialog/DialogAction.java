package app.live.dialog;

/**
 * 房态code1007的dialog动作
 */
public class DialogAction {
    
    /**
     * 本次动作的交互title
     */
    public String title;
    
    /**
     * 交互的跳转link
     */
    public String jump;
}
