/*
 * Describes one seat's barrage channel: a builder collects the channel, level, channel index and
 * enabled and busy flags, and construction copies them into fields and writes all four values onto
 * the channel object itself. SeatCache.Builder.addSeat later stores that channel under getLevel.
 */
package live.seat.cache;

import app.embed.barrage.channel.BarrageChannel;

public class SeatSettings{

    private BarrageChannel channel;
    private boolean enabled;
    private int level;
    private int channelIndex;
    private boolean busy;

    /**
     * Fields are copied first, then applySettings mutates the channel, so the builder's channel,
     * or the one passed to channel(), carries the values afterwards. For example,
     * level(2).channelIndex(1).enabled(true).build() leaves the channel with level 2, index 1,
     * enabled true and busy false.
     */
    private SeatSettings(Builder builder){

        channel = Builder.channelOf(builder);
        enabled = Builder.enabledOf(builder);
        level = Builder.levelOf(builder);
        channelIndex = Builder.channelIndexOf(builder);
        busy = Builder.busyOf(builder);

        applySettings(builder);

    }

    private void applySettings(Builder builder){

        channel.setLevel(Builder.levelOf(builder));
        channel.setChannelIndex(Builder.channelIndexOf(builder));
        channel.setEnabled(Builder.enabledOf(builder));
        channel.setBusy(Builder.busyOf(builder));

    }

    public static Builder builder(){
        return new Builder();
    }

    public BarrageChannel getChannel(){
        return channel;
    }

    public int getLevel(){
        return level;
    }

    public static final class Builder{

        /**
         * Each builder starts with its own new channel, both flags false and both numbers 0, so
         * build without setters writes level 0, index 0, disabled and not busy.
         */
        private BarrageChannel channel = new BarrageChannel();
        private boolean enabled = false;
        private int level = 0;
        private int channelIndex = 0;
        private boolean busy = false;

        public static BarrageChannel channelOf(Builder builder){
            return builder.channel;
        }

        public static boolean enabledOf(Builder builder){
            return builder.enabled;
        }

        public static int levelOf(Builder builder){
            return builder.level;
        }

        public static int channelIndexOf(Builder builder){
            return builder.channelIndex;
        }

        public static boolean busyOf(Builder builder){
            return builder.busy;
        }

        public SeatSettings build(){
            return new SeatSettings(this);
        }

        public Builder channel(BarrageChannel channel){
            this.channel = channel;
            return this;
        }

        public Builder busy(boolean busy){
            this.busy = busy;
            return this;
        }

        public Builder level(int level){
            this.level = level;
            return this;
        }

        public Builder enabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

        public Builder channelIndex(int channelIndex){
            this.channelIndex = channelIndex;
            return this;
        }
    }
}
