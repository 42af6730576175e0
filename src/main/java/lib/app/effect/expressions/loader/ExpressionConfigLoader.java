/*
 * Parses the expressions XML from assets with DOM into an ExpressionConfig and stores it in the
 * ExpressionManager singleton. load opens the asset, calls parse, publishes the result through
 * setConfig, and closes the stream even when parsing throws. parse on its own only builds the
 * config, so a caller using it directly must set the config itself. Root attributes override the
 * config's defaults only when present, item elements become input items, and the first end element
 * becomes the delete key.
 */
package lib.app.effect.expressions.loader;

import android.content.Context;

import lib.app.effect.expressions.ExpressionManager;
import lib.app.effect.expressions.model.input.ExpressionConfig;
import lib.app.effect.expressions.model.input.InputExpressionItem;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the typeable expressions from assets/expressions/ae_expression_config.xml and hands them
 * to ExpressionManager. The file:
 * <pre>
 * &lt;expressions name="默认" pattern="\[[^\[\]]+\]" size="20" limitRegex="" rows="3" columns="7"
 *              fixedWidth="0" padding="0"&gt;
 *     &lt;item symbol="[微笑]" res="ae_smile" uri="" desc="微笑"/&gt;
 *     &lt;end res="ae_delete"/&gt;
 * &lt;/expressions&gt;
 * </pre>
 * Every attribute but symbol is optional.
 */
public class ExpressionConfigLoader
{
    public static final String CONFIG_PATH = "expressions/ae_expression_config.xml";

    private static final ExpressionConfigLoader instance = new ExpressionConfigLoader();

    private ExpressionConfigLoader()
    {
    }

    public static ExpressionConfigLoader getInstance()
    {
        return instance;
    }

    /**
     * A missing asset or malformed XML throws before setConfig is reached, so the manager keeps
     * its previous config.
     */
    public ExpressionConfig load(Context context) throws ParserConfigurationException, SAXException, IOException
    {
        InputStream in = context.getAssets().open(CONFIG_PATH);
        try
        {
            ExpressionConfig config = parse(in);
            ExpressionManager.getInstance().setConfig(config);
            return config;
        }
        finally
        {
            in.close();
        }
    }

    public ExpressionConfig parse(InputStream in) throws ParserConfigurationException, SAXException, IOException
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        Element root = doc.getDocumentElement();
        ExpressionConfig config = new ExpressionConfig();
        // the typeable expressions are the panel's input classify (index 0: ExpressionPanelFactory's input pages)
        config.setIndex(0);
        // An absent attribute leaves the ExpressionConfig default in place. An attribute that is
        // present but empty replaces the default with the empty string.
        if (root.hasAttribute("name"))
            config.setName(root.getAttribute("name"));
        if (root.hasAttribute("pattern"))
            config.setPattern(root.getAttribute("pattern"));
        if (root.hasAttribute("limitRegex"))
            config.setLimitRegex(root.getAttribute("limitRegex"));
        // Each numeric attribute falls back to the config's current value. A missing or
        // non-numeric size keeps 20, and fixedWidth keeps -1.
        config.setExpressionSize(intAttr(root, "size", config.getExpressionSize()));
        config.setRowCount(intAttr(root, "rows", config.getRowCount()));
        config.setColumnCount(intAttr(root, "columns", config.getColumnCount()));
        config.setFixedWidth(intAttr(root, "fixedWidth", config.getFixedWidth()));
        config.setPadding(intAttr(root, "padding", config.getPadding()));

        NodeList items = root.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++)
        {
            Element e = (Element) items.item(i);
            String symbol = e.getAttribute("symbol");
            // getAttribute gives an empty string for a missing symbol, and such an item is
            // skipped, because findItem matches on the symbol.
            if (symbol.length() == 0)
                continue;
            // Empty res or uri become null so that later code can test for absence. desc is kept
            // as given and may be empty.
            InputExpressionItem item = new InputExpressionItem(symbol, emptyToNull(e.getAttribute("res")), e.getAttribute("desc"));
            item.setImageUri(emptyToNull(e.getAttribute("uri")));
            config.addInputItem(item);
        }
        NodeList ends = root.getElementsByTagName("end");
        // Only the first end element is used, and without one the config has no delete key.
        // setEndItem flags the item as delete.
        if (ends.getLength() > 0)
        {
            Element e = (Element) ends.item(0);
            InputExpressionItem end = new InputExpressionItem("", emptyToNull(e.getAttribute("res")), "删除");
            end.setImageUri(emptyToNull(e.getAttribute("uri")));
            config.setEndItem(end);
        }
        return config;
    }

    private static String emptyToNull(String s)
    {
        return s == null || s.length() == 0 ? null : s;
    }

    private static int intAttr(Element e, String name, int def)
    {
        // Example: size=" 24 " trims to 24, while size="big" or size="2.5" throws
        // NumberFormatException and returns def.
        if (!e.hasAttribute(name))
            return def;
        try
        {
            return Integer.parseInt(e.getAttribute(name).trim());
        }
        catch (NumberFormatException ex)
        {
            return def;
        }
    }
}
