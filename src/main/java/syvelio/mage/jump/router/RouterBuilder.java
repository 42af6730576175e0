package syvelio.mage.jump.router;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class RouterBuilder extends Router<RouterBuilder>
{
    protected RouterBuilder(String route)
    {
        super(route);
    }

    public static RouterBuilder create(String route)
    {
        return new RouterBuilder(route);
    }

    public static RouterBuilder build(String route)
    {
        return new RouterBuilder(route);
    }

    public static RouterBuilder route(String route)
    {
        return new RouterBuilder(route);
    }
}
