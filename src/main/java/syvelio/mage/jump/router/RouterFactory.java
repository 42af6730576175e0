package syvelio.mage.jump.router;

/**
 * Makes the RouterBuilder that opens a screen by its route name.
 */
public final class RouterFactory
{
    private RouterFactory()
    {
    }

    public static RouterBuilder create(String route)
    {
        return RouterBuilder.create(route);
    }
}
