/*
 * Fetches two lists of barrage texts from the server, parses them into MatchPresets and hands them
 * to the listener set through setCallback. The public show methods take such presets and queue
 * EmbedBarrage items on the BarrageManager singleton. Each item pairs a random avatar resource
 * from a fixed array with a random message. The four private builders differ only in when canShow
 * lets an item appear (desktop tab 0 versus the given activity's class being in front) and in
 * whether level 0 is set. The callers choose how many items to queue and their durations.
 */
package app.live.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;
import syvelio.framework.MageApplication;

import app.embed.barrage.BarrageManager;
import app.embed.barrage.channel.BarrageChannel;
import app.embed.barrage.model.EmbedBarrage;
import app.live.match.R;
import app.live.match.callback.OnPresetsLoadListener;
import app.live.match.model.MatchPresets;
import app.live.util2.DesktopTabStore;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchBarrageController {

    /**
     * Receives the result of requestBarrage. The error paths skip it when unset, but parsePresets
     * calls it without a null check, so setCallback must run before a successful response arrives.
     */
    private OnPresetsLoadListener callback;

    /**
     * Pool that randomAvatar draws from; each barrage loads the chosen ID through Glide into its
     * avatar image.
     */
    private int[] avatarIds = {2131231181, 2131231182, 2131231183,
            2131231184, 2131231185, 2131231186, 2131231187, 2131231188, 2131231189,
            2131231190, 2131231191, 2131231192, 2131231193, 2131231194, 2131231195,
            2131231196, 2131231197, 2131231198, 2131231199, 2131231200, 2131231201};

    /**
     * Every failure path, including a non-success response, reports onPresetsFailed with the
     * handler's message; success passes the data object to parsePresets.
     */
    public void requestBarrage(final ABUniversalActivity activity) {
        ApiClient.newRequest("server-center/base-room/mate/api/barrage")
                .with(activity).prepare().setDescription("匹配-弹幕")
                .send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String errMsg) {
                        if (callback != null) {
                            callback.onPresetsFailed(errMsg);
                        }
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        if (callback != null) {
                            callback.onPresetsFailed(errMsg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        if (callback != null) {
                            callback.onPresetsFailed(errMsg);
                        }
                    }

                    @Override
                    public void onOtherResponse(int responseCode, String message, JSONObject originResponse) {
                        if (callback != null) {
                            callback.onPresetsFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data, JSONObject response) {
                        parsePresets(data);
                    }
                });
    }

    /**
     * Builds a MatchPresets from the "defaults" and "calls" string arrays. A missing key leaves
     * that list empty rather than null, so the show methods' size checks see zero. An element that
     * getString rejects is printed and skipped, and the rest are kept. A null response reports
     * failure instead. Example: {"defaults":["a","b"]} yields defaults [a, b] and calls [].
     */
    private void parsePresets(JSONObject response) {
        MatchPresets presets = new MatchPresets();
        List<String> defaults = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        if (response != null) {
            if (response.has("defaults")) {
                JSONArray array = JsonUtils.getJsonArray(response, "defaults");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    try {
                        String url = array.getString(i);
                        defaults.add(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            presets.setDefaults(defaults);
            if (response.has("calls")) {
                JSONArray array = JsonUtils.getJsonArray(response, "calls");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    try {
                        String url = array.getString(i);
                        calls.add(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            presets.setCalls(calls);
            callback.onPresetsLoaded(presets);
        } else {
            callback.onPresetsFailed("JSON数据异常");
        }
    }

    /**
     * Picks a uniformly random entry; the bound is the array length, 21, so the index runs 0 to
     * 20.
     */
    private int randomAvatar(Random random) {
        int mAvatarIndex = random.nextInt(avatarIds.length);
        return avatarIds[mAvatarIndex];
    }

    /**
     * nextInt throws IllegalArgumentException for a bound of 0, so every caller first checks that
     * the list is non-empty.
     */
    private String randomCall(Random random, MatchPresets presets) {
        return presets.getCalls().get(random.nextInt(presets.getCalls().size()));
    }

    /**
     * Same as randomCall but over the defaults list, with the same non-empty precondition.
     */
    private String randomDefault(Random random, MatchPresets presets) {
        return presets.getDefaults().get(random.nextInt(presets.getDefaults().size()));
    }

    /**
     * Queues one level-0 barrage whose canShow allows it only while DesktopTabStore reports tab
     * index 0. Otherwise canShow calls clearQueue on the channel and returns false. render fills
     * the view_embed_barrage layout with the avatar and the text, and delay is passed as the
     * item's duration.
     */
    private void showCheckedBarrage(final ABUniversalActivity activity, final String msg, final int resId, long delay) {
        EmbedBarrage embedBarrage = new EmbedBarrage() {
            @Override
            public boolean canShow(BarrageChannel channel) {
                if (DesktopTabStore.getTabIndex() == 0) {
                    return true;
                }
                channel.clearQueue();
                return false;
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void render(EmbedBarrageView parent, View root, EmbedBarrage embedBarrage) {
                ImageView mAvatarImg = root.findViewById(R.id.iv_message_pic);
                Glide.with(parent).load(resId).into(mAvatarImg);
                ((TextView) root.findViewById(R.id.tv_message)).setText(msg);
            }
        };
        embedBarrage.setDuration(delay);
        embedBarrage.setLevel(0);
        embedBarrage.setViewId(R.layout.view_embed_barrage);
        embedBarrage.addActivity(activity);
        BarrageManager.getInstance().addBarrage(embedBarrage);
    }

    /**
     * Like showCheckedBarrage, but canShow compares the class name of MageApplication's current
     * activity with that of the given activity. The barrage therefore shows only while a screen of
     * the same class is in front.
     */
    private void showSelfBarrage(ABUniversalActivity activity, final String msg, final int resId, long delay) {
        EmbedBarrage embedBarrage = new EmbedBarrage() {
            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void render(EmbedBarrageView parent, View root, EmbedBarrage embedBarrage) {
                ImageView mAvatarImg = root.findViewById(R.id.iv_message_pic);
                Glide.with(parent).load(resId).into(mAvatarImg);
                ((TextView) root.findViewById(R.id.tv_message)).setText(msg);
            }

            @Override
            public boolean canShow(BarrageChannel channel) {
                if (MageApplication.getCurrentActivity().getClass().getName().equals(activity.getClass().getName())) {
                    return true;
                }
                channel.clearQueue();
                return false;
            }
        };
        embedBarrage.setDuration(delay);
        embedBarrage.setLevel(0);
        embedBarrage.setViewId(R.layout.view_embed_barrage);
        embedBarrage.addActivity(activity);
        BarrageManager.getInstance().addBarrage(embedBarrage);
    }

    /**
     * Same tab-0 check as showCheckedBarrage, but without setLevel(0), so the level stays at the
     * EmbedBarrage default.
     */
    private void showTimedBarrage(ABUniversalActivity activity, final String msg, final int resId, long delay) {
        EmbedBarrage embedBarrage = new EmbedBarrage() {
            @Override
            public boolean canShow(BarrageChannel channel) {
                if (DesktopTabStore.getTabIndex() == 0) {
                    return true;
                }
                channel.clearQueue();
                return false;
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void render(EmbedBarrageView parent, View root, EmbedBarrage embedBarrage) {
                ImageView mAvatarImg = root.findViewById(R.id.iv_message_pic);
                Glide.with(parent).load(resId).into(mAvatarImg);
                ((TextView) root.findViewById(R.id.tv_message)).setText(msg);
            }
        };
        embedBarrage.setDuration(delay);
        embedBarrage.setViewId(R.layout.view_embed_barrage);
        embedBarrage.addActivity(activity);
        BarrageManager.getInstance().addBarrage(embedBarrage);
    }

    /**
     * Same current-activity check as showSelfBarrage, again without setLevel(0).
     */
    private void showTimedSelfBarrage(ABUniversalActivity activity, final String msg, final int resId, long delay) {
        EmbedBarrage embedBarrage = new EmbedBarrage() {
            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void render(EmbedBarrageView parent, View root, EmbedBarrage embedBarrage) {
                ImageView mAvatarImg = root.findViewById(R.id.iv_message_pic);
                Glide.with(parent).load(resId).into(mAvatarImg);
                ((TextView) root.findViewById(R.id.tv_message)).setText(msg);
            }

            @Override
            public boolean canShow(BarrageChannel channel) {
                if (MageApplication.getCurrentActivity().getClass().getName().equals(activity.getClass().getName())) {
                    return true;
                }
                channel.clearQueue();
                return false;
            }
        };
        embedBarrage.setDuration(delay);
        embedBarrage.setViewId(R.layout.view_embed_barrage);
        embedBarrage.addActivity(activity);
        BarrageManager.getInstance().addBarrage(embedBarrage);
    }

    /**
     * 显示默认弹幕
     */
    public void showDefaultBarrages(ABUniversalActivity activity, MatchPresets presets) {
        // Returns for null or empty presets. Otherwise it queues ten barrages per default message
        // through the tab-0 check, each with duration 6000; for example, 4 defaults give 40 items.
        // Messages are drawn at random, so some texts may repeat while others never appear.
        if (presets == null || presets.getDefaults() == null || presets.getDefaults().size() <= 0) {
            return;
        }
        int size = presets.getDefaults().size();
        Random avatarRandom = new Random(MatchBarrageController.this.avatarIds.length);
        Random defaultRandom = new Random(presets.getDefaults().size());
        for (int i = 0; i < size * 10; i++) {
            int resId = randomAvatar(avatarRandom);
            String msg = randomDefault(defaultRandom, presets);
            showCheckedBarrage(activity, msg, resId, 6000);
        }
    }

    /**
     * Queues ten barrages per call message through showTimedBarrage, with alternating durations:
     * even i gets 7000 and odd i gets 5000. For example, 3 calls give 30 items, 15 of each
     * duration.
     */
    public void showCallBarrages(ABUniversalActivity activity, MatchPresets presets) {
        if (presets == null || presets.getCalls() == null || presets.getCalls().size() <= 0) {
            return;
        }
        int size = presets.getCalls().size();
        Random avatarRandom = new Random(MatchBarrageController.this.avatarIds.length);
        Random defaultRandom = new Random(presets.getCalls().size());
        for (int i = 0; i < size * 10; i++) {
            int resId = randomAvatar(avatarRandom);
            String msg = randomCall(defaultRandom, presets);
            if (i % 2 != 0) {
                showTimedBarrage(activity, msg, resId, 5000);
            } else {
                showTimedBarrage(activity, msg, resId, 7000);
            }
        }
    }

    /**
     * Queues one barrage per default message, size items in all, through showSelfBarrage with
     * duration 6000. They appear only while the given activity's class is in front.
     */
    public void showDefaultsOnce(ABUniversalActivity activity, MatchPresets presets) {
        if (presets == null || presets.getDefaults() == null || presets.getDefaults().size() <= 0) {
            return;
        }
        int size = presets.getDefaults().size();
        Random avatarRandom = new Random(MatchBarrageController.this.avatarIds.length);
        Random defaultRandom = new Random(presets.getDefaults().size());
        for (int i = 0; i < size ; i++) {
            int resId = randomAvatar(avatarRandom);
            String msg = randomDefault(defaultRandom, presets);
            showSelfBarrage(activity, msg, resId, 6000);
        }
    }

    /**
     * Queues one barrage per call message through showTimedSelfBarrage. Even i gets 7000 and odd i
     * gets 5000, so 3 calls give 7000, 5000, 7000.
     */
    public void showCallsOnce(ABUniversalActivity activity, MatchPresets presets) {
        if (presets == null || presets.getCalls() == null || presets.getCalls().size() <= 0) {
            return;
        }
        int size = presets.getCalls().size();
        Random avatarRandom = new Random(MatchBarrageController.this.avatarIds.length);
        Random defaultRandom = new Random(presets.getCalls().size());
        for (int i = 0; i < size ; i++) {
            int resId = randomAvatar(avatarRandom);
            String msg = randomCall(defaultRandom, presets);
            if (i % 2 != 0) {
                showTimedSelfBarrage(activity, msg, resId, 5000);
            } else {
                showTimedSelfBarrage(activity, msg, resId, 7000);
            }
        }
    }

    /**
     * Replaces any previous listener; set it before requestBarrage's success can arrive.
     */
    public void setCallback(OnPresetsLoadListener callback) {
        this.callback = callback;
    }
}
