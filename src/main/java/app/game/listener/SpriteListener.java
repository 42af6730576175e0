/*
 * Callback type whose subclasses implement onUpdate, which receives a Sprite.
 */
package app.game.listener;

import app.game.sprite.Sprite;

public abstract class SpriteListener {
	public abstract void onUpdate(Sprite sprite);
}
