package syvelio.mage.net;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.net.request.HttpRequest;

/**
 * An HttpCallback for an upload, whose answer hooks take the request as the HttpRequest that sent
 * it: beforeDoConversion decides whether the answer's text goes on to dataConversion.
 */
public abstract class UploadCallback extends HttpCallback
{
    /** Whether the answer's text is handed to dataConversion; true by default. */
    public boolean beforeDoConversion(HttpRequest item, String response)
    {
        return true;
    }

    /** The answer's text. */
    public abstract void dataConversion(HttpRequest item, String response);

    @Override
    public boolean beforeDoConversion(BaseRequest request, String data)
    {
        return beforeDoConversion(asHttpRequest(request), data);
    }

    @Override
    public void dataConversion(BaseRequest request, String data)
    {
        dataConversion(asHttpRequest(request), data);
    }

    private static HttpRequest asHttpRequest(BaseRequest request)
    {
        return request instanceof HttpRequest ? (HttpRequest) request : null;
    }
}
