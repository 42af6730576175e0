/*
 * No-op conversion: dataConversion ignores the response, and beforeDoConversion always returns
 * true.
 */
package app.net;

import app.util.lifecycle.NetRequest;

public class ConversionCallback<T extends NetRequest> extends BaseConversion<T> {


    @Override
    public void dataConversion(T request, String response) {


    }

    @Override
    public boolean beforeDoConversion(T request, String response) {

        return true;
    }


}
