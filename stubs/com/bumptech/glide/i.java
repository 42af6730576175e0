// Stand-in for Glide's RequestBuilder under the scrambled name some files use (com.bumptech.glide.i); the same as
// f.f.a.i_2 (see f.f.a.RequestBuilder).
package com.bumptech.glide;

public class i<R> extends f.f.a.i_2<R> {
    public i(com.bumptech.glide.RequestBuilder<R> rb) {
        super(rb);
    }
}
