package com.cyvaza.live.sdk.base.ui.liveroom.component.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Gathers the evidence of a report in a live room: a snapshot of the room page as it is on screen
 * (saved as a PNG in the app's cache), one entry per user shown in the room (the anchor and the
 * users on the mic): [{"uid":..,"snapshotPath":..}]. The list is empty when the page can't be
 * drawn; the callback runs on the caller's thread.
 */
public class ReportListLoader {

    public interface ListCallback {
        void onReportListLoaded(JSONArray reportList);
    }

    private final LiveRoomHost host;

    public ReportListLoader(LiveRoomHost host) {
        this.host = host;
    }

    public void loadReports(ListCallback callback) {
        JSONArray list = new JSONArray();
        Activity activity = host == null ? null : host.getHostActivity();
        File snapshot = activity == null ? null : snapshot(activity);
        if (snapshot != null) {
            for (String uid : usersShown()) {
                try {
                    list.put(new JSONObject().put("uid", uid).put("snapshotPath", snapshot.getAbsolutePath()));
                } catch (JSONException ignored) {
                    // both values are plain strings
                }
            }
        }
        if (callback != null) callback.onReportListLoaded(list);
    }

    private Set<String> usersShown() {
        Set<String> uids = new LinkedHashSet<>();
        LiveRoomContext room = host.getLiveController();
        if (room != null) {
            LiveUser anchor = room.getRoomInfo().getAnchor();
            if (anchor != null && anchor.getUserId() != null && !anchor.getUserId().isEmpty()) uids.add(anchor.getUserId());
            for (LiveUser u : room.getRoomInfo().getMicUsers()) {
                if (u.getUserId() != null && !u.getUserId().isEmpty()) uids.add(u.getUserId());
            }
        }
        if (uids.isEmpty()) {
            String roomId = host.getRoomId();
            uids.add(roomId == null ? "" : roomId);
        }
        return uids;
    }

    /** Draws the page's content into a PNG file; null when it has no size yet or can't be written. */
    static File snapshot(Activity activity) {
        View root = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
        root.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "live_report_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
