// Stand-in for the SVGA player's drawable under the scrambled name the code uses (f.o.a.b_2); see SVGADrawable.
package f.o.a;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class b_2 extends SVGADrawable {
    public b_2(SVGAVideoEntity videoItem) {
        super(videoItem);
    }
}
