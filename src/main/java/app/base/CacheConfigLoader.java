/*
 * Reads cache-directory declarations from XML assets with SAX. Each SDCard, SDCardCache,
 * SandBoxFile or SandBoxCache element becomes a CacheDir that its attributes name and configure.
 * As each element is read, CacheManager.prepareDirectory creates that directory on disk and
 * registers it in CacheStorage. CacheManager.init sets the base paths before it calls
 * loadConfigFiles.
 */
package app.base;

import android.content.Context;

import app.base.model.CacheDir;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CacheConfigLoader {
    public static class ConfigHandler extends DefaultHandler {
        private CacheDir currentCacheDir;

        public CacheDir createCacheDir(String type) {
            // Maps the element name to CacheManager's type codes: 1 SDCard, 2 SDCardCache, 3
            // SandBoxCache, 4 SandBoxFile; any other name keeps -1, which gets an empty base path.
            int t = -1;
            if (type.equals("SDCard")) {
                t = 1;
            } else if (type.equals("SDCardCache")) {
                t = 2;
            } else if (type.equals("SandBoxFile")) {
                t = 4;
            } else if (type.equals("SandBoxCache")) {
                t = 3;
            }
            return new CacheDir(t);
        }

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // A parser that is not namespace-aware may leave localName empty and give the name
            // only in qName, so qName is the fallback.
            if (localName == null || localName.length() == 0) {
                localName = qName;
            }
            if (localName.equals("SDCard") || localName.equals("SDCardCache") || localName.equals("SandBoxFile") || localName.equals("SandBoxCache")) {
                String name = attributes.getValue("name");
                String author = attributes.getValue("author");
                String feature = attributes.getValue("feature");
                String desc = attributes.getValue("desc");
                String dir = attributes.getValue("dir");

                // Attributes that are absent come back as null and are stored as null.
                currentCacheDir = createCacheDir(localName);
                currentCacheDir.setName(name);
                currentCacheDir.setAuthor(author);
                currentCacheDir.setFeature(feature);
                currentCacheDir.setDesc(desc);
                currentCacheDir.setDir(dir);

                try {
                    app.base.CacheManager.getInstance().prepareDirectory(currentCacheDir);
                } catch (IOException e) {
                    // A directory that fails to prepare is only printed; parsing goes on with the
                    // next element.
                    e.printStackTrace();
                }
            }
        }

    }

    public static synchronized void loadDefaultConfig(Context context) throws IOException, ParserConfigurationException, SAXException {
        // Only the default config clears registered directories first; loadConfigFiles adds to
        // whatever is already stored.
        CacheStorage.getInstance().clear();
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        ConfigHandler configHandler = new ConfigHandler();
        InputStream is = context.getAssets().open("mage_cache.xml");
        parser.parse(is, configHandler);
        is.close();

    }

    public static void loadConfigFiles(Context context, ArrayList<String> configFiles) throws IOException, ParserConfigurationException, SAXException {
        if (configFiles == null || configFiles.size() == 0) {
            return;
        }

        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        ConfigHandler configHandler = new ConfigHandler();
        for (int i = 0; i < configFiles.size(); i++) {

            InputStream is = context.getAssets().open(configFiles.get(i));
            parser.parse(is, configHandler);
            is.close();
        }

    }


}
