/*
 * Holds eight values, three strings starting empty and five ints starting at 0, each with a plain
 * getter and setter that stores its argument unchecked.
 */
package flower.model;

/** A red-packet rain / match-gift record: what was won and where it ranks. */
public class RecordInfo {

    private int count;
    private String label = "";
    private int level;
    /**
     * rank and sortIndex are independent stored values: neither is computed from score, and
     * nothing here sorts records by either, so whoever fills a record must keep them consistent.
     */
    private int rank;
    private String remark = "";
    private int score;
    private int sortIndex;
    private String title = "";

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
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

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
