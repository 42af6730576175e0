/*
 * Empty public class in this package with no fields or methods.
 */
package app.live.call;

public class MatchPlaceholder {
}
