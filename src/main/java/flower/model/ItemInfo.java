/*
 * Carries nine fields with a getter and setter each: five strings starting empty and four ints
 * (count, index, score, rank) starting at 0; setters store without checks, so a null string is
 * returned as null.
 */
package flower.model;

/** One gift item of the sign-in list or a sign-in reward. */
public class ItemInfo {

    private int count;
    /**
     * index is only stored here; nothing ties it to the item's position in
     * SignInDialogConfig.items, so a list can hold items whose index differs from their place in
     * it.
     */
    private int index;
    private String label = "";
    private String remark = "";
    private int score;
    private String text = "";
    private String title = "";
    private String url = "";

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /** A rank or state number of the item (the sign-in list keeps its colour state here). */
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
