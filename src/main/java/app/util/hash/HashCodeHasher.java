/*
 * Hashes a string to the decimal text of its String.hashCode, which may be negative.
 */
package app.util.hash;

public class HashCodeHasher implements StringHasher {

    @Override
    public String hash(String string) {
        return String.valueOf(string.hashCode());
    }
}
