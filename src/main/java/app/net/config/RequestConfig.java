/*
 * A fluent settings builder read by NetManager.init. Each setter returns this cast to T, so a
 * subclass declared as Sub extends RequestConfig<Sub> keeps its own type while chaining. Defaults
 * are 60000 ms for read, write and connect, cookies on, 3 retries, a call timeout of -1, and
 * signing off with an empty prefix and suffix. The interceptor getters return the live lists, so
 * anything added to them before init is installed on the client.
 */
package app.net.config;

import java.util.ArrayList;

import okhttp3.Interceptor;

public class RequestConfig<T extends RequestConfig> {


    /**
     * These are milliseconds, because NetManager.init applies them with TimeUnit.MILLISECONDS.
     */
    private long readTimeout = 60000;
    private long writeTimeout = 60000;
    private long connectTimeout = 60000;
    private boolean cookieEnabled = true;
    private int retryCount = 3 ;

    private ArrayList<Interceptor> interceptors = new ArrayList<>();
    private ArrayList<Interceptor> networkInterceptors = new ArrayList<>();
    private boolean sslEnabled = true;
    /**
     * -1 means unset, because NetManager.init applies a call timeout only when the value is
     * greater than 0.
     */
    private long callTimeout = -1;

    /**
     * The prefix and suffix are stored only when this is true; otherwise NetManager stores "" for
     * both, whatever they hold.
     */
    private boolean sign = false;
    private String prefix = "";
    private String suffix = "";

    public T addInterceptor(Interceptor interceptor) {

        interceptors.add(interceptor);
        return (T) this;
    }

    public T addNetworkInterceptor(Interceptor interceptor) {

        networkInterceptors.add(interceptor);
        return (T) this;
    }



    public ArrayList<Interceptor> getInterceptors() {
        return interceptors;
    }


    public long getCallTimeout() {
        return callTimeout;
    }


    public long getConnectTimeout() {
        return connectTimeout;
    }


    public ArrayList<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public String getPrefix() {
        return prefix;
    }

    public long getReadTimeout() {
        return readTimeout;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public String getSuffix() {
        return suffix;
    }


    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isSign() {
        return sign;
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public T setSign(boolean sign) {
        this.sign = sign;
        return (T) this;
    }

    /**
     * Sets the flag and both affixes at once. setPrefix and setSuffix on their own leave sign
     * false, and then NetManager stores neither affix.
     */
    public T setSignWithAffixes(boolean sign, String prefix, String suffix) {
        this.sign = sign;
        this.prefix = prefix;
        this.suffix = suffix;
        return (T) this;
    }

    public T setCallTimeout(long callTimeout) {
        this.callTimeout = callTimeout;
        return (T) this;
    }

    public T setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T) this;
    }





    public T setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
        return (T) this;
    }


    public T setPrefix(String prefix) {
        this.prefix = prefix;
        return (T) this;
    }

    public T setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    /**
     * NetManager.init passes this count to OkGo's setRetryCount.
     */
    public T setRetryCount(int count) {
        this.retryCount = count;
        return (T) this;
    }

    public T setSuffix(String suffix) {
        this.suffix = suffix;
        return (T) this;
    }


    public T setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        return (T) this;
    }

    public T setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (T) this;
    }


}
