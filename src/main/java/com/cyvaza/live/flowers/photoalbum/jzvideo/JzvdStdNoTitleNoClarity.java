package com.cyvaza.live.flowers.photoalbum.jzvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flowers player as the previews show it: no title bar and no clarity switch (JzvdStdCustom has
 * neither).
 */
public class JzvdStdNoTitleNoClarity extends JzvdStdCustom {

    public JzvdStdNoTitleNoClarity(Context context) {
        super(context);
    }

    public JzvdStdNoTitleNoClarity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
