// Stand-in for OkGo's StringCallback under the scrambled name the code uses (f.m.a.d.e_2): the body as text.
package f.m.a.d;

public abstract class e_2 extends c_2<String> {
    @Override
    public String convertResponse(okhttp3.Response response, ProgressSink sink) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
