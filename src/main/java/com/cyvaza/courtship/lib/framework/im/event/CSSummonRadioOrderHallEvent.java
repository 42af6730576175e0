/*
 * Broadcast order notice whose "content" array is turned into a list of HallItem entries. Each
 * entry holds a type code, a text and a color string read from one array element, and the
 * constructor always sets the list.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广播下单
 */

public class CSSummonRadioOrderHallEvent extends CSLiveEvent {

    private List<HallItem> items;

    public CSSummonRadioOrderHallEvent(JSONObject jsonObject) {
        super(jsonObject);

        setItems(parseItems(jsonObject));
    }

    /**
     * Any exception while walking the array throws away the partly built list and returns a new
     * empty one. For example, with three elements where the third is a string, the cast fails at i
     * = 2 and the items from 0 and 1 are discarded.
     */
    private List<HallItem> parseItems(JSONObject jsonObject) {
        try {
            List<HallItem> items = new ArrayList<>();

            JSONArray content = JsonFields.getJSONArray(jsonObject, "content");
            for (int i = 0; i < content.length(); i++) {
                HallItem item = new HallItem();

                JSONObject c = (JSONObject) content.get(i);
                item.setColor(JsonFields.getString("color", c));
                item.setText(JsonFields.getString("text", c));
                item.setType(JsonFields.getInt("type", c));

                items.add(item);
            }

            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public List<HallItem> getItems() {
        return items;
    }

    public void setItems(List<HallItem> items) {
        this.items = items;
    }

    /**
     * Non-static inner class, so each item keeps a reference to its enclosing event and needs an
     * instance to be created.
     */
    public class HallItem {
        private int type;
        private String text;
        private String color;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
