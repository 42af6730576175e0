package syvelio.mage.jump.a;

/**
 * Starts a route jump: f.a("route").a("key", value).a(context).
 */
public final class f
{
    private f()
    {
    }

    public static b_2 a(String route)
    {
        return new b_2(route);
    }
}
