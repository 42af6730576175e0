/*
 * Runs as a started Android Service that downloads gift files: the static startDownload packs a
 * URL list into an Intent under the key "GiftFileDownload", sets SERVICE_ACTION and starts the
 * service. onStartCommand accepts only Intents carrying that exact action and hands each URL, in
 * list order, to one ResourceDownloader that lives as long as the service instance. The service
 * cannot be bound, so startService is the only way in.
 */
package com.cyvaza.live.sdk.base.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.utils.ResourceDownloader;

import java.util.ArrayList;

/**
 * 礼物文件下载服务
 */
public class JYLiveGiftFileDownloadService extends Service {

    /**
     * Service的Action
     */
    public static final String SERVICE_ACTION = "com.cyvaza.live.sdk.base.ui.service.JYLiveGiftFileDownloadService";

    /**
     * 文件下载器
     */
    private ResourceDownloader downloader = new ResourceDownloader();

    /**
     * 启动Service，下载文件
     */
    public static void startDownload(Context context, ArrayList<String> urls) {

        // A null context or a null list returns without starting anything; an empty list still
        // starts the service, which then downloads nothing.
        if (context == null || urls == null)
            return;

        Intent downloadServiceIntent = new Intent(context, JYLiveGiftFileDownloadService.class);
        // This extra key must match the key read in onStartCommand, or the service receives no URL
        // list.
        downloadServiceIntent.putStringArrayListExtra("GiftFileDownload", urls);
        downloadServiceIntent.setAction(SERVICE_ACTION);
        context.startService(downloadServiceIntent);
    }

    /**
     * The framework can call this with a null Intent or with Intents from elsewhere, so the action
     * is checked before the extra is read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            // 取出Action
            String action = intent.getAction();
            if (!StringUtils.isEmpty(action)) {

                // 判断Action是不是我们指定的Action
                if (SERVICE_ACTION.equals(action)) {

                    // 如果是，取出传入进来的文件URLList，一个一个下载
                    ArrayList<String> fileUrlList = intent.getStringArrayListExtra("GiftFileDownload");
                    // Every URL goes to the same downloader field with the application context,
                    // which outlives this service; the third argument is always null here.
                    for (int i = 0; i < fileUrlList.size(); i++) {
                        downloader.download(fileUrlList.get(i), getApplicationContext(), null);
                    }
                }
            }
        }

        // The return value is the base Service default start mode, unchanged by this class.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null rejects binding; clients reach the service only through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
