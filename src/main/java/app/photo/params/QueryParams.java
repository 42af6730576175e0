/*
 * Holds a query's name, size, type and count, with setters that return this so calls chain, e.g.
 * new QueryParams().setType(1).setCount(10). Type, count and size start at 0, and name at null.
 */
package app.photo.params;

public class QueryParams {

    private String name;

    private long size;

    private int type = 0;
    private int count = 0;


    public QueryParams() {

    }

    public long getSize() {
        return this.size;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public QueryParams setSize(long size) {
        this.size = size;
        return this;
    }

    public QueryParams setCount(int count) {
        this.count = count;
        return this;
    }

    public QueryParams setName(String name) {
        this.name = name;
        return this;
    }

    public QueryParams setType(int type) {
        this.type = type;
        return this;
    }
}
