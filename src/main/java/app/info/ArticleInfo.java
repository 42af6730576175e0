/*
 * Plain mutable holder for an article's id, name, description, package name, start page and
 * author. It is filled through setters or the id-only constructor and printed as a labelled
 * multi-line block by toString.
 */
package app.info;

import app.util.StringUtils;

public class ArticleInfo {
    private String id;
    private String name;
    private String desc;
    private String packageName;
    private String startPage;
    private String author;

    public ArticleInfo() {
    }

    public ArticleInfo(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns an empty string when the stored package name is null or empty, as judged by
     * StringUtils.isEmptyOrNull, so this getter never returns null; the other getters can.
     */
    public String getPackageName() {
        if (StringUtils.isEmptyOrNull(packageName)) {
            return "";
        }
        return packageName;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    /**
     * Reads the raw fields, so a null package name prints as "null" here even though
     * getPackageName would return "".
     */
    @Override
    public String toString() {
        return "===================\n" +
                "|--author-->" + author + "\n" +
                "|--id-->" + id + "\n" +
                "|--name-->" + name + "\n" +
                "|--packageName-->" + packageName + "\n" +
                "|--startPage-->" + startPage + "\n"
                + "|--desc-->" + desc;

    }


}
