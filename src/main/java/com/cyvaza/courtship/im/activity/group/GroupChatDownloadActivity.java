/*
 * Keeps the attachment state of listed messages in step with local download broadcasts. A receiver
 * is registered in onCreate and unregistered in onDestroy. For each broadcast it looks up the
 * named message, sets its attachment status and path, and queues an item update task so the row is
 * redrawn.
 */
package com.cyvaza.courtship.im.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.log.Logger;
import syvelio.mage.util.StringUtils;

import java.util.Arrays;

/**
 * 为所有聊天界面提供下载服务
 */
public abstract class GroupChatDownloadActivity extends GroupChatListActivity {

    /**
     * Both the intent filter and the receiver's guard read this array.
     */
    private String[] downloadActions = new String[]{
            "syvelio.cs.chatkit.group.download.downloading",
            "syvelio.cs.chatkit.group.download.success",
            "syvelio.cs.chatkit.group.download.failed"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        IntentFilter filter = new IntentFilter();
        for (String action : downloadActions) {
            filter.addAction(action);
        }

        // Registered once per onCreate and matched by the unregister in onDestroy; local
        // broadcasts only come from within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (!Arrays.asList(downloadActions).contains(action)) {
                return;
            }

            Logger.logWithTag("download", "收到下载广播：" + action);

            // An id that the data source cannot find ends handling here, with no status change and
            // no redraw.
            final String messageId = IntentParams.getString("syvelio.cs.chatkit.download.group.messageid", intent);

            if (getDataSource() == null) {
                return;
            }

            final EntityBaseMessage message = getDataSource().findMessage(messageId);
            if (message == null) {
                return;
            }

            // 如果收到消息：“正在下载”
            if (action.equals("syvelio.cs.chatkit.group.download.downloading")) {

                // A message already at the status set on success (4) is not moved back to 3 by a
                // late downloading broadcast.
                if (message.getAttStatus() != 4)
                    message.setAttStatus(3);

                // 如果收到消息:“下载结束”
            } else if (action.equals("syvelio.cs.chatkit.group.download.success")) {

                String file = IntentParams.getString("syvelio.cs.chatkit.group.download.file", intent);

                // A success broadcast without a file path is dropped before any status change, so
                // the row is not redrawn.
                if (StringUtils.isEmpty(file)) {
                    return;
                }

                message.setAttPath(file);
                message.setAttStatus(4);

            } else if (action.equals("syvelio.cs.chatkit.group.download.failed")) {

                message.setAttStatus(2);

            }

            if (getDataSource() != null) {

                // The position is taken from the data source at this moment. -1 (not found) or an
                // index at or past size() skips the redraw.
                int index = getDataSource().indexOf(messageId);
                if (index != -1 && index < getDataSource().size()) {
                    enqueueItemTask(index);
                }
            }

        }
    };
}
