/*
 * Adds image width and height stored as JSON in the entity's attExt. The constructor parses them
 * after the chain has parsed bubbleRes and sourceExt; positive setter values set changed3, and
 * save() writes attExt first, then lets the chain write sourceExt and bubbleRes and persist.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

import app.core.log.Logger2;
import app.util.JsonUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage<T extends EntityBaseMessage> extends AttachmentMessage<T> {

    /**
     * 这条消息的图片宽度
     */
    private int width = -1;

    /**
     * 这条消息的图片高度
     */
    private int height = -1;

    /**
     * Shared with buildAttExt, which reuses it so unknown keys in attExt survive.
     */
    public JSONObject attJson;

    /**
     * 是否有更改
     */
    private boolean changed3 = false;

    public ImageMessage(T message) {
        super(message);
        parseAttExt();
    }

    @Override
    public void save() {

        if (changed3) {
            getMessage().setAttExt(buildAttExt());
            changed3 = false;
        }

        super.save();
    }

    public String buildAttExt() {

        if (attJson == null)
            attJson = new JSONObject();

        try {

            // Non-positive sizes, including the default -1, are left out of the JSON.
            if (width > 0)
                attJson.put("width", width);

            if (height > 0)
                attJson.put("height", height);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger2.i(attJson.toString());

        return attJson.toString();
    }

    public void parseAttExt() {

        String ext = getMessage().getAttExt();

        if (StringUtils.isEmptyOrNull(ext)) {
            return;
        }

        if (JsonUtils.isJsonObject(ext)) {
            try {

                attJson = new JSONObject(ext);

                // getInt throws if width is absent, leaving both at -1; if only height is absent,
                // width is set and height stays -1.
                width = attJson.getInt("width");

                height = attJson.getInt("height");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {

        // Zero and negatives are ignored and mark no change, so the size cannot be set back to -1.
        if (height > 0) {
            this.height = height;
            changed3 = true;
        }
    }

    public void setWidth(int width) {

        if (width > 0) {
            this.width = width;
            changed3 = true;
        }
    }

}
