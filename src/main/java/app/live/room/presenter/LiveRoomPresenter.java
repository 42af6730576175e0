/*
 * Abstract base for live-room presenters. It keeps a configuration object of type T and owns a
 * LiveDownloader whose callbacks come back to this presenter. Room lifecycle, user join and leave,
 * refresh, messaging and network errors are left to subclasses, while reset and onDestroy default
 * to doing nothing.
 */
package app.live.room.presenter;

import app.live.presenter.RoomPanelPresenter;
import app.ui.util.LiveDownloader;

import com.cyvaza.common.live.protocol.model.LiveUser;

public abstract class LiveRoomPresenter<T extends RoomPanelPresenter> implements LiveEventHandler,
    LiveDownloader.DownloadListener {

  public LiveDownloader eventManager;
  public T config;

  public LiveRoomPresenter(T config) {
    this.config = config;

    // The downloader is created for every presenter, and registering this presenter as its
    // listener routes its download callbacks to the presenter.
    eventManager = new LiveDownloader();
    // 当前对象接收回调
    eventManager.setListener(this);
  }

  /**
   * 通知直播间状态变化
   */
  public abstract void onRoomStateChanged(int roomState);

  /**
   * 用户进入房间
   */
  public abstract void onEnterRoom();

  /**
   * 用户退出房间
   */
  public abstract void onExitRoom();

  /**
   * 用户加入房间
   */
  public abstract void onUserJoined(LiveUser mUser);

  /**
   * 用户离开房间
   */
  public abstract void onUserLeft(LiveUser mUser);

  /**
   * 重置
   */
  @Override
  public void reset() {
  }

  @Override
  public void onDestroy() {
  }

  /**
   * 刷新当前界面
   */
  public abstract void refresh();

  /**
   * 发送消息
   */
  public abstract void sendMessage(String message, String button_type, String article_id);

  /** Shows a user's card: sendMessage with the user's id (and the item reported, if any). */
  public void showUserCard(String userId, String itemId, String itemLabel) {
    // The arguments map by position: userId becomes the message, itemId the button_type and
    // itemLabel the article_id.
    sendMessage(userId, itemId, itemLabel);
  }

  public abstract void onNetworkError();
}
