/*
 * Lazily created singleton that reads the expression XML from assets with a DOM parser the first
 * time load is called. Each classify element becomes an InputClassify carrying its icon, grid
 * numbers, optional delete action and item actions, and each one is passed to
 * ExpressionManager.selectClassify in document order. Later calls return at once because of the
 * loaded flag.
 */
package app.chat.expression.message;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.chat.expression.ExpressionManager;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.ui.kit.expression.model.input.InputClassify;

/**
 * The chat kit's expression configuration, read once from the assets file {@value #CONFIG_FILE}:
 * <pre>
 * &lt;expressions&gt;
 *   &lt;classify icon="file:///android_asset/emoji/icon.png" rows="3" columns="7" delete="file:///android_asset/emoji/del.png"&gt;
 *     &lt;item text="[微笑]" image="file:///android_asset/emoji/smile.png" /&gt;
 *   &lt;/classify&gt;
 * &lt;/expressions&gt;
 * </pre>
 * Each classify becomes an emoji group handed to {@link ExpressionManager}.
 */
public class BaseMessage {

    public static final String CONFIG_FILE = "chat_expression_config.xml";

    private static BaseMessage instance;

    /**
     * Set only after every classify has been handed over, so a parse or read failure leaves it
     * false and the next load tries again.
     */
    private boolean loaded;

    private BaseMessage() {
    }

    public static synchronized BaseMessage getInstance() {
        if (instance == null) {
            instance = new BaseMessage();
        }
        return instance;
    }

    /** Reads the configuration (once) and registers its groups. */
    public synchronized void load(Context context) throws IOException, ParserConfigurationException, SAXException {
        if (loaded) {
            return;
        }
        InputStream in = context.getAssets().open(CONFIG_FILE);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(in);
            NodeList classifies = document.getElementsByTagName("classify");
            for (int i = 0; i < classifies.getLength(); i++) {
                ExpressionManager.getInstance().selectClassify(parseClassify((Element) classifies.item(i)));
            }
            loaded = true;
        } finally {
            // The asset stream is closed whether parsing succeeds or throws.
            in.close();
        }
    }

    private static InputClassify parseClassify(Element element) {
        InputClassify classify = new InputClassify();
        classify.setIconUrl(element.getAttribute("icon"));
        classify.setType(intAttr(element, "rows", 3));
        classify.setCount(intAttr(element, "columns", 7));
        if (element.hasAttribute("delete")) {
            classify.setDeleteAction(InputAction.createDelete(element.getAttribute("delete")));
        }
        // getElementsByTagName searches all descendants, so item elements nested deeper inside a
        // classify are picked up as well as direct children.
        NodeList items = element.getElementsByTagName("item");
        for (int j = 0; j < items.getLength(); j++) {
            Element item = (Element) items.item(j);
            // Missing text or image attributes come through as empty strings, because DOM
            // getAttribute returns "" for an absent attribute.
            InputAction action = new InputAction(item.getAttribute("text"), item.getAttribute("image"));
            if (item.hasAttribute("id")) {
                action.setId(item.getAttribute("id"));
            }
            classify.addItem(action);
        }
        return classify;
    }

    /**
     * An absent attribute reads as "", which parseInt rejects, so a classify without rows gets 3
     * and one without columns gets 7; non-numeric values fall back the same way.
     */
    private static int intAttr(Element element, String name, int fallback) {
        try {
            return Integer.parseInt(element.getAttribute(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
