/*
 * Base check that accepts by default; subclasses override accept to refuse.
 */
package app.game.listener;

public abstract class SpriteCondition {
	public boolean accept() {
		return true;
	}
}
