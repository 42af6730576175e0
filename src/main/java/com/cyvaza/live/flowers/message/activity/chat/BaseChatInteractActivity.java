/*
 * Adds chat send logic on top of the chat template. Text, audio and image sends each carry a type
 * code ("1", "2", "4") into checkAndSendMessage. There ChatConfigLoader decides whether a
 * confirmation dialog comes first, and sendMessage then builds the entity with MessageFactory and
 * adds it through addMessage2. Trigger items open the album picker or the camera picker, or start
 * a voice call route. A picked photo comes back through onImageSend, so it passes the same check.
 * Gift messages skip the check and are built as a JSON "gift" payload. The record button is
 * enabled or disabled each time the default panel appears.
 */
package com.cyvaza.live.flowers.message.activity.chat;

import android.Manifest;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonDoubleBtnDialog;
import com.cyvaza.live.flowers.message.activity.chat.presenter.ChatGiftRandomViewPresenter;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import flower.dialog.options.SettingsBuilder;
import app.imagecache.capture.PhotoPickListener;
import app.imagecache.model.GalleryPhoto;
import app.gallery.picker.GalleryOptions;
import app.live.util2.SpmReporter;
import live.userinfo.cache.UserInfoCache;
import app.chat.send.ChatConfigLoader;
import live.flowers.message.listener.OnUidSelectedListener;
import app.flower.chat.MessageFactory;
import app.live.panel.gift.model.GiftProp;
import app.live.manager.LiveRoomManager;
import app.ui.util.ToastUtils;
import chat.bean.UserInfo;
import chat.bean.wrapper.AudioMessage;
import chat.bean.wrapper.ImageMessage;
import chat.bean.wrapper.TextMessage;
import syvelio.chat.trigger.TriggerItem;
import app.chat.ui.model.MenuItem2;
import app.audio.model.AudioFile;
import app.batch.factory.BatchFactory;
import app.core.log.Logger2;
import app.util.StringUtils;
import permission.request.PermissionRequest;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天相关接口和逻辑
 */
public abstract class BaseChatInteractActivity extends BaseChatTemplateSetting {

    /**
     * Requested together by checkRecordPermission; the record button's state depends on the
     * outcome.
     */
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Created lazily by getGiftRandomPresenter and attached to the chat content in
     * setupChatContent.
     */
    public ChatGiftRandomViewPresenter giftRandomPresenter;

