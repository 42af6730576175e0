/*
 * Holds the log tag string and the integer play-mode constants as static finals.
 */
package app.game.constants;

public class GameConstants {
	public static final String TAG = "GameLog";
	public static final int MODE_NONE = -1;
	public static final int MODE_ONCE = 1;
	public static final int MODE_LOOP = 2;
}
