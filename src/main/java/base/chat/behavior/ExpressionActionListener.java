package base.chat.behavior;

import android.app.Activity;
import android.view.View;

import syvelio.chat.panel.expression.CIM_ExpressionPanel;
import syvelio.chat.setting.ExpressionSettings;

import app.chat.ui.builder.ThemeBuilder;
import lib.app.effect.expressions.model.input.InputExpressionItem;

/**
 * The chat page seen from its expression (emoji) panel: the panel and its look, and what a tap
 * does - an emoji goes into the input, the delete key deletes before the cursor, an image
 * expression is sent as an image message.
 */
public interface ExpressionActionListener extends app.chat.controller.ExpressionActionListener
{
    @Override
    Activity getActivity();

    CIM_ExpressionPanel getExpressionPanel();

    /** The panel's look (height, background, group bar colour). */
    ExpressionSettings getExpressionSetting();

    int getExpressionPanelHeight();

    /** The chat page's colours. */
    ThemeBuilder getThemeBuilder();

    /** An emoji was tapped: it goes into the input. */
    void onInputExpressionClicked(InputExpressionItem expressionItem);

    /** The panel's delete key was tapped. */
    void onInputExpressionDeleteClicked(View deleteBtn);

    /** An image expression (an asset or a web address) was chosen: it is sent. */
    void onExpressionSelected(String path, long time);

    /** The expression button and group bar look as the panel's settings say. */
    @Override
    default Style getStyle()
    {
        final ExpressionSettings settings = getExpressionSetting();
        return new Style()
        {
            @Override
            public int getButtonBackground()
            {
                return 0;
            }

            @Override
            public boolean isHideButton()
            {
                return false;
            }

            @Override
            public boolean isHidePanel()
            {
                return false;
            }

            @Override
            public int getBackgroundColor()
            {
                return settings == null ? 0 : settings.getBottomBarColor();
            }
        };
    }

    /** The expression button opens the panel, or closes it when it is open. */
    @Override
    default void onButtonClick(View button)
    {
        View panel = getExpressionPanel();
        if (panel != null)
            panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Same as onExpressionSelected, under the name the panel's pages call. */
    default void onImageExpressionClicked(String url, long time)
    {
        onExpressionSelected(url, time);
    }
}
