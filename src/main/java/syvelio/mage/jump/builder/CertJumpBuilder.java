package syvelio.mage.jump.builder;

/**
 * Opens a screen by its route name (see syvelio.mage.jump.route.BaseJump and RouteTable), under
 * the name this package's callers use.
 */
public class CertJumpBuilder extends syvelio.mage.jump.route.BaseJump<CertJumpBuilder>
{
    protected CertJumpBuilder(String route)
    {
        super(route);
    }

    public static CertJumpBuilder of(String route)
    {
        return new CertJumpBuilder(route);
    }

    public static CertJumpBuilder create(String route)
    {
        return new CertJumpBuilder(route);
    }
}
