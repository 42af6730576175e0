// Stand-in for ultra-ptr's PtrHandler under the scrambled name the code uses (h.a.a.a.a.c_2): b is
// checkCanDoRefresh, a is onRefreshBegin. It is the served in.srain.cube.views.ptr.PtrHandler, so a PtrFrameLayout
// takes it; each name hands on to the other, and an implementer writes one of each pair.
package h.a.a.a.a;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public interface c_2 extends PtrHandler {
    default boolean b(PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh(frame, content, header);
    }

    default void a(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }

    @Override
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return b(frame, content, header);
    }

    @Override
    default void onRefreshBegin(PtrFrameLayout frame) {
        a(frame);
    }
}
