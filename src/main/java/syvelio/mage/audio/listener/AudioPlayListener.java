/*
 * Empty callbacks, so a subclass overrides only the ones it needs.
 */
package syvelio.mage.audio.listener;

import syvelio.mage.audio.callback.AudioPlayCallback;

/**
 * An AudioPlayCallback whose callbacks do nothing until overridden.
 */
public abstract class AudioPlayListener implements AudioPlayCallback
{
    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(Exception e)
    {
    }
}
