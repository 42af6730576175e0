/*
 * Hosts the live-room list as a child fragment and, on each resume, copies invitation data from a
 * JSON "scheme_params" intent extra into separate activity intent extras. The list fragment is
 * added once under a fixed tag and shown again if it already exists. handleSchemeParams accepts
 * only JSON whose "go" equals "BlindDate_1001" and whose "link" object has a type of
 * "outsideInvit" or "shareInvit", then clears the source extra so the same data is not copied on a
 * later resume.
 */
package com.cyvaza.courtship.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import syvelio.app.base.template.universal.ABUniversalFragment;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.hnlivelist.HNLiveRoomListFragment;
import com.cyvaza.courtship.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MALiveFragment extends ABUniversalFragment {

    public static final String BLIND_LIST_FRAGMENT_TAG = "HNLiveBlindListFragment";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.test_fragment, container, false);

        FragmentManager fm = getChildFragmentManager();
        // Looking up by tag finds the fragment the child manager restored after recreation, so a
        // second copy is not added.
        HNLiveRoomListFragment showFragment = (HNLiveRoomListFragment) fm.findFragmentByTag(BLIND_LIST_FRAGMENT_TAG);
        FragmentTransaction ft = fm.beginTransaction();

        if (showFragment == null) {
            HNLiveRoomListFragment roomListFragment = new HNLiveRoomListFragment();
            ft.add(R.id.main_container, roomListFragment, BLIND_LIST_FRAGMENT_TAG);
            ft.commitAllowingStateLoss();
            // Forces the add to run now instead of on the next main-loop pass.
            fm.executePendingTransactions();
        } else {
            ft.show(showFragment);
            ft.commitAllowingStateLoss();
        }

        return mainView;
    }


    @Override
    public void onResume() {
        // Runs before super.onResume so the copied extras are already in the intent when the base
        // class resumes.
        handleSchemeParams();
        super.onResume();
    }

    /**
     * 处理schemeParams，将邀请参数写入Intent
     */
    public void handleSchemeParams() {
        String schemeParams = IntentParams.getString("scheme_params", getActivity().getIntent());
        if (!StringUtils.isEmpty(schemeParams) && JsonUtils.isJson(schemeParams)) {
            try {
                JSONObject schemeJson = new JSONObject(schemeParams);
                // Example:
                // {"go":"BlindDate_1001","link":{"type":"shareInvit","roomId":"r1","hostModeType":2}}
                // sets extras type "shareInvit", roomId "r1" and hostModeType 2; any other "go" or
                // type copies nothing.
                if (schemeJson.has("go") && "BlindDate_1001".equals(JsonUtils.getString("go", schemeJson))) {
                    if (schemeJson.has("link")) {
                        JSONObject linkObj = JsonUtils.getJSONObject(schemeJson, "link");
                        if (linkObj != null) {
                            if (linkObj.has("type") && ("outsideInvit".equals(JsonUtils.getString("type", linkObj)) || "shareInvit".equals(JsonUtils.getString("type", linkObj)))) {
                                getActivity().getIntent().putExtra("type", JsonUtils.getString("type", linkObj));
                                getActivity().getIntent().putExtra("sign", JsonUtils.getString("sign", linkObj));
                                getActivity().getIntent().putExtra("time", JsonUtils.getString("time", linkObj));
                                getActivity().getIntent().putExtra("roomId", JsonUtils.getString("roomId", linkObj));
                                // hostModeType is the one field read as an int; the other five are
                                // copied as strings.
                                getActivity().getIntent().putExtra("hostModeType", JsonUtils.getInt("hostModeType", linkObj));
                                getActivity().getIntent().putExtra("sdk_version", JsonUtils.getString("sdk_version", linkObj));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only printed; execution continues to the reset below.
                e.printStackTrace();
            }
        }
        //置空
        getActivity().getIntent().putExtra("scheme_params", "");
    }


    @Override
    public void onJsonData(JSONObject schemeParamsJson) {

    }
}
