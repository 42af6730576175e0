package app.ui.click;

/**
 * The throttled click listener ({@link app.ui.listener.ClickListener}) under the package some
 * screens import it from.
 */
public abstract class ClickListener extends app.ui.listener.ClickListener {

    public ClickListener() {
        super();
    }

    public ClickListener(long intervalMillis) {
        super(intervalMillis);
    }

    /** The same as setClickInterval, under the name some screens call it by. */
    public void setMinClickInterval(long intervalMillis) {
        setClickInterval(intervalMillis);
    }
}
