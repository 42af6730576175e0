package syvelio.mage.debug;

/** The framework's log facade under the name (syvelio.mage.debug.Logger) its callers use: the same as app.core.log.Logger2. */
public class Logger extends app.core.log.Logger2 {

    protected Logger() {
    }
}
