// Stand-in for Glide's RequestOptions under the half-scrambled name some files use (f.f.a.t.RequestOptions); the
// same as h_2.
package f.f.a.t;

public class RequestOptions extends h_2 {
}
