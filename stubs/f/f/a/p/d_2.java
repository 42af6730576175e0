// Stand-in for Glide's MultiTransformation under the scrambled name the code uses (f.f.a.p.d_2); it is the real one.
package f.f.a.p;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

public class d_2<T> extends MultiTransformation<T> {
    @SafeVarargs
    public d_2(Transformation<T>... transformations) {
        super(transformations);
    }
}
