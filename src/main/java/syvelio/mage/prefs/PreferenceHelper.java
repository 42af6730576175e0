package syvelio.mage.prefs;

import syvelio.mage.store.PreferenceStore;

/**
 * The settings helper pages call (PreferenceHelper.getInstance().getString("skinType") ...): the
 * SharedPreferences-backed PreferenceStore, default store or a named one.
 */
public class PreferenceHelper extends PreferenceStore
{
    private static PreferenceHelper instance;

    protected PreferenceHelper()
    {
    }

    public static synchronized PreferenceHelper getInstance()
    {
        if (instance == null)
            instance = new PreferenceHelper();
        return instance;
    }
}
