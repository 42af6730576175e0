// Stand-in for OkGo's entry (com.lzy.okgo.OkGo's static side) under the scrambled name the code uses (f.m.a.a_2):
// h(url) a GET request, w(url) a POST request, p() the OkGo instance.
package f.m.a;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class a_2 {
    public static <T> GetRequest<T> h(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> w(String url) {
        return new PostRequest<>(url);
    }

    public static OkGo p() {
        return OkGo.getInstance();
    }
}