    /**
     * 弹窗确认后再发送消息
     */
    private void confirmAndSend(final String content, final AudioFile audioFile, final String imagePath, final long time, String tip, final String type) {

        // The arguments are held unchanged until the positive button is pressed. Then they go to
        // sendMessage; the left button only dismisses, so nothing is sent.
        SettingsBuilder builder = new SettingsBuilder();

        builder.setCancelable(true)
                .setShowCloseIcon(Boolean.TRUE)
                .setTitle("温馨提示")
                .setMessage(tip)
                .setNegativeText("取消")
                .setNegativeTextColor("#333333")
                .setPositiveText("立即发送")
                .setPositiveTextColor("#715AF5")
        ;

        FlowersCommonDoubleBtnDialog dialog = new FlowersCommonDoubleBtnDialog(this, builder, new FlowersCommonDoubleBtnDialog.DoubleBtnClickListener() {
            @Override
            public void onRightButtonClick(FlowersBaseDialog commonDialog) {

                // 点击确定了，那么就发送消息
                sendMessage(content, audioFile, imagePath, time, type);

                // The dialog is dismissed after sendMessage has been called.
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }

            @Override
            public void onLeftButtonClick(FlowersBaseDialog commonDialog) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * 发送图片
     */
    private void sendPickedImage(ArrayList<GalleryPhoto> imgs) {

        // Only the first photo is used. The compressed path is preferred, and the original path is
        // the fallback when the compressed one is null or empty; the send time is the current
        // time. Callers pass a non-empty list.
        if (StringUtils.isEmptyOrNull(imgs.get(0).getCompressPath())) {

            onImageSend(imgs.get(0).getPath(), System.currentTimeMillis());
        } else {
            onImageSend(imgs.get(0).getCompressPath(), System.currentTimeMillis());
        }

    }

    /**
     * 打开相册
     */
    private void openAlbumPicker() {

        // Requests at most one non-gif photo of at least 400 by 400 with no cropping, and opens it
        // through openAlbumWithListener.
        GalleryOptions
                .create()
                .setUseNewResult(true)
                .setNeedCrop(false)
                .setCameraEnabled(false)
                .setAlbumEnabled(false)
                .setMaxCount(1)
                .setMinWidth(400)
                .setMinHeight(400)
                .setIgnoreTypes(new String[]{"gif"})
                .openAlbumWithListener(this, new PhotoPickListener() {

            @Override
            public void onCancel() {
                super.onCancel();

            }

            @Override
            public void onPhotosSelected(ArrayList<GalleryPhoto> imgs) {
                super.onPhotosSelected(imgs);

                // A null or empty result, as on cancel, sends nothing.
                if (imgs != null && imgs.size() > 0) {
                    sendPickedImage(imgs);
                }

            }
        });
    }

    /**
     * 打开拍照页面
     */
    private void openImagePicker() {

        // Same limits as the album picker, but with caching turned off and opened through pick
        // with a trailing true flag.
        GalleryOptions
                .create()
                .setUseCache(false)
                .setUseNewResult(true)
                .setNeedCrop(false)
                .setCameraEnabled(false)
                .setAlbumEnabled(false)
                .setMaxCount(1)
                .setMinWidth(400)
                .setMinHeight(400)
                .setIgnoreTypes(new String[]{"gif"})
                .pick(this, new PhotoPickListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();

                    }

                    @Override
                    public void onPhotosSelected(ArrayList<GalleryPhoto> imgs) {

                        super.onPhotosSelected(imgs);

                        // The result goes through the same guard and sendPickedImage path as the
                        // album picker.
                        if (imgs != null && imgs.size() > 0) {
                            sendPickedImage(imgs);
                        }

                    }
                }, true);
    }

    /**
     * The config callback may arrive after this method returns, so every argument is captured as
     * final for the listener.
     */
    private void checkAndSendMessage(final String content, final AudioFile audioFile, final String imagePath, final long time, final String type) {

        OnUidSelectedListener listener = new OnUidSelectedListener() {
            @Override
            public void onUidSelected(String tip, int actionType) {
                // actionType 1 reports an event and shows a confirmation dialog with the
                // server-supplied tip. Any other value sends at once and ignores the tip.
                if (actionType == 1) {
                    SpmReporter.reportEvent3Packed(BaseChatInteractActivity.this, "聊天接口调用.对话框.发送|18.76.590");

                    // 弹窗确认后再发送
                    confirmAndSend(content, audioFile, imagePath, time, tip, type);

                } else {
                    // 直接发送
                    sendMessage(content, audioFile, imagePath, time, type);
                }

            }
        };

        // Loads the chat config for this message type; the listener above receives the result.
        ChatConfigLoader loader = new ChatConfigLoader(listener);
        loader.loadChatConfig(this, type);

    }

    @Override
    public void onDefaultPanelShow() {
        // The permission check runs again each time the default panel appears, so the record
        // button follows the current permission state.
        super.onDefaultPanelShow();

        // 检测录音权限
        checkRecordPermission();
    }

    /**
     * 检查录音权限
     */
    private void checkRecordPermission() {

        checkAndRequest(new PermissionRequest(permissions) {
            @Override
            public void allPermissionGranted() {

                // Nothing to update if the record panel or its button is not available.
                if (getRecordPanel() == null || getRecordPanel().getBtnRecord() == null) {
                    return;
                }

                // Even when every requested permission is granted, the button is enabled only if
                // hasRecordPermission also returns true. Otherwise it stays disabled and a short
                // toast is shown.
                if (hasRecordPermission()) {

                    // 开启录音按钮
                    getRecordPanel().getBtnRecord().setEnabled(true);

                } else {
                    // 禁用录音按钮
                    getRecordPanel().getBtnRecord().setEnabled(false);

                    showToast("麦克风被占用中，暂时不能发送语音消息", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

                // Same panel guard as above; with any permission denied, the button is simply
                // disabled with no toast.
                if (getRecordPanel() == null || getRecordPanel().getBtnRecord() == null) {
                    return;
                }

                // 禁用录音按钮
                getRecordPanel().getBtnRecord().setEnabled(false);

            }
        });
    }

    @Override
    public void onTextSend(String content, long time) {
        // No cached user means nothing is sent; sendMessage reads the cached user without
        // checking, so these guards come first.
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }

        // Text uses type "1"; with no audio file, the image path is left empty.
        checkAndSendMessage(content, null, "", time, "1");
    }

    @Override
    public void onAudioSend(AudioFile audioFile, long time) {
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }

        // Audio uses type "2", with empty text and image path.
        checkAndSendMessage("", audioFile, "", time, "2");
    }

    @Override
    public void onImageSend(String imagePath, long time) {
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }

        // Image uses type "4", with empty text and no audio file.
        checkAndSendMessage("", null, imagePath, time, "4");
    }

