package syvelio.chat.kit;

import base.chat.behavior.ExpressionActionListener;

import syvelio.chat.setting.ExpressionSettings;

/**
 * A group chat page with an expression panel (see ExpressionActionListener), under the names the
 * group pages give: getPanelHeight, getExpressionSettings and sendExpression2 serve the panel's
 * height, look and sending.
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
}
