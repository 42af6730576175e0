package syvelio.app.share.content;

/**
 * A WeChat mini-program share: the mini-program's app id and page path, beside the web page (url) shown
 * where mini-programs can't open, title, description and cover picture.
 */
public class ShareMiniProgram extends ShareContent
{
    private String appId;

    private String path;

    public String getAppId()
    {
        return appId;
    }

    public ShareMiniProgram setAppId(String appId)
    {
        this.appId = appId;
        return this;
    }

    public String getPath()
    {
        return path;
    }

    public ShareMiniProgram setPath(String path)
    {
        this.path = path;
        return this;
    }
}
