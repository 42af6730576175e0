/*
 * Builds barrage settings for seats and pushes them into the BarrageManager singleton.
 * Builder.build constructs a SeatCache and discards it; the constructor's side effects are the
 * result: it sets the channel count, then installs a provider that looks channels up by seat
 * level.
 */
package live.seat.cache;

import java.util.HashMap;
import java.util.Map;

import app.embed.barrage.BarrageManager;
import app.embed.barrage.channel.BarrageChannel;
import app.embed.barrage.channel.ChannelProvider;

public class SeatCache{

    private int count;
    private Map<Integer, BarrageChannel> channels;

    public static Builder builder(){
        return new Builder();
    }

    private void registerProvider(Map<Integer, BarrageChannel> channels){
        BarrageManager.getInstance().setChannelProvider(new ChannelProvider(){
            @Override
            public BarrageChannel getChannel(int i){
                // Returns null for an empty map or an unknown level. The map is the builder's own,
                // held by reference, so seats added to that builder after build still become
                // visible here.
                if(channels == null || channels.size() == 0){
                    return null;
                }
                if(channels.containsKey(i)){
                    return channels.get(i);
                }
                return null;
            }
        });
    }

    private void applyCount(int count){
        BarrageManager.getInstance().setChannelCount(count);
    }

    // 构造时即把数量和各座位配置注册到管理器
    private SeatCache(Builder builder){
        count = Builder.countOf(builder);
        channels = Builder.channelsOf(builder);
        applyCount(count);
        registerProvider(channels);
    }

    public static final class Builder{

        private int count;
        private Map<Integer, BarrageChannel> channels = new HashMap<>();

        public static int countOf(Builder builder){
            return builder.count;
        }

        public static Map channelsOf(Builder builder){
            return builder.channels;
        }

        public void build(){
            new SeatCache(this);
        }

        public Builder addSeat(SeatSettings settings){
            // Keyed by level, so a second seat with the same level replaces the first.
            channels.put(settings.getLevel(), settings.getChannel());
            return this;
        }

        public Builder setCount(int count){
            this.count = count;
            return this;
        }
    }
}
