// Stand-in for the SVGA player's callback (SVGACallback) under the scrambled name the code uses (f.o.a.a_2):
// a() finished, f() repeat, e(frame, percentage) step, onPause(); g() and j() are further hooks some callers fill.
// All do nothing unless overridden.
package f.o.a;

public interface a_2 {
    default void onPause() {
    }

    default void a() {
    }

    default void f() {
    }

    default void e(int frame, double percentage) {
    }

    default void g() {
    }

    default void j() {
    }
}
