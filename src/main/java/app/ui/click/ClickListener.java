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
}
