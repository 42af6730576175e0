package syvelio.mage.net;

import syvelio.mage.net.request.BaseRequest;

/**
 * Hears of a request's answer as its raw text: beforeDoConversion decides whether the text goes on
 * to dataConversion; a request that could not be sent, or an HTTP error, calls onError.
 */
public abstract class HttpCallback
{
    /** Whether the answer's text is handed to dataConversion; true by default. */
    public boolean beforeDoConversion(BaseRequest request, String data)
    {
        return true;
    }

    /** The answer's text. */
    public abstract void dataConversion(BaseRequest request, String data);

    /** The request failed on its way (network, HTTP status). */
    public void onError(int errorType, String error)
    {
    }
}
