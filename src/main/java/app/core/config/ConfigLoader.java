package app.core.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.cmd.CmdRegistry;
import app.core.log.Logger2;
import app.info.ArticleInfo;
import app.page.PageManager;
import syvelio.mage.jump.route.RouteTable;
import syvelio.mage.pages.beans.Page;

/**
 * Loads the app's page table (res/xml/app_pages.xml): modules, each with its pages. Every page goes
 * into {@link PageManager} and is a command of {@link CmdRegistry} under its id and aliases; the
 * page marked main="true" is its module's start page (kept as the page's class name, which is how
 * {@link PageManager#findPageById} finds pages).
 * <p>
 * A name the table does not hold is resolved like the other routers of the program do
 * ({@link RouteTable}: its table, a full class name, or the simple name of a manifest activity),
 * and the page made for it is added, so that every route by name reaches the same screens.
 */
public class ConfigLoader {

    public static final String CONFIG_XML = "app_pages";

    private static ConfigLoader instance;

    private final List<ArticleInfo> modules = new ArrayList<>();
    private Context context;
    private boolean loaded;

    private ConfigLoader() {
    }

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /** Reads the page table once; later calls do nothing. */
    public synchronized void load(Context context) throws IOException {
        if (context == null || loaded) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int id = this.context.getResources().getIdentifier(CONFIG_XML, "xml", this.context.getPackageName());
        if (id == 0) {
            Logger2.w("ConfigLoader", "no page table res/xml/" + CONFIG_XML + ".xml");
            loaded = true;
            return;
        }
        XmlResourceParser parser = this.context.getResources().getXml(id);
        try {
            parse(parser);
            loaded = true;
        } catch (XmlPullParserException e) {
            throw new IOException("bad page table: " + e.getMessage(), e);
        } finally {
            parser.close();
        }
    }

    private void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArticleInfo module = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "module".equals(parser.getName())) {
                module = new ArticleInfo(attr(parser, "id"));
                module.setName(attr(parser, "name"));
                module.setPackageName(attr(parser, "package"));
                module.setAuthor(attr(parser, "author"));
                module.setDesc(attr(parser, "desc"));
                modules.add(module);
            } else if (event == XmlPullParser.START_TAG && "page".equals(parser.getName())) {
                Page page = new Page();
                page.setPageId(attr(parser, "id"));
                page.setClassFullName(attr(parser, "class"));
                page.setName(attr(parser, "name") != null ? attr(parser, "name") : attr(parser, "id"));
                page.setPageDesc(attr(parser, "desc"));
                page.setPageLabel(attr(parser, "label"));
                page.setAuthor(attr(parser, "author"));
                page.setMainPageText(attr(parser, "main"));
                if (!TextUtils.isEmpty(attr(parser, "parent"))) {
                    page.setParentPageId(attr(parser, "parent"));
                }
                if (!TextUtils.isEmpty(attr(parser, "params"))) {
                    page.setRequiredParams(attr(parser, "params"));
                }
                String alias = attr(parser, "alias");
                if (!TextUtils.isEmpty(alias)) {
                    page.setPageAliases(alias.split(","));
                }
                addPage(page);
                if (module != null && page.isMainPage()) {
                    module.setStartPage(page.getClassFullName());
                }
            } else if (event == XmlPullParser.END_TAG && "module".equals(parser.getName())) {
                module = null;
            }
        }
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    private void addPage(Page page) {
        PageManager.getInstance().addPage(page);
        CmdRegistry.getInstance().register(page.getPageId(), page);
        if (page.getPageAliases() != null) {
            for (String alias : page.getPageAliases()) {
                CmdRegistry.getInstance().register(alias.trim(), page);
            }
        }
    }

    public ArticleInfo findModuleById(String id) {
        for (ArticleInfo m : modules) {
            if (m.getId() != null && m.getId().equals(id)) {
                return m;
            }
        }
        return null;
    }

    public ArticleInfo findModuleByName(String name) {
        for (ArticleInfo m : modules) {
            if (m.getName() != null && m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public List<ArticleInfo> getModules() {
        return modules;
    }

    /**
     * A page for a name the table does not hold, made from the program's other route table or the
     * manifest, and added to the table; null when the name leads to no screen.
     */
    public synchronized Page resolvePage(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Context ctx = context != null ? context : app.core.CoreManager.getInstance().getApplication();
        String className = RouteTable.resolveClassName(ctx, name);
        if (className == null) {
            return null;
        }
        try {
            Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
        Page page = new Page();
        page.setPageId(name);
        page.setName(name);
        page.setClassFullName(className);
        addPage(page);
        return page;
    }

    /** A page for an Activity class that the table does not hold (its id is the simple class name). */
    public synchronized Page resolvePageForClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
        Page page = new Page();
        String simple = className.substring(className.lastIndexOf('.') + 1);
        page.setPageId(simple);
        page.setName(simple);
        page.setClassFullName(className);
        addPage(page);
        return page;
    }
}
