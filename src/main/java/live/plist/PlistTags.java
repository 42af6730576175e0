/*
 * Holds the element names of a property-list document as string constants, along with the literal
 * text of its two boolean values and a one-character separator; it has no logic or state.
 */
package live.plist;

public class PlistTags {
    public static final String separator = "|";
    public static final String plistTag = "plist";
    public static final String dictTag = "dict";
    public static final String arrayTag = "array";
    public static final String keyTag = "key";
    public static final String integerTag = "integer";
    public static final String stringTag = "string";
    public static final String realTag = "real";
    public static final String dateTag = "date";
    public static final String trueValue = "true";
    public static final String falseValue = "false";
    public static final String dataTag = "data";
}
