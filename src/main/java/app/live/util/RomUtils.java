/*
 * Reads Android system properties by reflection to tell whether the device runs a ROM whose
 * display id contains "flyme" in any letter case.
 */
package app.live.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <pre>
 *     desc   : ROM 工具类
 * </pre>
 */
public class RomUtils {

    /**
     * 获取系统属性
     */
    private static String getSystemProperty(final String property, final String defValue) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", new Class<?>[]{String.class, String.class});
            // get is static, so the class passed as the receiver is ignored. On any reflection
            // failure null is returned, not defValue.
            return (String) get.invoke(clz, new Object[]{property, defValue});
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
            return null;
        }
    }

    /**
     * 是否为魅族
     */
    public static boolean isFlymeRom(){
        String flyMeRom = getSystemProperty("ro.build.display.id", "");
        // isEmpty covers both the empty default and the null returned by a failed lookup.
        if (TextUtils.isEmpty(flyMeRom)) {
            return false; // 空字符串不算是flyme，返回false
        }
        // 如果flyMeRom包含"flyme"或"Flyme"（转小写比较），返回true，表示是flyme
        return flyMeRom.contains("flyme") || flyMeRom.toLowerCase().contains("flyme");
    }

}
