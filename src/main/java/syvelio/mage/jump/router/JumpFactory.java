package syvelio.mage.jump.router;

/**
 * Opens a screen by its route name, under the name some holders use: JumpFactory.create("route").add(k, v).go(context).
 */
public class JumpFactory extends Router<JumpFactory>
{
    protected JumpFactory(String route)
    {
        super(route);
    }

    public static JumpFactory create(String route)
    {
        return new JumpFactory(route);
    }

    /** put */
    public JumpFactory add(String key, Object value)
    {
        return put(key, value);
    }
}
