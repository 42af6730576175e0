// Stand-in for android-gif-drawable's GifDrawable under the scrambled name the code uses (pl.droidsonroids.gif.e).
package pl.droidsonroids.gif;

public class e extends GifDrawable {
}
