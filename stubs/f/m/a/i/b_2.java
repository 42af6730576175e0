// Stand-in for OkGo's response (Response<T>) under the scrambled name the code uses (f.m.a.i.b_2): a() body,
// b() the raw OkHttp response, c() HTTP code, d() the exception of a failure, j() the HTTP message.
package f.m.a.i;

public class b_2<T> {
    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    private b_2(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public static <T> b_2<T> success(T body, okhttp3.Response raw) {
        return new b_2<>(body, raw, null);
    }

    public static <T> b_2<T> error(okhttp3.Response raw, Throwable exception) {
        return new b_2<>(null, raw, exception);
    }

    public T a() {
        return body;
    }

    public okhttp3.Response b() {
        return rawResponse;
    }

    public int c() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Throwable d() {
        return exception;
    }

    public String j() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
