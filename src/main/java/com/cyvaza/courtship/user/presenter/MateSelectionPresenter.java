/*
 * Edits seven mate-preference values: age and height ranges, city, education and revenue. load
 * fills the inputs from the info reply. save reads the trimmed texts, rejects a min greater than
 * its max when both parse as integers, and sends all seven fields on every save. Empty values are
 * included, so clearing a field sends an empty value for it. A successful save shows a toast and
 * closes the page.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.widget.EditText;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

import org.json.JSONObject;

/**
 * 描述：择偶要求：年龄、身高范围，城市、学历、收入。打开时取我现在的要求；保存时检查范围后提交
 */
public class MateSelectionPresenter {

    public static final String INFO_PATH = "/hnlive/user/info";

    public static final String MODIFY_PATH = "/hnlive/user/modify";

    private final Activity activity;

    /**
     * These inputs pair with the server keys loverAgeMin, loverAgeMax, loverHeightMin,
     * loverHeightMax, loverCity, loverEducation and loverRevenue.
     */
    private final EditText ageMin;
    private final EditText ageMax;
    private final EditText heightMin;
    private final EditText heightMax;
    private final EditText city;
    private final EditText education;
    private final EditText revenue;

    public MateSelectionPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "择偶要求");
        ageMin = activity.findViewById(R.id.lib_user_mate_age_min);
        ageMax = activity.findViewById(R.id.lib_user_mate_age_max);
        heightMin = activity.findViewById(R.id.lib_user_mate_height_min);
        heightMax = activity.findViewById(R.id.lib_user_mate_height_max);
        city = activity.findViewById(R.id.lib_user_mate_city);
        education = activity.findViewById(R.id.lib_user_mate_education);
        revenue = activity.findViewById(R.id.lib_user_mate_revenue);
        activity.findViewById(R.id.lib_user_mate_save).setOnClickListener(v -> save());
        load();
    }

    private void load() {
        ApiClient.create(activity, INFO_PATH)
                .withCommonParams()
                .setRequestDesc("择偶要求")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // optString returns "" for a missing key, so that input is cleared.
                            ageMin.setText(json.optString("loverAgeMin"));
                            ageMax.setText(json.optString("loverAgeMax"));
                            heightMin.setText(json.optString("loverHeightMin"));
                            heightMax.setText(json.optString("loverHeightMax"));
                            city.setText(json.optString("loverCity"));
                            education.setText(json.optString("loverEducation"));
                            revenue.setText(json.optString("loverRevenue"));
                        } catch (Exception e) {
                            // Inputs set before the failing line keep their new text, and the rest
                            // keep their earlier text.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void save() {
        String aMin = text(ageMin), aMax = text(ageMax), hMin = text(heightMin), hMax = text(heightMax);
        // The range is checked only when both ends are filled. Example: "30" and "25" give the
        // toast, while "30" with an empty max is sent as is.
        if (!aMin.isEmpty() && !aMax.isEmpty() && greater(aMin, aMax)) {
            ToastUtil.show(activity, "最小年龄不能大于最大年龄");
            return;
        }
        if (!hMin.isEmpty() && !hMax.isEmpty() && greater(hMin, hMax)) {
            ToastUtil.show(activity, "最低身高不能高于最高身高");
            return;
        }
        // Trimmed text is sent for every field, including empty ones, so clearing an input sends
        // an empty value for it.
        ApiClient.create(activity, MODIFY_PATH)
                .withCommonParams()
                .addParam("loverAgeMin", aMin)
                .addParam("loverAgeMax", aMax)
                .addParam("loverHeightMin", hMin)
                .addParam("loverHeightMax", hMax)
                .addParam("loverCity", text(city))
                .addParam("loverEducation", text(education))
                .addParam("loverRevenue", text(revenue))
                .setRequestDesc("保存择偶要求")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        ToastUtil.show(activity, "已保存");
                        activity.finish();
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }

    /**
     * The same trimmed value is used for the range check and for the request.
     */
    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * The comparison is numeric. Min "18" with max "9" is rejected because 18 > 9, even though
     * "18" sorts before "9" as a string. If either side is not an integer, this returns false, so
     * the pair passes and is sent as typed.
     */
    private static boolean greater(String min, String max) {
        try {
            return Integer.parseInt(min) > Integer.parseInt(max);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
