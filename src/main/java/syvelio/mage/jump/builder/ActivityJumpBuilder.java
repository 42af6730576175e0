package syvelio.mage.jump.builder;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class ActivityJumpBuilder extends syvelio.mage.jump.route.BaseJump<ActivityJumpBuilder>
{
    protected ActivityJumpBuilder(String route)
    {
        super(route);
    }

    public static ActivityJumpBuilder create(String route)
    {
        return new ActivityJumpBuilder(route);
    }

    public static ActivityJumpBuilder of(String route)
    {
        return new ActivityJumpBuilder(route);
    }
}
