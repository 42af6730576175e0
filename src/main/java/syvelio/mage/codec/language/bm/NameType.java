/*
 * Lists three name categories, each holding a short three-letter code that getName returns.
 */
package syvelio.mage.codec.language.bm;

/**
 * Type of names.
 * [姓名类型]
 *
 */
public enum NameType {

    ASHKENAZI("ash"),
    GENERIC("gen"),
    SEPHARDIC("sep");

    private final String name;

    private NameType(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
