/*
 * Mutable holder for one name string, null until set.
 */
package app.usercenter.model;

public class ProfileNameHolder {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
