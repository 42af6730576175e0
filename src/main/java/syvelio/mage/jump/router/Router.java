package syvelio.mage.jump.router;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use; RouterBuilder.build(name) gives one.
 */
public abstract class Router<T extends Router<T>> extends syvelio.mage.jump.route.BaseJump<T>
{
    protected Router(String route)
    {
        super(route);
    }
}
