/*
 * Holds six values, two strings starting empty and four ints starting at 0, with a plain getter
 * and setter each.
 */
package flower.model;

/** The user's progress on a red-packet task (rounds done, rank, score). */
public class TaskInfo {

    private String iconUrl = "";
    /**
     * progress and total are stored apart: nothing here keeps progress within 0 to total or
     * derives a ratio, so a reader dividing them must handle total 0.
     */
    private int progress;
    private int rank;
    private int score;
    private String title = "";
    private int total;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
