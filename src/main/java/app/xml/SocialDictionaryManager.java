/*
 * Holds a dictionary loaded from the social_dic.plist asset and answers lookups in it. The root
 * dict maps a table number, written as a decimal string, to an inner dict whose entries map keys
 * to plist string values. load parses the asset on a background thread and stores the root through
 * setDict. Every lookup dereferences dict, so none may run before that load has finished. Lookups
 * list a table's keys or values, fetch a value by key, or search a table for the key that holds a
 * value.
 */
package app.xml;

import syvelio.framework.MageApplication;

import com.cyvaza.live.flowers.framework.plist.PListXMLHandler;
import com.cyvaza.live.flowers.framework.plist.bean.Dict;
import com.cyvaza.live.flowers.framework.plist.bean.PListObject;

import runtime.thread.naming.hook.TrackedThread;
import app.util.StringUtils;
import app.xml.plist.PListRoot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SocialDictionaryManager {

    /**
     * Created lazily on the first getInstance call. Because the constructor is private, this is
     * the only way to get the manager.
     */
    public static SocialDictionaryManager instance = null;

    public static SocialDictionaryManager getInstance() {
        if (instance == null) {
            instance = new SocialDictionaryManager();
        }
        return instance;
    }

    /**
     * 词典PList的根
     */
    private Dict dict;

    /**
     * 私有化构造方法
     */
    private SocialDictionaryManager() {
    }


    public String[] getKeys(int type) {
        // Table numbers are looked up as strings; for example, type 3 reads the entry "3".
        String typeStr = type + "";
        final PListObject object = dict.getMap().get(typeStr);
        // A missing table returns null rather than an empty array.
        if (object == null) return null;

        Dict dict = (Dict)object;
        Map<String, PListObject> map = dict.getMap();
        String[] keys = new String[map.entrySet().size()];
        Iterator<Map.Entry<String, PListObject>> it = map.entrySet().iterator();

        int i = 0;
        while (it.hasNext()) {
            // Keys come out in the inner map's iteration order.
            Map.Entry<String, PListObject> entry = it.next();
            keys[i] = entry.getKey();
            i++;
        }

        return keys;
    }

    public String[] getValues(int type) {
        String typeStr = type + "";
        final PListObject object = dict.getMap().get(typeStr);
        if (object == null) return null;

        Dict dict = (Dict)object;
        Map<String, PListObject> map = dict.getMap();
        String[] values = new String[map.entrySet().size()];
        Iterator<Map.Entry<String, PListObject>> it = map.entrySet().iterator();

        int i = 0;
        while (it.hasNext()) {
            Map.Entry<String, PListObject> entry = it.next();
            // Every value must be a plist string; any other type throws ClassCastException.
            values[i] = ((com.cyvaza.live.flowers.framework.plist.bean.String)entry.getValue()).getValue();
            i++;
        }

        return values;
    }

    public String[] getValuesByKey(String typeStr) {
        // Same as getValues, but takes the table key directly as a string.
        final PListObject object = dict.getMap().get(typeStr);
        if (object == null) return null;

        Dict dict = (Dict)object;
        Map<String, PListObject> map = dict.getMap();
        String[] values = new String[map.entrySet().size()];
        Iterator<Map.Entry<String, PListObject>> it = map.entrySet().iterator();

        int i = 0;
        while (it.hasNext()) {
            Map.Entry<String, PListObject> entry = it.next();
            values[i] = ((com.cyvaza.live.flowers.framework.plist.bean.String) entry.getValue()).getValue();
            i++;
        }

        return values;
    }

    public String[] getValuesByPrefix(int type, String prefix) {
        // An empty or null prefix returns an empty array, while a missing table returns null.
        if (StringUtils.isEmptyOrNull(prefix)) return new String[0];

        String typeStr = type + "";

        final PListObject object = dict.getMap().get(typeStr);
        if (object == null) return null;

        Dict dict = (Dict)object;
        Map<String, PListObject> map = dict.getMap();
        ArrayList<String> temp = new ArrayList<String>();
        Iterator<Map.Entry<String, PListObject>> it = map.entrySet().iterator();

        boolean flag = false;
        while (it.hasNext()) {
            Map.Entry<String, PListObject> entry = it.next();
            if (entry.getKey().startsWith(prefix)) {
                if (!flag) flag = true;
                temp.add(((com.cyvaza.live.flowers.framework.plist.bean.String) entry.getValue()).getValue());
            } else {
                // Collection stops at the first non-matching key after a match, so only the first
                // consecutive run of matching keys in iteration order is returned. Example: keys
                // iterated as 11, 12, 20, 13 with prefix "1" return the values of 11 and 12 but
                // not 13.
                if (flag) {
                    break;
                }
            }
        }

        String[] result = new String[temp.size()];
        temp.toArray(result);

        return result;
    }

    /**
     * 读词典PList
     */
    public void load() {
        // 将解析提交到后台线程里
        TrackedThread.track(new TrackedThread(new Runnable() {

            @Override
            public void run() {

                PListRoot plistRoot = null;
                PListParser parser = null;

                parser = new PListParser();
                PListXMLHandler handler = new PListXMLHandler();
                parser.setHandler(handler);
                try {
                    parser.parse(MageApplication.appContext.getAssets().open("social_dic" + ".plist"));
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                // 得到handler
                handler = (PListXMLHandler) parser.getHandler();
                // Reached even after an asset or parse error, which was only printed above.
                plistRoot = handler.getPlistRoot();

                // Publishes the parsed root to the lookup methods; until this runs, dict is null.
                setDict((Dict)plistRoot.getDict());
            }

        }, "\u200bcom.cyvaza.live.flowers.framework.plist.SocialDictionaryManager"),
                "\u200bcom.cyvaza.live.flowers.framework.plist.SocialDictionaryManager").start();
    }

    /**
     * Compares the decimal form of value with each entry's string; for example, value 5 matches
     * "5". The first match in iteration order wins, and "" means no match or no such table.
     */
    public String getKeyByValue(int type, int value) {
        String typeStr = type + "";
        String valueStr = value + "";

        PListObject object = dict.getMap().get(typeStr);
        if (object != null) {
            Dict dict = (Dict)object;
            Map<String, PListObject> map = dict.getMap();
            String finalKey = null;

            for (String key : map.keySet()) {
                if (valueStr.equals(((com.cyvaza.live.flowers.framework.plist.bean.String)map.get(key)).getValue())) {
                    finalKey = key;
                    break;
                }
            }

            if (finalKey == null) return "";
            return finalKey;
        } else {
            return "";
        }
    }

    /**
     * 通过 string 的 value 找到对应的key
     * @param type  第几个 dict
     * @param value value
     * @return key
     */
    public String getKeyByStringValue(int type, String value) {
        String typeStr = type + "";

        PListObject object = dict.getMap().get(typeStr);
        if (object != null) {
            Dict dict = (Dict)object;
            Map<String, PListObject> map = dict.getMap();
            String finalKey = null;

            for (String key : map.keySet()) {
                // value must be non-null because equals is called on it, and a non-string entry
                // value throws ClassCastException.
                if (value.equals(((com.cyvaza.live.flowers.framework.plist.bean.String)map.get(key)).getValue())) {
                    finalKey = key;
                    break;
                }
            }

            if (finalKey == null) return "";
            return finalKey;
        } else {
            return "";
        }
    }

    /**
     * Same search as getKeyByStringValue, but the found key is parsed with Integer.parseInt, which
     * throws NumberFormatException for a non-numeric key. 0 is returned both for no match and for
     * a key of "0".
     */
    public int getIntKeyByValue(int type, String value) {
        String typeStr = type + "";

        PListObject object = dict.getMap().get(typeStr);
        if (object != null) {
            Dict dict = (Dict)object;
            Map<String, PListObject> map = dict.getMap();
            String finalKey = null;

            for (String key : map.keySet()) {
                if (value.equals(((com.cyvaza.live.flowers.framework.plist.bean.String)map.get(key)).getValue())) {
                    finalKey = key;
                    break;
                }
            }

            if (finalKey == null) return 0;
            int finallyResult = Integer.parseInt(finalKey);
            return finallyResult;
        } else {
            return 0;
        }
    }

    /**
     * 取得字典指定条目值
     *
     * @param appendix 字典编号, 即获取哪张表。
     * @param index 字典条目编号, 即字典条目的key。
     * @return 返回查询到的字典条目值
     *
     */
    public String getValue2(int appendix, int index) {
        String appendixStr = appendix + "";
        String indexStr = index + "";

        final PListObject object = dict.getMap().get(appendixStr);
        if (object != null) {
            Dict dict = (Dict)object;
            final PListObject object1 = dict.getMap().get(indexStr);

            // A missing table and a missing entry both give "".
            if (object1 == null) return "";
            return ((com.cyvaza.live.flowers.framework.plist.bean.String)object1).getValue();
        } else {
            return "";
        }
    }

    /**
     * 取得字典指定条目值
     *
     * @param appendix 字典编号, 即获取哪张表。
     * @param index 字典条目编号, 即字典条目的key。
     * @return 返回查询到的字典条目值
     *
     */
    public String getValueByKey(int appendix, String index) {
        // A null key is looked up as "".
        if (index == null) index = "";
        String appendixStr = appendix + "";

        final PListObject object = dict.getMap().get(appendixStr);
        if (object != null) {
            Dict dict = (Dict)object;
            final PListObject object1 = dict.getMap().get(index);

            if (object1 == null) return "";
            return ((com.cyvaza.live.flowers.framework.plist.bean.String)object1).getValue();
        } else {
            return "";
        }
    }

    /**
     * 取得字典指定条目值(没有填写就是--)
     *
     * @param appendix 字典编号, 即获取哪张表。
     * @param index 字典条目编号, 即字典条目的key。
     * @return 返回查询到的字典条目值
     *
     */
    public String getValueOrDash(int appendix, int index) {
        String appendixStr = appendix + "";
        String indexStr = index + "";

        final PListObject object = dict.getMap().get(appendixStr);
        if (object != null) {
            Dict dict = (Dict)object;
            final PListObject object1 = dict.getMap().get(indexStr);

            // Only a missing entry yields "--"; a missing table falls through to "" below.
            if (object1 == null) return "--";
            return ((com.cyvaza.live.flowers.framework.plist.bean.String)object1).getValue();
        } else {
            return "";
        }
    }

    /**
     * 取得字典指定条目值(没有填写就是--)
     *
     * @param appendix 字典编号, 即获取哪张表。
     * @param index 字典条目编号, 即字典条目的key。
     * @return 返回查询到的字典条目值
     *
     */
    public String getValueByKeyOrDash(int appendix, String index) {
        if (index == null) index = "";

        String appendixStr = appendix + "";

        final PListObject object = dict.getMap().get(appendixStr);
        if (object != null) {
            Dict dict = (Dict)object;
            final PListObject object1 = dict.getMap().get(index);

            // As in getValueOrDash, "--" marks a missing entry and "" a missing table.
            if (object1 == null) return "--";
            return ((com.cyvaza.live.flowers.framework.plist.bean.String)object1).getValue();
        } else {
            return "";
        }
    }

    /**
     * 将词典PList解析下来的根设置进来
     */
    private Dict setDict(Dict dict) {
        // Returns the assigned root; the caller in load ignores it.
        return this.dict = dict;
    }
}
