// Stand-in for SmartRefreshLayout's RefreshLayout under the scrambled name the code uses (e.c.k.a.j_2): the
// app's own syvelio.framework.refresh2.api.RefreshLayout; of() hands any RefreshLayout on as a j_2.
package e.c.k.a;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import syvelio.framework.refresh2.api.RefreshLayout;

public interface j_2 extends RefreshLayout {

    /** The layout itself when it is a j_2, else a j_2 that passes every call on to it. */
    static j_2 of(final RefreshLayout layout) {
        if (layout == null || layout instanceof j_2) {
            return (j_2) layout;
        }
        return (j_2) Proxy.newProxyInstance(j_2.class.getClassLoader(), new Class[]{j_2.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(layout, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
