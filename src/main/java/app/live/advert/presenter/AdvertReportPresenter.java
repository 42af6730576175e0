/*
 * Handles an advert bean's click and show events: the first click and the first show of a bean
 * each send one report per non-empty tracking URL through the report service, and each click then
 * opens the bean's link through a browser jump command when it is a valid URL. Once-only reporting
 * rests on two fields of the bean itself, viewed for clicks and clicked for shows, so the marks
 * travel with the bean instance.
 */
package app.live.advert.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;

import com.cyvaza.live.flowers.common.advert.BillBoardLayout;
import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.core.log.Logger2;
import app.batch.factory.CmdJump;
import app.util.AppUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用SDK中位置的广告上报
 */
public class AdvertReportPresenter {

    /**
     * 当从 Activity 上下文中对广告发生点击行为时，将点击行为上报给HW后台
     *
     * @param bean     广告bean
     * @param activity 宿主activity
     */
    public static void reportClickFromActivity(AdvertBean bean, Activity activity) {

        // A null bean is ignored entirely, with no report and no navigation.
        if (bean == null) {
            return;
        }

        // 通知HW后台，广告被点击
        // 点击信息上报只做一次，viewed为false时才上报一次
        if (!bean.viewed) {

            // The viewed mark is set after this block even when there are no URLs or the activity
            // is invalid, so such a click is never reported later.
            if (bean.clickTraceUrls != null && !AppUtils.isContextInvalid(activity)) {

                // 上报点击
                Logger2.debug("HWAdvertReportPresenter", "onAdvertClicked点击上报，位置loacation=" + bean.adCode);
                // Each non-empty URL becomes its own report carrying the ad code as its
                // description and the app's user agent; for example, a list of three URLs with one
                // empty sends two reports.
                for (String url : bean.clickTraceUrls) {

                    if (!TextUtils.isEmpty(url)) {

                        ABReport report = new ABReport();

                        report.setUrl(url);
                        report.setDesc(bean.adCode);
                        report.setUserAgent(AppUtils.getUserAgent());

                        ABReportService.sendReport(activity, report);

                    }

                }

            }

            // 更新广告被点击上报状态
            bean.viewed = true;

        } else {
            Logger2.debug(BillBoardLayout.logTag, "HWAdvertReportPresenter.onAdvertClicked: 点击已上报过，无需重复上报!id = ");
        }

        // 跳转
        try {

            // Navigation runs on every click, including repeats whose reporting was skipped.
            if (URLUtil.isValidUrl(bean.link)) {

                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                        .putString("url", bean.link)
                        .putBoolean("isUseAgent", false)
                        .go(activity);

            } else if (!StringUtils.isEmptyOrNull(bean.go)) {

                JSONObject cmdJson = new JSONObject();
                cmdJson.put("go", bean.go);
                cmdJson.put("link", bean.link);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 当从 Fragment 上下文中对广告发生点击行为时，将点击行为上报给HW后台
     *
     * @param bean     广告bean
     * @param fragment 宿主fragment
     */
    public static void reportClickFromFragment(AdvertBean bean, Fragment fragment) {

        // Same flow as the activity variant, with the activity taken from the fragment each time
        // it is needed.
        if (bean == null) {
            return;
        }

        // 通知HW后台，广告被点击
        // 点击信息上报只做一次，viewed为false时才上报一次
        if (!bean.viewed) {

            // 上报点击
            Logger2.debug("HWAdvertReportPresenter", "onAdvertClicked点击上报，位置loacation=" + bean.adCode);
            if (bean.clickTraceUrls != null && !AppUtils.isContextInvalid(fragment.getActivity())) {

                for (String url : bean.clickTraceUrls) {

                    if (!TextUtils.isEmpty(url)) {
                        ABReport report = new ABReport();
                        report.setUrl(url);
                        report.setDesc(bean.adCode);
                        report.setUserAgent(AppUtils.getUserAgent());
                        // Each report is sent with the fragment's current activity as its context.
                        ABReportService.sendReport(fragment.getActivity(), report);
                    }

                }

            }

            // 更新广告被点击上报状态
            bean.viewed = true;
        } else {
            Logger2.warn(BillBoardLayout.logTag, "HWAdvertReportPresenter.onAdvertClicked: 点击已上报过，无需重复上报!id = ");
        }

        // 跳转
        try {

            if (URLUtil.isValidUrl(bean.link)) {

                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                        .putString("url", bean.link)
                        .putBoolean("isUseAgent", false)
                        .go(fragment.getActivity());

            } else if (!StringUtils.isEmptyOrNull(bean.go)) {

                JSONObject cmdJson = new JSONObject();
                cmdJson.put("go", bean.go);
                cmdJson.put("link", bean.link);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报一条广告的展示次数，HW后台只统计加载成功并且显示出来的数据
     *
     * @param bean    广告bean
     * @param context 上下文
     */
    public static void reportShow(AdvertBean bean, Context context) {

        // 通知HW后台，该广告展示过了
        // 展示信息只做一次，clicked为false时才上报一次
        if (!bean.clicked) {

            // 上报展示
            if (bean.viewTraceUrls != null && context != null) {

                // Reached only on a bean's first show call, since the clicked field acts as the
                // shown-once mark and is set afterwards whether or not anything was sent; a null
                // context or null URL list therefore loses that show report.
                if (!AppUtils.isContextInvalid(context)) {

                    Logger2.debug("HWAdvertReportPresenter", "hasReportShowing展示上报，位置loacation=" + bean.adCode);
                    // One report per non-empty view URL, tagged with the ad code and the app's
                    // user agent.
                    for (String url : bean.viewTraceUrls) {

                        if (!TextUtils.isEmpty(url)) {

                            ABReport report = new ABReport();
                            report.setUrl(url);
                            report.setDesc(bean.adCode);
                            report.setUserAgent(AppUtils.getUserAgent());
                            ABReportService.sendReport(context, report);

                        }
                    }
                }
            }

            // 更新展示广告上报状态
            bean.clicked = true;

        } else {
            // Repeat calls only log a warning.
            Logger2.warn("HWAdvertReportPresenter", "HWAdvertReportPresenter.onAdvertView: 已上报过，无需重复上报!");
        }

    }
}
