package syvelio.mage.jump.route;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class RouteJump extends BaseJump<RouteJump>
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
