/*
 * Lazily created singleton mapping numeric dictionary codes to string arrays from resources. load
 * fills the map from DICTIONARY. getValues loads through the application instance on first use and
 * returns a copy of the array.
 */
package com.cyvaza.courtship.lib.framework.plist.manager;

import android.content.Context;
import android.content.res.Resources;

import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.CSFApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：资料选项字典（性别、学历、职业、收入、婚姻状况……），按编号取选项列表。
 * 选项来自资源中的字符串数组，{@link #load} 时读入。
 */
public class PlistDataManager {

    /** 编号 → 选项资源 */
    private static final int[][] DICTIONARY = {
            {2, R.array.csf_dict_sex},
            {104, R.array.csf_dict_education},
            {107, R.array.csf_dict_professional},
            {114, R.array.csf_dict_income},
            {132, R.array.csf_dict_marital_status},
    };

    private static volatile PlistDataManager instance;

    /**
     * Read and written only inside the synchronized load and getValues.
     */
    private final Map<Integer, String[]> values = new HashMap<>();

    public static PlistDataManager getInstance() {
        if (instance == null) {
            synchronized (PlistDataManager.class) {
                if (instance == null) {
                    instance = new PlistDataManager();
                }
            }
        }
        return instance;
    }

    public void load() {
        load(CSFApplication.getInstance());
    }

    public synchronized void load(Context context) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        // Cleared before refilling, so a reload fully replaces the old values; a null context
        // leaves them unchanged.
        values.clear();
        for (int[] entry : DICTIONARY) {
            values.put(entry[0], res.getStringArray(entry[1]));
        }
    }

    /**
     * @return 编号对应的选项；未加载或没有该编号时为空数组
     */
    public synchronized String[] getValues(int key) {
        // If the application instance is null, load does nothing, the map stays empty, and every
        // call retries and returns an empty array.
        if (values.isEmpty()) {
            load();
        }
        String[] v = values.get(key);
        // Returns a clone, so callers cannot change the shared array; an unknown code such as 3
        // gives an empty array.
        return v == null ? new String[0] : v.clone();
    }
}
