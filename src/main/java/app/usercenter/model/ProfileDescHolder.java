/*
 * Mutable holder for one description string, null until set.
 */
package app.usercenter.model;

public class ProfileDescHolder {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
