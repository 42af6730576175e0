package lib.app.effect.expressions;

import android.content.Context;

import lib.app.effect.expressions.loader.ExpressionConfigLoader;
import lib.app.effect.expressions.model.input.ExpressionConfig;
import lib.app.effect.expressions.model.input.InputExpressionItem;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Holds the typeable expressions (ExpressionConfig) once they are loaded: init(context) loads them
 * from the app's assets at start-up; the text views, input panels and parsers read them here.
 */
public class ExpressionManager
{
    private static ExpressionManager instance;

    private ExpressionConfig config;

    protected ExpressionManager()
    {
    }

    public static synchronized ExpressionManager getInstance()
    {
        if (instance == null)
            instance = new ExpressionManager();
        return instance;
    }

    public void init(Context context) throws IOException, ParserConfigurationException, SAXException
    {
        ExpressionConfigLoader.getInstance().load(context);
    }

    public synchronized void setConfig(ExpressionConfig config)
    {
        this.config = config;
    }

    /** Null until the expressions are loaded. */
    public synchronized ExpressionConfig getConfig()
    {
        return config;
    }

    public ExpressionConfig getInputConfig()
    {
        return getConfig();
    }

    public ExpressionConfig getInputExpressionConfig()
    {
        return getConfig();
    }

    /** The loaded items; empty before loading. */
    public ArrayList<InputExpressionItem> getInputItems()
    {
        ExpressionConfig c = getConfig();
        return c == null ? new ArrayList<InputExpressionItem>() : c.getInputItems();
    }
}
