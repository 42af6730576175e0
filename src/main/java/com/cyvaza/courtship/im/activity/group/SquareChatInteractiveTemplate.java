/*
 * Supplies the input side of the square chat. Tool panel clicks open a one-image gallery or camera
 * picker, and the record permissions decide whether the record button is enabled. For each send,
 * it checks for a current user and a data source, builds a ChatSender from the current user,
 * creates the message through MessageFactory with the room uid, adds it to the data source and
 * binds a MessageLifecycle to it. Images from either picker are sent as expressions, not through
 * sendImage. Factory exceptions are only logged, and the message is then not added.
 */
package com.cyvaza.courtship.im.activity.group;

import android.widget.ImageView;

import syvelio.chat.bean.ChatSender;
import syvelio.chat.panel.tools.bean.ToolItem;
import syvelio.chat.profile.ChatProfile;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.audio.record.RecordedAudio;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.lifecycle.MessageLifecycle;
import com.cyvaza.courtship.im.util.MessageFactory;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import com.cyvaza.courtship.lib.framework.gallery.builder.GalleryBuilder;
import com.cyvaza.courtship.lib.framework.gallery.callback.GalleryCallback;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 和用户进行交互,所呈现出来的软键盘
 */
public abstract class SquareChatInteractiveTemplate extends BaseSquareChatActivity {

