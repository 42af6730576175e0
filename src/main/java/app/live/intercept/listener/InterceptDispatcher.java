/*
 * Routes a JSON command by its "go" tag, first to an app scheme, then to a layer, then to the
 * intercept request, and last to a registered page. Activity and Fragment each have their own
 * entry point, and the two follow the same order of checks. Both are synchronized static methods
 * on the class, so only one dispatch runs at a time across both. They return true when the tag was
 * handled, including when showing was skipped, and false when the tag is empty or matches nothing.
 */
package app.live.intercept.listener;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import syvelio.mage.pages.beans.Page;

import app.batch.factory.BatchFactory;
import app.batch.impl.JsonBatch;
import app.live.intercept.jump.InterceptJumper;
import app.live.ui.layer.LiveLayerManager;
import app.live.ui.layer.parse.LayerParser;
import app.page.PageManager;
import app.util.JsonUtils;
import app.util.StringUtils;

import app.live.intercept.request.InterceptRequestBase;
import app.share.ShareUtils;
import app.share.launch.AppSchemeLauncher;

import org.json.JSONObject;

/**
 * <p>类描述：拦截处理器</p>
 */
public class InterceptDispatcher {

    /**
     * 判断是否是合法的scheme
     *
     * @param scheme 需要判断的scheme
     * @return 是否是合法的
     */
    public static boolean isAppScheme(String scheme) {
        // The ternary only returns the result of isSchemeSupported unchanged.
        return ShareUtils.isSchemeSupported(scheme) ? true : false;
    }

    /**
     * 根据json指令一键拦截跳转
     */
    public synchronized static boolean dispatchForActivity(Activity context, JSONObject jsonObject) {
        // "go" picks the route. "link" holds the parameters for the intercept request and for page
        // launches, while the scheme and layer branches receive the whole object.
        String interceptSchemeTag = JsonUtils.getString("go", jsonObject);
        JSONObject linkJson = JsonUtils.getJsonObject(jsonObject, "link");
        if (!StringUtils.isEmptyOrNull(interceptSchemeTag)) {
            // The scheme check comes first, so a tag that is both a supported scheme and a layer
            // key goes to the scheme launcher.
            if (isAppScheme(interceptSchemeTag)) {
                AppSchemeLauncher.open(context, jsonObject);
                return true;
            }
            if (LiveLayerManager.containsLayerKey(interceptSchemeTag)) {
                // A live layer is not shown while a panel is already showing, yet true is returned
                // so the caller treats the command as handled.
                if (LiveLayerManager.isLiveLayer(interceptSchemeTag) && LiveLayerManager.isPanelShowing()) {
                    return true;
                } else {
                    // The layer is parsed from the whole command object, not just "link", and
                    // shown on the given activity.
                    new LayerParser<InterceptRequestBase>(interceptSchemeTag).parseLayer(jsonObject).show(context);
                    return true;
                }
            } else if (interceptSchemeTag.equals("live_cmd_1")) {
                // Only this exact tag sends the intercept request, with the "link" object as its
                // parameters and no listeners attached.
                new InterceptJumper().openFromActivity(context, linkJson);
                return true;
            } else {
                // Page lookup is the last resort, and false means no route matched, so the caller
                // must handle the command itself.
                Page page = PageManager.getInstance().findPageMatching(interceptSchemeTag);
                if (page != null) {
                    BatchFactory.ofString(page.getPageId())
                            .addBatchProcessor(new JsonBatch(linkJson))
                            .startActivity(context);
                    return true;
                } else {
                    return false;
                }
            }

        } else {
            return false;
        }
    }

    /**
     * 根据json指令一键拦截跳转
     */
    public synchronized static boolean dispatchForFragment(Fragment context, JSONObject jsonObject) {
        String interceptSchemeTag = JsonUtils.getString("go", jsonObject);
        JSONObject linkJson = JsonUtils.getJsonObject(jsonObject, "link");
        if (!StringUtils.isEmptyOrNull(interceptSchemeTag)) {
            if (isAppScheme(interceptSchemeTag)) {
                AppSchemeLauncher.openInFragment(context, jsonObject);
                return true;
            }
            if (LiveLayerManager.containsLayerKey(interceptSchemeTag)) {
                if (LiveLayerManager.isLiveLayer(interceptSchemeTag) && LiveLayerManager.isPanelShowing()) {
                    return true;
                } else {
                    // Layers need an Activity, so the fragment's host activity is passed to show.
                    new LayerParser<InterceptRequestBase>(interceptSchemeTag).parseLayer(jsonObject).show(context.getActivity());
                    return true;
                }
            } else if (interceptSchemeTag.equals("live_cmd_1")) {
                new InterceptJumper().openFromFragment(context, linkJson);
                return true;
            } else {
                Page page = PageManager.getInstance().findPageMatching(interceptSchemeTag);
                if (page != null) {
                    BatchFactory.ofString(page.getPageId())
                            .addBatchProcessor(new JsonBatch(linkJson))
                            .startFragment(context);
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}
