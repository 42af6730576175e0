/*
 * Receives clicks on rich-text elements inside a shown barrage item.
 */
package app.live.barrage;

import android.view.View;

import app.richtext.element.BaseElement;

public interface BarrageCallback {
    void onBarrageItemClick(View view, BaseElement element);
}
