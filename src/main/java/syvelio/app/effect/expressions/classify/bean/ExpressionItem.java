package syvelio.app.effect.expressions.classify.bean;

import java.io.Serializable;

/**
 * One expression of the expression panel, as a tap hands it to the page: an emoji of the input
 * (InputExpressionItem) or a picture expression (ImageExpressionItem).
 */
public interface ExpressionItem extends Serializable
{
}
