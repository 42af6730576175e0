/*
 * Declares one private empty method and does nothing else.
 */
package app.profile.edit;

public class NoopHelper {

    private void noop() {

    }
}
