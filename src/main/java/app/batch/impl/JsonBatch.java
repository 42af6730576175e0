package app.batch.impl;

import android.content.Intent;

import app.batch.Batch;
import app.batch.DataFactory;
import app.core.log.Logger2;
import app.util.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装Json的跳转数据类型The general pass object on the router.
 */
public class JsonBatch implements Batch {
  public final static String    jsonBatchTag    = "JsonBatch";
  /**
   * Null when the string constructor fails to parse; both mapping methods then log and return
   * without writing anything.
   */
  private             JSONObject json;
  private             String    bundleKey;
  
  /**
   * Builds the batch from a JSON string.
   *
   * @param intentBundleKey the bundle key in the intent.
   * @param jsonString      The data parsed into a JSONObject; on parse failure the batch stays empty.
   */
  public JsonBatch(String intentBundleKey, String jsonString) {
    try {
      json = new JSONObject(jsonString);
    } catch (JSONException e) {
      e.printStackTrace();
      json = null;
    }
    bundleKey = intentBundleKey;
  }
  
  /**
   * Builds the batch from an existing JSONObject.
   *
   * @param intentBundleKey the bundle key in the intent.
   * @param jsonObject      the raw jsonObject.
   */
  public JsonBatch(String intentBundleKey, JSONObject jsonObject) {
    json = jsonObject;
    bundleKey = intentBundleKey;
  }
  
  /**
   * Builds the batch from an existing JSONObject, without a bundle key.
   *
   * @param jsonObject the raw jsonObject.
   */
  public JsonBatch(JSONObject jsonObject) {
    // bundleKey stays null here, so the mapping methods skip the whole-JSON string entry and copy
    // only the individual keys.
    json = jsonObject;
  }
  
  /**
   * 映射到DataFactory中。
   *
   * @param dataFactory 可操作的DataFactory
   */
  @Override
  public void mappingToDataFactory(DataFactory dataFactory) {
    Iterator iterator;
    String key;
    if (json == null) {
      Logger2.d("JsonBatch.mappingToDataFactory(): jsonObj 为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
      return;
    }
    if (!StringUtils.isEmptyOrNull(bundleKey)) {
      // The whole object is stored as one JSON string under bundleKey before the per-key entries,
      // so a receiver can read it back as a single value.
      dataFactory.setString(bundleKey, json.toString());
    }
    // Copies every JSON entry into the DataFactory by its value type.
    for (iterator = json.keys(); iterator.hasNext(); ) {
      key = (String) iterator.next();
      // The branch is chosen by the boxed value's simple class name. org.json parsing yields
      // Integer for whole numbers that fit an int, Long for larger ones and Double for decimals,
      // so {"a":1,"b":3000000000,"c":1.5} gives setInt, setLong and setDouble.
      if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToDataFactory: Find Integer, key = " + key + " , value = " + json.optInt(key));
        dataFactory.setInt(key, json.optInt(key));
      } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToDataFactory: Find Long, key = " + key + " , value = " + json.optLong(key));
        dataFactory.setLong(key, json.optLong(key));
      } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToDataFactory: Find Double, key = " + key + " , value = " + json.optDouble(key));
        dataFactory.setDouble(key, json.optDouble(key));
      } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToDataFactory: Find String, key = " + key + " , value = " + json.optString(key));
        dataFactory.setString(key, json.optString(key));
      } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToDataFactory: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
        dataFactory.setBoolean(key, json.optBoolean(key));
      } else {
        // Any other value, such as a nested object or array, is passed as its JSON text from
        // optString.
        Logger2.info(jsonBatchTag, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
        dataFactory.setString(key, json.optString(key));
      }
    }
  }
  
  /**
   * 映射到 Intent 中。
   *
   * @param intent 可操作的 Intent
   */
  @Override
  public void mappingToIntent(Intent intent) {
    String key;
    Iterator iterator;
    // 这个函数是外部调用，需要自动转换其中的数据为Intent类型。
    if (json == null) {
      Logger2.d("JsonBatch.mappingToDataFactory(): jsonObj 为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
      return;
    }
    if (!StringUtils.isEmptyOrNull(bundleKey)) {
      // Intent extras with the same key replace each other, so a JSON entry whose key equals
      // bundleKey overwrites this whole-JSON string.
      intent.putExtra(bundleKey, json.toString());
    }
    // Copies every JSON entry into the Intent extras by its value type.
    for (iterator = json.keys(); iterator.hasNext(); ) {
      key = (String) iterator.next();
      // Same type dispatch as mappingToDataFactory; keep the two in step so both targets receive
      // matching types.
      if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToIntent: Find Integer, key = " + key + " , value = " + json.optInt(key));
        intent.putExtra(key, json.optInt(key));
      } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToIntent: Find Long, key = " + key + " , value = " + json.optLong(key));
        intent.putExtra(key, json.optLong(key));
      } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToIntent: Find Double, key = " + key + " , value = " + json.optDouble(key));
        intent.putExtra(key, json.optDouble(key));
      } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToIntent: Find String, key = " + key + " , value = " + json.optString(key));
        intent.putExtra(key, json.optString(key));
      } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(jsonBatchTag, "mappingToIntent: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
        intent.putExtra(key, json.optBoolean(key));
      } else {
        Logger2.info(jsonBatchTag, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
        intent.putExtra(key, json.optString(key));
      }
    }
  }
}
