package syvelio.mage.preferences;

/**
 * The settings helper under the name (syvelio.mage.preferences.PreferenceHelper) some pages import: the
 * same as syvelio.mage.prefs.PreferenceHelper.
 */
public class PreferenceHelper extends syvelio.mage.prefs.PreferenceHelper
{
    protected PreferenceHelper()
    {
    }
}
