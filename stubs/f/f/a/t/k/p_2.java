// Stand-in for Glide's Target under the scrambled name the code uses (f.f.a.t.k.p_2): the target a request listener
// is told about; hands on to com.bumptech.glide.request.target.Target.
package f.f.a.t.k;

import com.bumptech.glide.request.target.Target;

public class p_2<R> {
    private final Target<R> target;

    public p_2(Target<R> target) {
        this.target = target;
    }

    public Target<R> glideTarget() {
        return target;
    }
}
