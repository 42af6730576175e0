/*
 * Supplies the channel for each index when BarrageManager builds its list.
 */
package app.embed.barrage.channel;

/**
 * 创建通道对象的提供者
 */
public interface ChannelProvider {

    BarrageChannel getChannel(int channelIndex);

}
