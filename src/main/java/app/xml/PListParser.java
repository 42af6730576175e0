package app.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses a plist file with the handler set through setHandler (a PListXMLHandler).
 */
public class PListParser extends BaseXmlParser {

    public PListParser() {
        initParser();
    }

    /**
     * Reads the whole stream and closes it. A malformed file is logged; the handler keeps what
     * it read before the fault.
     */
    public void parse(InputStream is) throws IllegalStateException, IOException {
        if (parser == null) {
            throw new IllegalStateException("no SAX parser");
        }
        try {
            parser.parse(new InputSource(is), getHandler());
        } catch (SAXException e) {
            Log.e(TAG, "plist parse: " + e.getMessage());
        } finally {
            is.close();
        }
    }
}
