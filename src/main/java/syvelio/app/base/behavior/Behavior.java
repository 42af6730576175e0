package syvelio.app.base.behavior;

/**
 * A piece of behaviour a page takes on (addBehavior): it is given the page it belongs to.
 *
 * @param <T> the page type
 */
public class Behavior<T>
{
    private T host;

    public void attach(T host)
    {
        this.host = host;
    }

    public T getHost()
    {
        return host;
    }
}
