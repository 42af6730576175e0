/*
 * Maps a string to a string key; Md5Hasher and HashCodeHasher implement it.
 */
package app.util.hash;

public interface StringHasher {
    String hash(String string);
}
