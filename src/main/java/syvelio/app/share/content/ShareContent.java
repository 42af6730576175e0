package syvelio.app.share.content;

import syvelio.app.share.core.ShareInfo;

/**
 * What is shared (see ShareInfo: title, content, url, picture), under the name some share callers use.
 */
public class ShareContent extends ShareInfo
{
}
