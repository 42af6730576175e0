package app.batch.impl;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.batch.Batch;
import app.batch.DataFactory;
import app.core.log.Logger2;
import app.util.StringUtils;

import java.util.Set;

/**
 * 封装Uri的跳转数据类型，query参数作为字符串传递。
 */
public class UriBatch implements Batch {
  public final static String uriBatchTag = "UriBatch";
  private Uri uri;
  /**
   * Builds the batch from a uri string.
   *
   * @param uriString the uri whose query parameters are passed on.
   */
  public UriBatch( @NonNull String uriString) {
    uri = Uri.parse(uriString);
  }
  /**
   * Builds the batch from a Uri.
   *
   * @param uri the uri whose query parameters are passed on.
   */
  public UriBatch( @NonNull Uri uri) {
    this.uri = uri;
  }
  /**
   * 映射到DataFactory中。
   *
   * @param dataFactory 可操作的DataFactory
   */
  @Override
  public void mappingToDataFactory(DataFactory dataFactory) {
    if (uri == null) {
      Logger2.d("UriBatch.mappingToDataFactory(): uri 为空，无法进行数据转换，请检测构造函数传入数据的正确性!");
      return;
    }
    Set<String> strings = uri.getQueryParameterNames();
    if (strings == null || strings.size() == 0) {
      return;
    }
    for (String key : strings) {
      // Empty names, as in "?=x", are skipped and never written.
      if (StringUtils.isEmptyOrNull(key)) {
        continue;
      }
      // Every value stays a String, so "?id=5" yields "5", not an int. A repeated name gives its
      // first decoded value, e.g. "?a=1&a=2" gives "1"; a missing value becomes "".
      String value = uri.getQueryParameter(key);
      if (StringUtils.isEmptyOrNull(value)) {
        value = "";
      }
      dataFactory.setString(key, value);
    }
  }
  /**
   * 映射到 Intent 中。
   *
   * @param intent 可操作的 Intent
   */
  @Override
  public void mappingToIntent(Intent intent) {
    if (uri == null) {
      Logger2.d("UriBatch.mappingToIntent(): uri 为空，无法进行数据转换，请检测构造函数传入数据的正确性!");
      return;
    }
    Set<String> strings = uri.getQueryParameterNames();
    if ( (strings == null) || (strings.size() == 0) ) {
      return;
    }
    for (String key : strings) {
      if (StringUtils.isEmptyOrNull(key)) {
        continue;
      }
      // Same rules as mappingToDataFactory: empty names skipped, values passed as strings.
      String value = uri.getQueryParameter(key);
      if (StringUtils.isEmptyOrNull(value)) {
        value = "";
      }
      intent.putExtra(key, value);
    }
  }
}
