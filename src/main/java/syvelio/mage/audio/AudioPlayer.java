package syvelio.mage.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import app.audio.listener.PlayerListener;
import syvelio.mage.audio.callback.AudioPlayCallback;

/**
 * The app's audio player (app.audio.AudioPlayer, one for the whole app) under the names these
 * callers use: setLooping(true).play(path), stop(), release(); a callback set with setCallback
 * hears the start, end, stop and errors of what is played.
 */
public class AudioPlayer
{
    private static AudioPlayer instance;

    private final Context context;

    private boolean looping = false;

    private AudioPlayCallback callback;

    protected AudioPlayer(@NonNull Context context)
    {
        this.context = context;
    }

    public static synchronized AudioPlayer getInstance(@NonNull Context context)
    {
        if (instance == null)
            instance = new AudioPlayer(context);
        return instance;
    }

    private app.audio.AudioPlayer player()
    {
        return app.audio.AudioPlayer.getInstance(context);
    }

    public AudioPlayer setLooping(boolean looping)
    {
        this.looping = looping;
        return this;
    }

    public AudioPlayer setCallback(AudioPlayCallback callback)
    {
        this.callback = callback;
        return this;
    }

    /**
     * Plays the file at path (anything playing is stopped first).
     */
    public void play(@NonNull String path)
    {
        final AudioPlayCallback cb = callback;
        app.audio.AudioPlayer player = player();
        player.stop();
        player.setLooping(looping).setListener(new PlayerListener()
        {
            @Override
            public void onException2(Exception ex)
            {
                if (cb != null)
                {
                    cb.onError(ex);
                    cb.onStop();
                }
            }

            @Override
            public void onPrepared2()
            {
            }

            @Override
            public void onStartPlay2()
            {
                if (cb != null)
                    cb.onStart();
            }

            @Override
            public void onPlayCompleted2()
            {
                if (cb != null)
                    cb.onComplete();
            }

            @Override
            public void onStopPlay2()
            {
                if (cb != null)
                    cb.onStop();
            }

            @Override
            public void onProgress(int progress)
            {
            }
        });
        player.playPath(path);
    }

    public boolean isPlaying()
    {
        return player().isPlaying2();
    }

    public void stop()
    {
        player().stop();
    }

    /**
     * Stops and frees the player; the next play builds a new one.
     */
    public void release()
    {
        app.audio.AudioPlayer player = player();
        player.setListener(null);
        player.stop();
        player.destroy();
        callback = null;
        synchronized (AudioPlayer.class)
        {
            if (instance == this)
                instance = null;
        }
    }
}
