package syvelio.mage.jump.route;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class ActivityJump extends BaseJump<ActivityJump>
{
    protected ActivityJump(String route)
    {
        super(route);
    }

    public static ActivityJump create(String route)
    {
        return new ActivityJump(route);
    }
}
