/*
 * buildUri takes the target's go string and appends each field of its optional link object as a
 * query parameter. open then sends an ACTION_VIEW intent for that uri once canHandleUri accepts
 * it. openInFragment only resolves the fragment's context first. Each failure path returns false
 * and does not throw.
 */
package app.share.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.Iterator;

import app.util.AppUtils;

/**
 * Opens a page link that names another app's scheme: the link's "go" uri, with the fields of its
 * "link" object added as query parameters, in whatever app handles it.
 */
public final class AppSchemeLauncher {

    private AppSchemeLauncher() {
    }

    static Uri buildUri(JSONObject target) {
        String go = target != null ? target.optString("go") : null;
        // optString gives "" for a missing key, so an absent or empty go yields null and open
        // returns false.
        if (TextUtils.isEmpty(go)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(go).buildUpon();
        JSONObject link = target.optJSONObject("link");
        if (link != null) {
            Iterator<String> keys = link.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.appendQueryParameter(key, link.optString(key));
            }
        }
        return builder.build();
    }

    /** True when some app took the link. */
    public static boolean open(Context context, JSONObject target) {
        Uri uri = buildUri(target);
        if (context == null || uri == null || !AppUtils.canHandleUri(context, uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // An activity can only be started from a non-activity context in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openInFragment(Fragment fragment, JSONObject target) {
        return fragment != null && fragment.getContext() != null && open(fragment.getContext(), target);
    }
}
