package embed.effect.callback;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks all do nothing, so a caller overrides only the ones it
 * needs (and may call super on them).
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
