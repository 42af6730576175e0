package syvelio.mage.jump.builder;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class JumpBuilder extends syvelio.mage.jump.route.BaseJump<JumpBuilder>
{
    protected JumpBuilder(String route)
    {
        super(route);
    }

    public static JumpBuilder create(String route)
    {
        return new JumpBuilder(route);
    }

    public static JumpBuilder of(String route)
    {
        return new JumpBuilder(route);
    }
}
