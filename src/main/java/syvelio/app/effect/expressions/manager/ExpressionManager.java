package syvelio.app.effect.expressions.manager;

/**
 * The expression manager under the name the app's start-up uses: the same as
 * lib.app.effect.expressions.ExpressionManager (getInstance().init(context) loads the expressions).
 */
public class ExpressionManager extends lib.app.effect.expressions.ExpressionManager
{
    protected ExpressionManager()
    {
    }
}
