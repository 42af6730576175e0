/*
 * The pattern checks trim the input first. validatePhone and validateLogin run their checks in
 * order and stop at the first failure, each with its own toast, so the user sees one message at a
 * time.
 */
package app.solvidor.validate;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

import app.ui.util.ToastUtils;

/** Checks the phone login form; a failed check tells the user why with a toast. */
public final class LoginValidator {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** An SMS code: 4 to 6 digits. */
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");

    private LoginValidator() {
    }

    public static boolean isPhoneValid(String phone) {
        // Surrounding blanks are ignored: "12345678901" passes, while "1234567890" (ten digits)
        // and "22345678901" fail.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isCodeValid(String code) {
        return code != null && CODE.matcher(code.trim()).matches();
    }

    public static boolean validatePhone(Context context, String phone) {
        // Only a null or zero-length string counts as empty here, so input made only of blanks
        // gets the format message instead.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(context, "请输入手机号码");
            return false;
        }
        if (!isPhoneValid(phone)) {
            ToastUtils.showShortToast(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    public static boolean validateLogin(Context context, String phone, String code) {
        // The code is checked only after the phone passes, so a bad phone hides any error in the
        // code.
        if (!validatePhone(context, phone)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(context, "请输入验证码");
            return false;
        }
        if (!isCodeValid(code)) {
            ToastUtils.showShortToast(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }
}
