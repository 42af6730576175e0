package app.live.util2;

import android.text.TextUtils;

/**
 * The user's area as the flowers pages show it: "province·city", or the one part that is known
 * (a city named like its province, e.g. a municipality, shows once).
 */
public class AreaFormatter {

    public static String format(String province, String city) {
        boolean noProvince = TextUtils.isEmpty(province);
        boolean noCity = TextUtils.isEmpty(city);
        if (noProvince && noCity) {
            return "";
        }
        if (noProvince) {
            return city;
        }
        if (noCity || province.equals(city)) {
            return province;
        }
        return province + "·" + city;
    }
}
