package com.cyvaza.beauty.ui.entity;

/**
 * One step of a beauty grade row (skin or shape): its label, the strength it sets (0..1), which
 * row it belongs to (type: TYPE_SKIN 1, TYPE_SHAPE 2), its grade number and whether it is chosen.
 */
public class GradeCircleEntity {

    public static final int TYPE_SKIN = 1;
    public static final int TYPE_SHAPE = 2;

    private final String levelText;
    private final float percent;
    private final int type;
    private final int grade;
    private boolean selected;

    public GradeCircleEntity(String levelText, float percent, int type, int grade) {
        this.levelText = levelText;
        this.percent = percent;
        this.type = type;
        this.grade = grade;
    }

    public String getLevelText() {
        return levelText;
    }

    public String getLabel() {
        return levelText;
    }

    public float getPercent() {
        return percent;
    }

    public int getType() {
        return type;
    }

    public int getGrade() {
        return grade;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
