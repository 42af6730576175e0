package syvelio.mage.jump.builder;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class RouteJump extends syvelio.mage.jump.route.BaseJump<RouteJump>
{
    protected RouteJump(String route)
    {
        super(route);
    }

    public static RouteJump create(String route)
    {
        return new RouteJump(route);
    }
}
