/*
 * Serializable holder for one report: the URL to request, a description and an optional
 * User-Agent, which ABReportService.sendReport reads and passes on to reportNow.
 */
package syvelio.app.base.service;

import java.io.Serializable;

public class ABReport implements Serializable
{
    // 上报到URL地址
    private String url;

    // 上报请求的描述
    private String desc;

    // 上报请求使用的User-Agent
    private String userAgent;

    public ABReport()
    {
    }

    public String getDesc()
    {
        return desc;
    }

    public String getUrl()
    {
        return url;
    }

    public String getUserAgent()
    {
        return userAgent;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }

    /**
     * userAgent stays null here, so no User-Agent header is added when this report is sent.
     */
    public ABReport(String url, String desc)
    {
        this.url = url;
        this.desc = desc;
    }
}