    @Override
    public void onMessageResend(FlowerEntityMessage msg) {

    }

    @Override
    public void onMessageDelete(FlowerEntityMessage msg) {

    }

    @Override
    public void onMessageAction(FlowerEntityMessage msg) {

    }

    @Override
    public void onMenuItemSelected(MenuItem2 menuItem) {

    }

    @Override
    public void onImageClicked(ImageView preview) {

    }

    @Override
    public void bindTriggerItem(TriggerItem item) {

        // Logs the action of every trigger before it is dispatched by trigger id.
        Logger2.info("CIM_ChatKit", "触发按钮被点击: action = " + item.getAction());

        // Trigger ids are compared with the panel type fields from the base class; any other id
        // does nothing.
        if (item.getTriggerId() == panelTypeAlbum) {

            SpmReporter.reportEvent3Packed(this, "聊天接口调用.对话框.选择图片|18.76.873");

            openAlbumPicker();

        } else if (item.getTriggerId() == panelTypePhoto) {
            // 打开拍照页面
            openImagePicker();

            // For the camera, the event is reported after the picker is opened.
            SpmReporter.reportEvent3Packed(this, "聊天接口调用.对话框页.拍摄照片|18.367.1255");
        } else if (item.getTriggerId() == panelTypeVoiceCall) {

            // When the live room manager's packaging group user has live status "1", a toast is
            // shown and the method returns before the call route is started.
            if (LiveRoomManager.getInstance().getPackagingGroup() != null
                    && LiveRoomManager.getInstance().getPackagingGroup().getUser() != null
                    && "1".equals(LiveRoomManager.getInstance().getPackagingGroup().getUser().getLiveStatus())) {
                ToastUtils.showShortToast(this, "直播中无法进行通话");
                return;
            }

            SpmReporter.reportEvent3Packed(this, "聊天接口调用.对话框.语音通话|18.76.1106");

            // Starts the "match_004" route for the other side's push id with action type 1.
            BatchFactory
                    .ofString("match_004")
                    .putString("toUid", getConversation().getOtherSidePushId())
                    .putInt("actionType", 1)
                    .start(this);
        }
    }


    /**
     * Creates the presenter on first use; clicking a gift in its view sends that gift through
     * sendGiftMessage.
     */
    public ChatGiftRandomViewPresenter getGiftRandomPresenter() {
        if (giftRandomPresenter == null) {
            giftRandomPresenter = new ChatGiftRandomViewPresenter(this, new ChatGiftRandomViewPresenter.ClickGiftBehavior() {
                @Override
                public void onGiftClick(@Nullable GiftProp propEntity) {
                    sendGiftMessage(propEntity);
                }
            });
        }
        return giftRandomPresenter;
    }

    @Override
    public void setupChatContent(FrameLayout chatContent) {
        // The first call creates the presenter before attaching it to the container.
        getGiftRandomPresenter().attachToContainer(chatContent);
    }

    /**
     * 发送礼物给对方聊天框
     */
    public void sendGiftMessage(GiftProp propEntity) {

        // Like the other send paths, this does nothing without a cached user, but it does not go
        // through the ChatConfigLoader check.
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }

