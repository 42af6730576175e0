// Stand-in for android-gif-drawable's GifDrawable under the scrambled name the code uses (p.a.a.e_2): w() is recycle().
package p.a.a;

import pl.droidsonroids.gif.GifDrawable;

public class e_2 extends GifDrawable {
    public void w() {
        recycle();
    }
}
