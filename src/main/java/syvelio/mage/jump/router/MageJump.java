package syvelio.mage.jump.router;

/**
 * Opens a screen by its route name, under the name some pages use: MageJump.create("route").put(k, v).go(context).
 */
public class MageJump extends Router<MageJump>
{
    protected MageJump(String route)
    {
        super(route);
    }

    public static MageJump create(String route)
    {
        return new MageJump(route);
    }
}