    /**
     * Requested together each time the input panel is initialised; a denial of any one of them
     * disables recording.
     */
    private String[] permissions2 = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"

    };

    @Override
    public void onToolItemClick(ToolItem item) {
        // Type 1 opens the gallery and type 2 the camera, each after hiding the panel; any other
        // type is ignored.
        if (item.getType() == 1) {
            hidePanel();
            openGallery();
        } else if (item.getType() == 2) {
            hidePanel();
            openCamera();
        }
    }

    private void requestRecordPermissions() {
        requestPermission(new PermissionRequest(permissions2) {
            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // Both callbacks leave the button untouched when the panel or its record button is
                // null.
                if (getInputPanel() == null || getInputPanel().getBtnRecord() == null) {
                    return;
                }
                getInputPanel().getBtnRecord().setEnabled(false);
            }

            @Override
            public void allPermissionGranted() {
                if (getInputPanel() == null || getInputPanel().getBtnRecord() == null) {
                    return;
                }
                // 判断录音是否被占用
                if (checkRecordPermission()) {
                    getInputPanel().getBtnRecord().setEnabled(true);
                } else {
                    getInputPanel().getBtnRecord().setEnabled(false);
                    showToast("麦克风被占用中，暂时不能发送语音消息", 0);
                }
            }
        });
    }

    @Override
    public void initInputPanel() {
        super.initInputPanel();

        // The permission request follows the base panel setup.
        requestRecordPermissions();
    }


    /**
     * 发送一张图片
     */
    private void openGallery() {
        // Picks a single image, compressed, with no crop, camera or preview, capped at 400 by 400
        // and with a "gif" format filter.
        GalleryBuilder.create()
                .enableCompress(true)
                .enableCrop(false)
                .enableCamera(false)
                .enablePreview(false)
                .setMaxCount(1)
                .setMaxWidth(400)
                .setMaxHeight(400)
                .setFormatFilter(new String[]{"gif"})
                .openAlbum(this, new GalleryCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onSelected(ArrayList<UploadImage> images) {
                        super.onSelected(images);

                        // Only the first image is used; a null or empty result sends nothing.
                        if (images != null && images.size() > 0) {

                            // 如果原图地址为空,就发送的是本地地址; 否则发送的是上传至服务器的地址
                            if (StringUtils.isEmpty(images.get(0).getRemoteUrl())) {
                                // The send time is taken at the moment of selection, in
                                // milliseconds since the epoch.
                                sendExpression(images.get(0).getLocalPath(), System.currentTimeMillis());
                            } else {
                                sendExpression(images.get(0).getRemoteUrl(), System.currentTimeMillis());
                            }
                        }
                    }
                });
    }


    /**
     * 拍照
     */
    private void openCamera() {
        // Uses the same picker settings as openGallery, and the result is handled the same way.
        GalleryBuilder.create()
                .enableCompress(true)
                .enableCrop(false)
                .enableCamera(false)
                .enablePreview(false)
                .setMaxCount(1)
                .setMaxWidth(400)
                .setMaxHeight(400)
                .setFormatFilter(new String[]{"gif"})
                .openCamera(this, new GalleryCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onSelected(ArrayList<UploadImage> images) {
                        super.onSelected(images);

                        if (images != null && images.size() > 0) {
                            // 如果原图地址为空,就发送的是本地地址; 否则发送的是上传至服务器的地址
                            if (StringUtils.isEmpty(images.get(0).getRemoteUrl())) {
                                sendExpression(images.get(0).getLocalPath(), System.currentTimeMillis());
                            } else {
                                sendExpression(images.get(0).getRemoteUrl(), System.currentTimeMillis());
                            }
                        }
                    }
                }, true);
    }

    /**
     * Returns silently, in this order, when no user is logged in, the path is empty or there is no
     * data source; of the three senders, only this one checks its content for emptiness.
     */
    @Override
    public void sendImage(String imagePath, long time) {
        // 判断当前用户是否已登录
        if (CurrentUserManager.getInstance().getCurrentUser() == null) {
            return;
        }

        if (StringUtils.isEmpty(imagePath)) {
            return;
        }

        if (getDataSource() == null) {
            return;
        }
        // 获取发送者信息
        ChatSender sender = new ChatSender();
        sender.setUid(CurrentUserManager.getInstance().getCurrentUser().getUid());
        // The same sender fields and platform value are set in all three send methods.
        sender.setPlatform("hn");
        sender.setNickname(CurrentUserManager.getInstance().getCurrentUser().getNickname());
        sender.setAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
        sender.setSex(CurrentUserManager.getInstance().getCurrentUser().getSex());
        try {
            // 将内容封装为消息
            CSEntityMessage message = MessageFactory.createImageMessage(sender, imagePath, time, getRoomUid());
            // 消息入消息列表
            getDataSource().addMessage(message);
            // 封装生命周期
            bindLifecycle(new MessageLifecycle(this, message) {
                @Override
                public void onSent() {
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageClick(ImageView view) {

    }

    @Override
    public void onProfileClick(ChatProfile sender) {

    }

    /**
     * Follows the same guards and steps as sendImage, except that the recording is not checked for
     * emptiness.
     */
    @Override
    public void sendAudio(RecordedAudio recordBean, long time) {
        // 判断当前用户是否已登录
        if (CurrentUserManager.getInstance().getCurrentUser() == null) {
            return;
        }
        // 避免由于数据源为空,导致的神奇bug
        if (getDataSource() == null) {
            return;
        }
        // 获取发送者信息
        ChatSender sender = new ChatSender();
        sender.setUid(CurrentUserManager.getInstance().getCurrentUser().getUid());
        sender.setPlatform("hn");
        sender.setNickname(CurrentUserManager.getInstance().getCurrentUser().getNickname());
        sender.setAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
        sender.setSex(CurrentUserManager.getInstance().getCurrentUser().getSex());
        try {
            // 将语音录制信息封装为消息
            CSEntityMessage message = MessageFactory.createAudioMessage(sender, recordBean, time, getRoomUid());
            // 消息入消息列表
            getDataSource().addMessage(message);
            // 封装生命周期
            bindLifecycle(new MessageLifecycle(this, message) {
                @Override
                public void onSent() {
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from both pickers with either a local path or a remote URL; the content is not
     * checked for emptiness before the message is built.
     */
    @Override
    public void sendExpression(String content, long time) {
        // 判断当前用户是否已登录
        if(CurrentUserManager.getInstance().getCurrentUser() == null){
            return;
        }
        // 避免由于数据源为空,导致的神奇bug
        if(getDataSource() == null){
            return;
        }

        // 获取发送者信息
        ChatSender sender = new ChatSender();
        sender.setUid(CurrentUserManager.getInstance().getCurrentUser().getUid());
        sender.setPlatform("hn");
        sender.setNickname(CurrentUserManager.getInstance().getCurrentUser().getNickname());
        sender.setAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
        sender.setSex(CurrentUserManager.getInstance().getCurrentUser().getSex());
        try {
            // 将内容封装为消息
            CSEntityMessage message = MessageFactory.createExpressionMessage(sender, content, time, getRoomUid());
            // 消息入消息列表
            getDataSource().addMessage(message);
            // 封装生命周期
            bindLifecycle(new MessageLifecycle(this, message) {
                @Override
                public void onSent() {
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
