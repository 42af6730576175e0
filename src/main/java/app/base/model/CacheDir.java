package app.base.model;

/**
 * One cache folder declared in the cache config XML: its storage type (1 SDCard, 2 SDCardCache,
 * 3 SandBoxCache, 4 SandBoxFile, -1 unknown), its relative dir, and, once created, its absolute path.
 */
public class CacheDir {

    private final int type;
    private String name;
    private String author;
    private String feature;
    private String desc;
    private String dir;
    private String path;

    public CacheDir(int type) {
        this.type = type;
    }

    public int getType() { return type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getFeature() { return feature; }
    public void setFeature(String feature) { this.feature = feature; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getDir() { return dir; }
    public void setDir(String dir) { this.dir = dir; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    @Override
    public String toString() {
        return "CacheDir{name=" + name + ", type=" + type + ", dir=" + dir + ", path=" + path
                + ", feature=" + feature + ", author=" + author + ", desc=" + desc + "}";
    }
}
