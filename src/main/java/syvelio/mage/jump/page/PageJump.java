package syvelio.mage.jump.page;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class PageJump extends syvelio.mage.jump.route.BaseJump<PageJump>
{
    protected PageJump(String route)
    {
        super(route);
    }

    public static PageJump create(String route)
    {
        return new PageJump(route);
    }

    public static PageJump of(String route)
    {
        return new PageJump(route);
    }
}
