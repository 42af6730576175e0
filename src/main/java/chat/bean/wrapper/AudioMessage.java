package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class AudioMessage<T extends EntityBaseMessage> extends VoiceMessage<T> {

    /**
     * 是否已经被播放过
     */
    private boolean played;

    public AudioMessage(T message) {
        super(message);
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
