// Stand-in for the X5 web core's JavaScript dialog result (com.tencent.smtt.export.external.interfaces.JsResult).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
