package chat.kit.ui.expression.data.classify;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.expression.ExpressionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the expression panels read their classifies from: the classifies that the app registered
 * with the expression manager, in the order they were added. Each call gives a fresh copy, so a
 * panel that keeps the list is not changed by later registrations.
 */
public final class ExpressionClassifyRepository {

    private static final ExpressionClassifyRepository INSTANCE = new ExpressionClassifyRepository();

    private ExpressionClassifyRepository() {
    }

    public static ExpressionClassifyRepository getInstance() {
        return INSTANCE;
    }

    public List<ExpressionClassify> getAll() {
        List<ExpressionClassify> items = ExpressionManager.getInstance().getItems();
        return items == null ? new ArrayList<ExpressionClassify>() : new ArrayList<>(items);
    }

    /** The same list as getAll, under the name the 003 board uses. */
    public List<ExpressionClassify> getClassifyList() {
        return getAll();
    }
}
