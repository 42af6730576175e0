// Stand-in for glide-transformations' BlurTransformation under the scrambled name the code uses (e.c.e.b_2):
// the served jp.wasabeef.glide.transformations.BlurTransformation(radius, sampling).
package e.c.e;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class b_2 extends BlurTransformation {
    public b_2(int radius, int sampling) {
        super(radius, sampling);
    }
}
