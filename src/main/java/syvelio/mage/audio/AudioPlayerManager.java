/*
 * A second singleton over the same underlying player, with its own instance field separate from
 * AudioPlayer's. The overridden setters return this type so chained calls keep it.
 */
package syvelio.mage.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import syvelio.mage.audio.callback.AudioPlayCallback;

/**
 * AudioPlayer under the name some callers use.
 */
public class AudioPlayerManager extends AudioPlayer
{
    /**
     * Hides AudioPlayer's field, so the two getInstance methods hand out different objects.
     */
    private static AudioPlayerManager instance;

    protected AudioPlayerManager(@NonNull Context context)
    {
        super(context);
    }

    public static synchronized AudioPlayerManager getInstance(@NonNull Context context)
    {
        if (instance == null)
            instance = new AudioPlayerManager(context);
        return instance;
    }

    @Override
    public AudioPlayerManager setCallback(AudioPlayCallback callback)
    {
        super.setCallback(callback);
        return this;
    }

    @Override
    public AudioPlayerManager setLooping(boolean looping)
    {
        super.setLooping(looping);
        return this;
    }

    @Override
    public void release()
    {
        // super.release clears AudioPlayer's instance only when it is this object, so this class's
        // own field is cleared here.
        super.release();
        synchronized (AudioPlayerManager.class)
        {
            if (instance == this)
                instance = null;
        }
    }
}
