/*
 * Holds the one shared list of expression groups and tracks which group is current for text
 * parsing. getInstance creates the manager on its first call and returns that same manager
 * afterwards. selectClassify appends every group and makes a group at position 0 the current one.
 * ExpressionParser reads the current group's items and pattern through getCurrentItems and
 * getCurrentGroup, and restoreDefaults drops the current group along with the builder's own reset.
 */
package app.chat.expression;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.base.AbstractBuilder;

import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.ui.kit.expression.model.input.InputClassify;

import java.util.ArrayList;

/**
 * 表情数据源管理
 * 管理所有的表情分组，作为数据源
 */
public class ExpressionManager extends AbstractBuilder<ExpressionClassify, ExpressionManager>
{
    private static ExpressionManager instance;

    private InputClassify currentGroup;

    private ExpressionManager()
    {

    }


    public static ExpressionManager getInstance()
    {
        if (instance == null)
        {
            instance = new ExpressionManager();
        }
        return instance;
    }

    public void selectClassify(ExpressionClassify classify)
    {
        // 位置为0的分组作为当前分组，已有当前分组时先重置数据源
        if (classify.getPosition() == 0)
        {
            // Resetting first goes through the overridden restoreDefaults, which also clears the
            // previous current group; the cast below requires every position-0 group to be an
            // InputClassify, or it throws ClassCastException.
            if (currentGroup != null)
                restoreDefaults();
            currentGroup = (InputClassify) classify;
        }

        addItem(classify);
    }

    public ArrayList<InputAction> getCurrentItems()
    {
        // With no current group a fresh empty list is returned, so callers can loop over the
        // result without a null check.
        if (currentGroup == null)
            return new ArrayList<>();

        return ((InputClassify) currentGroup).getItems();
    }

    /** The group at that position of the list (index 0 .. count-1). */
    public ExpressionClassify getClassify(int index)
    {
        return getItems().get(index);
    }

    public InputClassify getCurrentGroup()
    {
        return currentGroup;
    }

    public void removeClassify(ExpressionClassify expressionClassify)
    {
        getItems().remove(expressionClassify);
    }

    @Override
    public ExpressionManager restoreDefaults()
    {
        currentGroup = null;
        return super.restoreDefaults();
    }

}
