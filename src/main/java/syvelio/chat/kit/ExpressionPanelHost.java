package syvelio.chat.kit;

import android.view.View;
import android.widget.ImageView;

import base.chat.behavior.ExpressionActionListener;
import lib.app.effect.expressions.model.input.InputExpressionItem;

import syvelio.app.effect.expressions.classify.bean.ExpressionItem;

import syvelio.chat.setting.ExpressionSettings;

/**
 * A group chat page with an expression panel (see ExpressionActionListener), under the names the
 * group pages give: getPanelHeight, getExpressionSettings and sendExpression2 serve the panel's
 * height, look and sending; a tapped emoji comes to onExpressionSelected(ExpressionItem), the
 * expression button (after opening or closing the panel) to onExpressionViewClicked.
 */
public interface ExpressionPanelHost extends ExpressionActionListener
{
    int getPanelHeight();

    ExpressionSettings getExpressionSettings();

    void sendExpression2(String file, long time);

    @Override
    default int getExpressionPanelHeight()
    {
        return getPanelHeight();
    }

    @Override
    default ExpressionSettings getExpressionSetting()
    {
        return getExpressionSettings();
    }

    @Override
    default void onExpressionSelected(String path, long time)
    {
        sendExpression2(path, time);
    }

    default void onExpressionSelected(ExpressionItem expression)
    {
    }

    @Override
    default void onInputExpressionClicked(InputExpressionItem expressionItem)
    {
        onExpressionSelected(expressionItem);
    }

    default void onExpressionViewClicked(ImageView iconImg)
    {
    }

    @Override
    default void onButtonClick(View button)
    {
        ExpressionActionListener.super.onButtonClick(button);
        if (button instanceof ImageView)
            onExpressionViewClicked((ImageView) button);
    }
}
