// Stand-in for Masaccio's face-aware ImageView (it.subito.masaccio.MasaccioImageView; not served here): a plain
// ImageView that crops to the centre (CENTER_CROP), without face detection.
package it.subito.masaccio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MasaccioImageView extends ImageView {
    public MasaccioImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public MasaccioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public MasaccioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    private boolean centerFace;

    /** Whether the crop should centre on a face; without face detection the crop stays centred. */
    public void setCenterFace(boolean centerFace) {
        this.centerFace = centerFace;
    }

    public boolean isCenterFace() {
        return centerFace;
    }
}
