package syvelio.app.update.listener;

/**
 * Hears the buttons of the update notice (UpdateConfig.setButtonClickListener): UPDATE starts the
 * download, CANCEL closes the notice.
 */
public interface OnButtonClickListener {

    int UPDATE = 0;

    int CANCEL = 1;

    void onButtonClick(int id);
}
