package app.live.sdk.core.room.ui.holder;

import android.view.View;
import android.view.ViewGroup;

public class SeatHolder{
    private Object data;

    /**
     * -1 means unset; the constructor always overwrites it with the given position.
     */
    public int position = -1;

    //UI控件=====================================

    public ViewGroup parent;

    public View view;

    public SeatHolder(ViewGroup parent, int position){
        this.parent = parent;
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

    public View getView(){
        return view;
    }

    public Object getData(){
        return data;
    }

    /** The seat's index (its position) and key (its data) and view, as the seat layouts read them. */
    public int getIndex(){
        return position;
    }

    public Object getKey(){
        return data;
    }

    public View getSeatView(){
        return view;
    }
}