        UserInfo from = new UserInfo();
        from.setUid(UserInfoCache.getInstance().getUserInfo().getUid());
        // The sender platform is always "hc" and the receiver's comes from the conversation. Sex
        // is set only on the sender.
        from.setPlatform("hc");
        from.setNickname(UserInfoCache.getInstance().getUserInfo().getNickname());
        from.setAvatar(UserInfoCache.getInstance().getUserInfo().getAvatar());
        from.setSex(UserInfoCache.getInstance().getUserInfo().getSex());

        UserInfo to = new UserInfo();
        to.setUid(getConversation().getOtherSidePushId());
        to.setPlatform(getConversation().getPlatform());
        to.setNickname(getConversation().getNickName());
        to.setAvatar(getConversation().getAvatar());

        try {
            JSONObject giftJo = new JSONObject();
            giftJo.put("propId", propEntity.getPropId());
            giftJo.put("propName", propEntity.getPropName());
            giftJo.put("price", propEntity.getPropPrice());
            giftJo.put("iconUrl", propEntity.getPropIconUrl());
            giftJo.put("svgaUrl", propEntity.getPropSvg());

            // A non-positive count is sent as 1, so count 0 or -2 becomes 1 and count 3 stays 3.
            if (propEntity.getCount() <= 0) {
                giftJo.put("count", 1);
            } else {
                giftJo.put("count", propEntity.getCount());
            }

            // The gift is nested under "gift" and sent as a string, giving a body of the form
            // {"gift":{"propId":...,"count":1}}.
            JSONObject parmJo = new JSONObject();
            parmJo.put("gift", giftJo);

            FlowerEntityMessage messageEntity = MessageFactory.
                    createGiftMessage(
                            from,
                            to,
                            parmJo.toString(),
                            System.currentTimeMillis(),
                            getConversation());

            // Gift entities are wrapped as TextMessage, the same wrapper used for text.
            addMessage2(new TextMessage<FlowerEntityMessage>(messageEntity));

        } catch (IllegalAccessException e) {
            // Each failure is printed and swallowed, so no message is added and the caller gets no
            // signal.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 发送消息
     */
    public void sendMessage(final String content, final AudioFile audioFile, final String imagePath, final long time, String type) {

        // The cached user is read here without a null check; the on*Send and dialog paths rely on
        // the guards in their callers.
        UserInfo from = new UserInfo();
        from.setUid(UserInfoCache.getInstance().getUserInfo().getUid());
        from.setPlatform("hc");
        from.setNickname(UserInfoCache.getInstance().getUserInfo().getNickname());
        from.setAvatar(UserInfoCache.getInstance().getUserInfo().getAvatar());
        from.setSex(UserInfoCache.getInstance().getUserInfo().getSex());

        UserInfo to = new UserInfo();
        to.setUid(getConversation().getOtherSidePushId());
        to.setPlatform(getConversation().getPlatform());
        to.setNickname(getConversation().getNickName());
        to.setAvatar(getConversation().getAvatar());

        try {
            // A null or empty type sends nothing, and only "1", "2" and "4" build a message; any
            // other code falls through silently.
            if (!StringUtils.isEmptyOrNull(type)) {
                // 文字
                if ("1".equals(type)) {
                    FlowerEntityMessage messageEntity =
                            MessageFactory.createTextMessage(
                                    from,
                                    to,
                                    content,
                                    time,
                                    getConversation());

                    // Text entities are wrapped as TextMessage before they are added.
                    addMessage2(new TextMessage<FlowerEntityMessage>(messageEntity));

                }

                // 语音
                else if ("2".equals(type)) {
                    FlowerEntityMessage messageEntity =
                            MessageFactory.createVoiceMessage(
                                    from,
                                    to,
                                    audioFile,
                                    time,
                                    getConversation());

                    // Voice entities take the AudioMessage wrapper.
                    addMessage2(new AudioMessage<FlowerEntityMessage>(messageEntity));

                }

                // 图片
                else if ("4".equals(type)) {
                    FlowerEntityMessage messageEntity =
                            MessageFactory.createImageMessage(
                                    from,
                                    to,
                                    imagePath,
                                    time,
                                    getConversation());

                    // Image entities take the ImageMessage wrapper.
                    addMessage2(new ImageMessage<FlowerEntityMessage>(messageEntity));

                }

            }

        } catch (IllegalAccessException e) {
            // As in sendGiftMessage, a failure only prints a stack trace and no message is added.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
