/*
 * Holds the process-wide Application and a log switch, and hands that Application to the
 * configuration loader and the network manager. setApplication has to come before loadConfig and
 * registerCallback, since both read the field at call time and would otherwise pass null.
 */
package app.core;

import android.app.Application;

import app.core.config.ConfigLoader;
import app.net.NetManager;
import app.net.config.RequestConfig;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CoreManager {

    private static CoreManager instance;

    /**
     * Application对象
     */
    private Application application;

    /**
     * Logging stays on unless setLogEnabled(false) is called.
     */
    private boolean logEnabled = true;

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        if (null == instance) {
            instance = new CoreManager();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /** The application as a Context (null before setApplication). */
    public android.content.Context getContext() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void loadConfig() throws ParserConfigurationException, SAXException, IOException {
        ConfigLoader.getInstance().load(application);
    }

    public void registerCallback(RequestConfig requestConfig) {
        NetManager.getInstance().init(application, requestConfig);
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
