package syvelio.mage.preference;

/**
 * The settings helper under the name (syvelio.mage.preference.PreferenceHelper) some pages import: the
 * same as syvelio.mage.prefs.PreferenceHelper.
 */
public class PreferenceHelper extends syvelio.mage.prefs.PreferenceHelper
{
    protected PreferenceHelper()
    {
    }
}
