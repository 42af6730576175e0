package syvelio.mage.jump.route;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class RouterManager extends BaseJump<RouterManager>
{
    protected RouterManager(String route)
    {
        super(route);
    }

    public static RouterManager route(String route)
    {
        return new RouterManager(route);
    }

    public static RouterManager create(String route)
    {
        return new RouterManager(route);
    }
}
