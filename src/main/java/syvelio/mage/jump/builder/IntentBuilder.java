package syvelio.mage.jump.builder;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class IntentBuilder extends syvelio.mage.jump.route.BaseJump<IntentBuilder>
{
    protected IntentBuilder(String route)
    {
        super(route);
    }

    public static IntentBuilder create(String route)
    {
        return new IntentBuilder(route);
    }
}
