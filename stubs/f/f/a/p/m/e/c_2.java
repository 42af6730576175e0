// Stand-in for Glide's DrawableTransitionOptions under the scrambled name the code uses (f.f.a.p.m.e.c_2):
// n() is withCrossFade(), i(ms) crossFade(ms). Hands on to the real DrawableTransitionOptions.
package f.f.a.p.m.e;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class c_2 {
    private DrawableTransitionOptions options = new DrawableTransitionOptions();

    public static c_2 n() {
        c_2 c = new c_2();
        c.options = DrawableTransitionOptions.withCrossFade();
        return c;
    }

    public c_2 i(int durationMillis) {
        options = options.crossFade(durationMillis);
        return this;
    }

    public DrawableTransitionOptions glideOptions() {
        return options;
    }
}
