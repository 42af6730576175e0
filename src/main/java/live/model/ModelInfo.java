/*
 * A plain mutable holder of three strings with no checks; each field stays null until it is set.
 */
package live.model;

public class ModelInfo {

    public String label;
    public String value;
    public String extra;
}
