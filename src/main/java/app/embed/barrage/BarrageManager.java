/*
 * Keeps one lazily created manager that spreads barrages across a list of BarrageChannel objects.
 * The list is built on the first accepted addBarrage call, either stacked vertically by default or
 * taken from a ChannelProvider, so setChannelProvider and setChannelCount must be called before
 * that first add to take effect. addBarrage checks the barrage and the app state, then queues it
 * on the channel named by its level or, for EmbedBarrage.NONE, on one chosen by pickChannel; each
 * channel then plays its own queue.
 */
package app.embed.barrage;

import android.content.Context;

import syvelio.framework.MageApplication;

import app.embed.barrage.channel.BarrageChannel;
import app.embed.barrage.channel.ChannelProvider;
import app.embed.barrage.model.EmbedBarrage;
import app.core.log.Logger2;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 全局弹幕管理器
 */
public class BarrageManager {

    private static BarrageManager instance;

    // 通道数
    private int channelCount = 5;

    // 通道列表
    private ArrayList<BarrageChannel> channels;

    // 创建通道对象的提供者
    private ChannelProvider channelProvider;

    private BarrageManager() {

    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static BarrageManager getInstance() {
        if (instance == null)
            instance = new BarrageManager();
        return instance;
    }

    private synchronized void initChannels(Context context) {

        log("正在初始化弹幕环境!");

        if (channels == null) channels = new ArrayList<>();
        else channels.clear();

        if (channelProvider == null) {

            // The default layout stacks channels from the top: channel i starts at 16 + i × (40 +
            // 10) dp, so five channels start at 16, 66, 116, 166 and 216 dp before conversion to
            // pixels.
            int baseOffset = DensityUtils.dp2px(context, 16);
            int barrageHeight = DensityUtils.dp2px(context, 40);
            int spaceHeight = DensityUtils.dp2px(context, 10);

            for (int i = 0; i < channelCount; i++) {

                BarrageChannel channel = new BarrageChannel();
                channel.setLevel(i);
                if (i == 0) channel.setChannelIndex(baseOffset);
                else
                    channel.setChannelIndex(baseOffset + i * (barrageHeight + spaceHeight));

                channels.add(channel);

            }

        } else {

            // Levels are not assigned here; findChannelByLevel reads a channel again through
            // getChannel with its getLevel value used as a list index.
            for (int i = 0; i < channelCount; i++)
                channels.add(channelProvider.getChannel(i));

        }

    }

    public synchronized BarrageChannel getChannel(int level) {
        // Returns null before the channels exist or when level is past the end of the list.
        if (channels == null || channels.size() == 0 || level >= channels.size())
            return null;
        return channels.get(level);
    }

    public ChannelProvider getChannelProvider() {
        return channelProvider;
    }

    /**
     * 跳过未启用的通道，优先返回空闲的通道，否则返回负载最小的通道
     */
    private BarrageChannel pickChannel() {

        log("--------寻找最佳通道-------");

        // Disabled channels are skipped and the first enabled channel with load 0 is returned at
        // once. Otherwise the lowest load wins and ties go to the later channel because of >=, so
        // loads 2, 1, 1 give level 2. Returns null when no channel is enabled.
        BarrageChannel result = null;
        for (int i = 0; i < channels.size(); i++) {
            BarrageChannel channel = channels.get(i);
            // toString会输出通道状态日志
            channel.toString();
            if (!channel.isEnabled()) continue;
            if (result == null) {
                if (channel.getQueueLoad() == 0)
                    return channel;
                result = channel;
            }
            if (channel.getQueueLoad() == 0)
                return channel;
            if (result.getQueueLoad() >= channel.getQueueLoad()) {
                result = channel;
                continue;
            }
        }
        return result;
    }

    /**
     * 在指定level的通道中找到负载最小的通道
     * <p>
     * 如果这些通道都不存在，那么就返回null
     *
     * @param levels 要比较的通道level。
     */
    public synchronized BarrageChannel findChannelByLevel(int... levels) {

        if (levels == null || levels.length == 0)
            return null;

        // -1 means nothing found yet. Unlike pickChannel the comparison is strict, so ties keep
        // the earlier level in argument order: levels (3, 1) with loads 2 and 2 give level 3.
        // Levels with no channel are skipped.
        int channelLevel = -1, queueLoad = -1;

        for (int i = 0; i < levels.length; i++) {

            BarrageChannel c = getChannel(levels[i]);
            if (c == null) continue;

            if (queueLoad == -1 || channelLevel == -1) {
                channelLevel = c.getLevel();
                queueLoad = c.getQueueLoad();
                continue;
            }

            int curQueueLoad = c.getQueueLoad();
            if (curQueueLoad < queueLoad) {
                channelLevel = c.getLevel();
                queueLoad = curQueueLoad;
            }

        }

        return channelLevel < 0 ? null : getChannel(channelLevel);

    }

    public void log(String text) {
        Logger2.log("EmbedLayout", "AppBarrageManager : " + text);
    }

    public void setChannelProvider(ChannelProvider channelProvider) {
        this.channelProvider = channelProvider;
    }

    /**
     * Only read when the channel list is built, which addBarrage does only while the list is null
     * or empty.
     */
    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * 外部调用
     */
    public synchronized void addBarrage(EmbedBarrage barrage) {

        // Checks run in order and each failure only logs and drops the barrage: null, no view id,
        // negative limit, app in background, no current Activity.
        if (barrage == null) {
            log("弹幕添加失败 , barrage为空!");
            return;
        }

        if (barrage.getViewId() == -1) {
            log("弹幕添加失败 , barrage 未指定 View ID!");
            return;
        }

        if (barrage.getLimit() < 0) {
            log("弹幕添加失败 , level < 0 !");
            return;
        }

        if (MageApplication.isInBackground) {
            log("弹幕添加失败 , 应用处于后台状态");
            return;
        }

        if (MageApplication.getCurrentActivity() == null) {
            log("弹幕添加失败 , getCurrentActivity() == null!");
            return;
        }

        // Built on the first accepted barrage, using the application context for the dp
        // conversions.
        if (channels == null || channels.size() == 0)
            initChannels(MageApplication.appContext);

        if (barrage.getLevel() >= channels.size()) {
            log("弹幕添加失败 , 通道角标越界! channels.size() = "
                    + channels.size() + " , 设置使用 = " + barrage.getLevel());
            return;
        }

        // Any negative level becomes NONE, so -5 is treated like an unset level and gets a channel
        // from pickChannel.
        if (barrage.getLevel() < 0)
            barrage.setLevel(EmbedBarrage.NONE);

        BarrageChannel channel;
        if (barrage.getLevel() == EmbedBarrage.NONE) {
            channel = pickChannel();
            // If pickChannel finds no enabled channel, the level stays NONE and the barrage is
            // dropped after this log line.
            if (channel != null) barrage.setLevel(channel.getLevel());
            log("随机分配<" + barrage.getType() + ">到通道 " + barrage.getLevel());
        } else channel = channels.get(barrage.getLevel());

        if (channel != null) channel.enqueue(barrage);

    }

}
