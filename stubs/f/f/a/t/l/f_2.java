// Stand-in for Glide's Transition under the scrambled name the code uses (f.f.a.t.l.f_2); hands on to
// com.bumptech.glide.request.transition.Transition.
package f.f.a.t.l;

import com.bumptech.glide.request.transition.Transition;

public class f_2<R> {
    private final Transition<? super R> transition;

    public f_2(Transition<? super R> transition) {
        this.transition = transition;
    }

    public Transition<? super R> glideTransition() {
        return transition;
    }
}
