package syvelio.mage.d;

/**
 * The framework's log facade under its short name: a(...) and b(...) write a debug line (a tag and
 * a message, or the message alone), as syvelio.mage.log.Logger does.
 */
public class a_2 extends syvelio.mage.log.Logger {

    protected a_2() {
    }

    public static void a(Object... parts) {
        log(parts);
    }

    public static void b(Object... parts) {
        log(parts);
    }
}
