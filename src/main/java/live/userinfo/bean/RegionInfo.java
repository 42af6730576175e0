/*
 * Plain mutable holder for one region: a display name, a code, a numeric id, a level and a title,
 * each read and written only through its own getter and setter, with no checks.
 */
package live.userinfo.bean;

public class RegionInfo {
    private String name;
    private String code;
    /**
     * Both ints start at 0 until a setter runs, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    private int regionId;
    private int regionLevel;
    private String title;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getRegionLevel() {
        return regionLevel;
    }

    public String getTitle() {
        return title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionLevel(int regionLevel) {
        this.regionLevel = regionLevel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
