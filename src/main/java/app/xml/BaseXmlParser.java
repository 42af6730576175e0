/*
 * Wraps a JAXP SAXParser. initParser creates the parser from a lazily built factory, setHandler
 * supplies the DefaultHandler that receives SAX events, and parse feeds a string through both.
 * Setup and parse errors are logged and swallowed, so callers read results from the handler
 * instead of catching exceptions.
 */
package app.xml;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析xml的基类。目前是基于SAXParser的。
 */

public abstract class BaseXmlParser {

    public static final String TAG = "BaseXMLParser";
    /**
     * Shared builder for log tags, reset before each use.
     */
    public TextBuffer WR_BUFFER = new TextBuffer();

    public SAXParserFactory factory;
    public SAXParser parser;
    // 解析事件的handler
    private DefaultHandler handler;

    public DefaultHandler getHandler() {
        return handler;
    }

    // 必须调用这个方法先生成parser。
    public void initParser() {

        // The factory is created once and reused. Each call to initParser still replaces parser
        // with a new instance.
        if (factory == null)

            factory = SAXParserFactory.newInstance();

        try {

            parser = factory.newSAXParser();

        } catch (ParserConfigurationException e1) {

            Log.e(WR_BUFFER.resetBuffer().append(TAG).append("#parse").toString(),
                    "ParserConfigurationException");
            e1.printStackTrace();

        } catch (SAXException e1) {

            Log.e(WR_BUFFER.resetBuffer().append(TAG).append("#parse")
                    .toString(), "SAXException");
            e1.printStackTrace();
        }
    }

    public void parse(String is) throws IllegalStateException {
        try {

            InputSource inputSource = new InputSource(new StringReader(is));
            // Needs parser from a successful initParser and a handler from setHandler. A SAX error
            // ends parsing, leaving the handler with only the events delivered before it.
            parser.parse(inputSource, getHandler());

        } catch (SAXException e) {
            Log.e(WR_BUFFER.resetBuffer().append(TAG).append("#parse")
                    .toString(), "SAXException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(WR_BUFFER.resetBuffer().append(TAG).append("#parse")
                    .toString(), "IOException");
            e.printStackTrace();
        }
    }

    public void setHandler(DefaultHandler handler) {
        this.handler = handler;
    }

}
