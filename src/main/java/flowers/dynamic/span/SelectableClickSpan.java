/*
 * Clickable text span drawn in its normal color without an underline. Subclasses supply onClick,
 * and setSelected switches a background highlight on or off when the three-color constructor was
 * used.
 */
package flowers.dynamic.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Description：可选择的点击 SPAN
 */

public abstract class SelectableClickSpan extends ClickableSpan {

    // 文字颜色
    private int normalTextColor ;

    // 按下时的文字颜色
    private int pressedTextColor ;

    // 选中时的背景色
    private int pressedBackgroundColor ;

    private boolean hasBackground  = true;

    private boolean selected ;

    public SelectableClickSpan(int normalTextColor,int pressedTextColor,int pressedBackgroundColor){
        this.normalTextColor=normalTextColor;
        this.pressedTextColor=pressedTextColor;
        this.pressedBackgroundColor=pressedBackgroundColor;
        this.hasBackground=true;
    }

    /**
     * The two-color form turns the background off, so setSelected has no visible effect on it.
     */
    public SelectableClickSpan(int normalTextColor,int pressedTextColor){
        this.normalTextColor=normalTextColor;
        this.pressedTextColor=pressedTextColor;
        this.hasBackground=false;
    }

    public void setSelected(boolean selected){
        this.selected=selected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and an underline, and the lines below override both.
        super.updateDrawState(ds);
        ds.setColor(normalTextColor);
        if(hasBackground){
            // A bgColor of 0 is transparent and clears the highlight when not selected; the new
            // state only appears once the text is drawn again.
            ds.bgColor = selected ? pressedBackgroundColor : 0;
        }
        ds.setUnderlineText(false);   //去掉下划线
    }

}
