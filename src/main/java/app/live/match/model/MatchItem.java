/*
 * Plain mutable holder for a count, title, subtitle and level, each read and written through a
 * getter and setter with no checks. Unset ints read as 0 and unset strings as null; OnItemListener
 * delivers it.
 */
package app.live.match.model;

public class MatchItem {
    private int count;
    private String title;
    private String subtitle;
    private int level;

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
