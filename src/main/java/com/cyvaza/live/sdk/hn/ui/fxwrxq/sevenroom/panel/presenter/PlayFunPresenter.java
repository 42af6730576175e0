package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callbacks.PlayFunCallback;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view.PlayFunView;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract.SevenMoreView;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.MorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the Fx seven-person room's more menu: loads them for the menu (LIVE-API
 * hylive/seven/playFunList, roomId: "list" of {funType, title, iconUrl, position, status}) and switches
 * one on or off for a game's item (LIVE-API {@value #PATH_CHANGE}: roomId, funType, status).
 */
public class PlayFunPresenter {

    public static final String PATH_CHANGE = com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.PlayFunPresenter.PATH;

    private PlayFunView view;
    private PlayFunCallback callback;

    /** For the menu (loadPlayFuns). */
    public PlayFunPresenter(PlayFunView view) {
        this.view = view;
    }

    /** For a game's item (setPlayFunState). */
    public PlayFunPresenter(PlayFunCallback callback) {
        this.callback = callback;
    }

    /** The room's games: the 七色花 room's request (MorePresenter), its games as this menu's items. */
    public void loadPlayFuns(String roomId) {
        new MorePresenter(new SevenMoreView() {
            @Override
            public void showPlayFuns(List<com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean> games) {
                List<HNSevenMorePlayFunItemBean> funs = new ArrayList<>();
                for (com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean game : games) {
                    HNSevenMorePlayFunItemBean fun = new HNSevenMorePlayFunItemBean();
                    fun.setPlayFunType(game.getFunType());
                    fun.setText(game.getTitle());
                    fun.setIconUrl(game.getIconUrl());
                    fun.setSortOrder(game.getPosition());
                    fun.setState(game.getStatus());
                    funs.add(fun);
                }
                if (view != null) view.showPlayFuns(funs);
            }

            @Override
            public void hidePlayFuns() {
                if (view != null) view.hidePlayFuns();
            }
        }).loadPlayFuns(roomId);
    }

    /**
     * fragment: the more menu (its parent fragment is the room page, which knows the room); the 七色花
     * room's request (its PlayFunPresenter), which tells this item's callback how it went.
     */
    public void setPlayFunState(Fragment fragment, int playFunType, int state) {
        new com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.PlayFunPresenter(callback)
                .changePlayFunStatus(fragment, playFunType, state);
    }
}
