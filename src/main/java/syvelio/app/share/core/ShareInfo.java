/*
 * Serializable holder of what one share shows: title, text, link and picture URL, each null until
 * set. Every setter returns this typed as ShareInfo, so in a chain a subclass's own setters must
 * come first, as ShareExecutor does with ShareMiniProgram.
 */
package syvelio.app.share.core;

import java.io.Serializable;

/**
 * What is shared: a title, a text, the link it opens and the picture shown with it.
 */
public class ShareInfo implements Serializable
{
    private String title;

    private String content;

    private String url;

    private String imageUrl;

    public String getTitle()
    {
        return title;
    }

    public ShareInfo setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public String getContent()
    {
        return content;
    }

    public ShareInfo setContent(String content)
    {
        this.content = content;
        return this;
    }

    public String getUrl()
    {
        return url;
    }

    public ShareInfo setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public ShareInfo setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }
}
