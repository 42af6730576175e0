/*
 * Carries several JSONObjects and copies their entries, in list order, into either an Intent's
 * extras or a DataFactory as typed values. Both mapping methods walk the shared list and pass each
 * object to a private helper that picks the setter from the runtime class of each value.
 */
package app.batch.impl;

import android.content.Intent;

import app.batch.Batch;
import app.batch.DataFactory;
import app.core.log.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class MultiJsonBatch implements Batch {
  public final static String      multiJsonBatchTag = "MultiJsonBatch"  ;
  /**
   * Kept in order. The list constructor stores the caller's list itself, so later changes to that
   * list show up in the next mapping. A null list makes both mapping methods log and return early.
   */
  private             ArrayList<JSONObject> jsonObjects                ;
  
  public MultiJsonBatch(JSONObject[] objects) {
    jsonObjects = new ArrayList<>();
    // A null or empty array leaves an empty list, so mapping adds nothing. Null elements of a
    // non-empty array are still added.
    if (null != objects && objects.length > 0) {
      for (JSONObject object : objects) {
        jsonObjects.add(object);
      }
    }
  }
  
  public MultiJsonBatch(ArrayList<JSONObject> objectArrayList) {
    jsonObjects = objectArrayList;
  }
  
  /**
   * Each key goes to exactly one putExtra call, and the overload chosen fixes the extra's type. A
   * receiver must read it with the matching getter: a value stored as Integer 5 becomes an int
   * extra, and getLongExtra on it returns the default.
   */
  private void appendToIntent(JSONObject json, Intent intent) {
    String key;
    Iterator iterator;
    // Copies every JSON entry into the Intent extras by its value type.
    for (iterator = json.keys(); iterator.hasNext(); ) {
      key = (String) iterator.next();
      // The test is on the simple class name of the stored value. A number org.json holds as
      // Integer is put as an int, while a larger one held as Long is put as a long.
      if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToIntent: Find Integer, key = " + key + " , value = " + json.optInt(key));
        intent.putExtra(key, json.optInt(key));
      } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToIntent: Find Long, key = " + key + " , value = " + json.optLong(key));
        intent.putExtra(key, json.optLong(key));
      } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToIntent: Find Double, key = " + key + " , value = " + json.optDouble(key));
        intent.putExtra(key, json.optDouble(key));
      } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToIntent: Find String, key = " + key + " , value = " + json.optString(key));
        intent.putExtra(key, json.optString(key));
      } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToIntent: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
        intent.putExtra(key, json.optBoolean(key));
      } else {
        Logger2.info(multiJsonBatchTag, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
        intent.putExtra(key, json.optString(key));
      }
    }
  }
  
  /**
   * Mirrors appendToIntent with the same type order and string fallback, but writes through the
   * DataFactory setters.
   */
  private void appendToDataFactory(JSONObject json, DataFactory dataFactory) {
    String key;
    Iterator iterator;
    // Copies every JSON entry into the DataFactory by its value type.
    for (iterator = json.keys(); iterator.hasNext(); ) {
      key = (String) iterator.next();
      if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToDataFactory: Find Integer, key = " + key + " , value = " + json.optInt(key));
        dataFactory.setInt(key, json.optInt(key));
      } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToDataFactory: Find Long, key = " + key + " , value = " + json.optLong(key));
        dataFactory.setLong(key, json.optLong(key));
      } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToDataFactory: Find Double, key = " + key + " , value = " + json.optDouble(key));
        dataFactory.setDouble(key, json.optDouble(key));
      } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToDataFactory: Find String, key = " + key + " , value = " + json.optString(key));
        dataFactory.setString(key, json.optString(key));
      } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
        Logger2.info(multiJsonBatchTag, "mappingToDataFactory: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
        dataFactory.setBoolean(key, json.optBoolean(key));
      } else {
        Logger2.info(multiJsonBatchTag, "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
        dataFactory.setString(key, json.optString(key));
      }
    }
  }
  
  /**
   * 映射到DataFactory中。
   *
   * @param dataFactory 可操作的DataFactory
   */
  @Override
  public void mappingToDataFactory(DataFactory dataFactory) {
    if (jsonObjects == null) {
      Logger2.d("JsonBatch.mappingToDataFactory(): json解析队列为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
      return;
    }
    for (int i = 0; i < jsonObjects.size(); i++) {
      appendToDataFactory(jsonObjects.get(i), dataFactory);
    }
  }
  
  /**
   * 映射到 Intent 中。
   *
   * @param intent 可操作的 Intent
   */
  @Override
  public void mappingToIntent(Intent intent) {
    // 这个函数是外部调用，需要自动转换其中的数据为Intent类型。
    if (jsonObjects == null) {
      Logger2.d("JsonBatch.mappingToDataFactory(): json解析队列为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
      return;
    }
    // Objects are applied in index order, so for a repeated key the later object wins. For
    // example, {"id":1} followed by {"id":"x"} leaves a String extra "x" under id, because the
    // second putExtra replaces the int.
    for (int i = 0; i < jsonObjects.size(); i++) {
      appendToIntent(jsonObjects.get(i), intent);
    }
  }
}
