/*
 * Wraps LiveLayerManager.createLayer with a fixed layer key, keeping the last parsed model and
 * reporting JSON errors to an optional listener.
 */
package app.live.ui.layer.parse;

import app.live.intercept.request.InterceptRequestBase;
import app.live.ui.layer.LiveLayerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LayerParser<T extends InterceptRequestBase> {
    /**
     * 模块对应的 layer_id, 用于取得对应的模型
     */
    private String tag;

    private LayerParser() {
    }

    public LayerParser(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves tag null, so setTag must be called before parseLayer, or createLayer throws
     * NullPointerException.
     */
    public static LayerParser create() {
        return new LayerParser();
    }

    /**
     * 解析对应的拦截层
     *
     * @param data 拦截层数据
     * @return
     */
    public T parseLayer(JSONObject data) {
        try {
            // Unchecked cast: a model of another type surfaces as ClassCastException where the
            // caller uses T.
            layer = (T) LiveLayerManager.createLayer(tag, data);
        } catch (JSONException e) {
            e.printStackTrace();
            if (parser != null) {
                parser.onParseError(e);
            }
        }
        // On a JSONException the field keeps the previous result, so this may return an earlier
        // layer or null.
        return layer;
    }

    /**
     * 保存拦截层数据对象
     */
    private T layer;


    public String getTag() {
        return tag;
    }

    /**
     * 解析异常的回调
     */
    private ParseErrorListener parser;

    public interface ParseErrorListener {
        void onParseError(Exception error);
    }

    /**
     * 设置拦截层的key
     *
     * @param tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
