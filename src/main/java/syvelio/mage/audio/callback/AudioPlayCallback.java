package syvelio.mage.audio.callback;

/**
 * What an audio player tells about one playback: started, stopped (also after an end or an
 * error), played to the end, or failed.
 */
public interface AudioPlayCallback
{
    void onStart();

    void onStop();

    void onComplete();

    void onError(Exception e);
}
