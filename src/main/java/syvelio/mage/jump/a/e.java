package syvelio.mage.jump.a;

/**
 * Starts a route jump: e.g("route").a("key", value).a(context).
 */
public final class e
{
    private e()
    {
    }

    public static b_2 g(String route)
    {
        return new b_2(route);
    }
}
