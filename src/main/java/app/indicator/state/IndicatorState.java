/*
 * Holds the drawing state of an indicator dot: its shape, layout values (gap, count, total) and
 * per-pass values (radius, index, position, offset, checked). reset restores only the per-pass
 * values, and shape, gap, count and total survive it. setIndex also moves position to the same
 * value, so a caller that wants the two to differ must call setPosition afterwards.
 */
package app.indicator.state;

import app.indicator.shape.IndicatorShape;

public class IndicatorState {
    private IndicatorShape shape;

    private int position;
    private int index;
    private int gap;
    private int count;
    private int total;
    private float radius;
    private float offset;
    private boolean checked;

    public IndicatorState(IndicatorShape shape) {
        this.shape = shape;
    }

    public IndicatorShape getShape() {
        return shape;
    }

    public int getPosition() {
        return position;
    }

    public float getRadius() {
        return radius;
    }

    public int getIndex() {
        return index;
    }

    public float getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public int getGap() {
        return gap;
    }

    public boolean isChecked() {
        return checked;
    }

    public void reset() {
        // After reset the radius is -1 rather than 0; the other per-pass values return to zero or
        // false.
        radius = -1;
        index = 0;
        position = 0;
        checked = false;
        offset = 0;
    }

    public void setShape(IndicatorShape shape) {
        this.shape = shape;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * This keeps position in step with index; for example, setIndex(3) leaves both at 3 until
     * setPosition changes position.
     */
    public void setIndex(int index) {
        this.index = index;
        setPosition(index);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
