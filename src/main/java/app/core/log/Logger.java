package app.core.log;

/** The same log facade as {@link Logger2}, under the short name some callers use. */
public class Logger extends Logger2 {

    protected Logger() {
    }
}
