/*
 * Opens the target named by the go field of a JSON object, either through an external app scheme
 * or as an in-app page. openPage and openPageInFragment follow the same steps and differ only in
 * starting from an Activity or from a Fragment. An empty go gives false. A supported scheme passes
 * the whole object to AppSchemeLauncher. Otherwise go is matched to a registered page, and a batch
 * is started for that page's ID carrying the link object.
 */
package app.webview.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import syvelio.mage.pages.beans.Page;

import app.batch.factory.BatchFactory;
import app.batch.impl.JsonBatch;
import app.page.PageManager;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.share.ShareUtils;
import app.share.launch.AppSchemeLauncher;

import org.json.JSONObject;

public class PageLinkRouter {

    public static boolean isExternalScheme(String schemes) {
        if (ShareUtils.isSchemeSupported(schemes))
            return true;
        return false;
    }

    /**
     * Both methods are static synchronized, so calls to either of them run one at a time on the
     * class lock.
     */
    public static synchronized boolean openPage(Activity host, JSONObject target) {
        String go = JsonUtils.getString("go", target);
        // link is read before go is checked and may be absent. It is used only in the page branch.
        JSONObject link = JsonUtils.getJsonObject(target, "link");
        if (StringUtils.isEmptyOrNull(go))
            return false;
        if (PageLinkRouter.isExternalScheme(go)) {
            AppSchemeLauncher.open(host, target);
            return true;
        }
        final Page page = PageManager.getInstance().findPageMatching(go);
        if(page != null) {
            BatchFactory
                    .ofString(page.getPageId())
                    .withData(new JsonBatch(link))
                    .start(host);
            return true;
        }
        // False when go names neither a supported scheme nor a known page.
        return false;
    }

    public static synchronized boolean openPageInFragment(Fragment host, JSONObject target) {
        String go = JsonUtils.getString("go", target);
        JSONObject link = JsonUtils.getJsonObject(target, "link");
        if (StringUtils.isEmptyOrNull(go))
            return false;
        if (PageLinkRouter.isExternalScheme(go)) {
            AppSchemeLauncher.openInFragment(host, target);
            return true;
        }
        final Page page = PageManager.getInstance().findPageMatching(go);
        if(page != null) {
            BatchFactory
                    .ofString(page.getPageId())
                    .withData(new JsonBatch(link))
                    .startInFragment(host);
            return true;
        }
        return false;
    }

}
