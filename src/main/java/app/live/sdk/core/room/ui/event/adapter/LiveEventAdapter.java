/*
 * Event store that caps its size at capacity, 150 unless setCapacity changes it: an add that finds
 * the size exactly equal to capacity first removes the entry at index 1, then appends.
 */
package app.live.sdk.core.room.ui.event.adapter;

import androidx.annotation.NonNull;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.base.AbstractBuilder;

public class LiveEventAdapter extends AbstractBuilder<LiveEvent, LiveEventAdapter>{

    // 默认保存容量
    private int capacity = 150;

    @Override
    public LiveEventAdapter add(@NonNull LiveEvent event){

        // 达到容量上限时先移除一条
        if(size() == capacity){
            removeAt(1);
        }

        return super.add(event);
    }

    public int getCapacity(){
        return capacity;
    }

    public void setCapacity(int capacity){
        this.capacity = capacity;
    }

}
