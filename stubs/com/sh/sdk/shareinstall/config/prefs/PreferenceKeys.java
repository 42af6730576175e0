// Stand-in for ShareInstall's preference-file names (com.sh.sdk.shareinstall.config.prefs.PreferenceKeys).
package com.sh.sdk.shareinstall.config.prefs;

public class PreferenceKeys {
    /** The default store of the SDK. */
    public static final String DEFAULT_SP = "shareinstall_sp";
    /** The store of the statistics module. */
    public static final String STATISTICAL_SP = "shareinstall_statistical_sp";
    /** The store of the report module. */
    public static final String REPORT_SP = "shareinstall_report_sp";
}
