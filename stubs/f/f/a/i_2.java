// Stand-in for Glide's RequestBuilder under the scrambled name the code uses (f.f.a.i_2); see f.f.a.RequestBuilder.
package f.f.a;

public class i_2<R> extends RequestBuilder<R> {
    public i_2(com.bumptech.glide.RequestBuilder<R> rb) {
        super(rb);
    }
}
