package app.live.net;

import app.util.StringUtils;

import live.ui.LiveUiSdk;

/**
 * 用于构建{@link LiveHttpRequest}对象
 *
 */
public class RequestFactory {

  /**
   * Every request gets the current user token as "token". The URL is set only for a non-empty url.
   * The base URL is the API's (ApiClient.getBaseUrl, always ending in "/"); a leading "/" of url is dropped.
   */
  private static synchronized LiveHttpRequest buildRequest(String requestType,
      String url) {
    LiveHttpRequest request = new LiveHttpRequest();
    request.setRequestMethod(requestType);
    request.addParam("token", LiveUiSdk.getInstance().getUserManager().getToken());
    if (!StringUtils.isEmptyOrNull(url)) {
      if (url.startsWith("/")) {
        url = url.replaceFirst("/", "");
      }
      request.setUrl(app.network.ApiClient.getBaseUrl() + url);
    }
    return request;
  }

  /**
   * All factory methods are static synchronized, so they share the class lock. Each one differs
   * only in the method string passed to setRequestMethod.
   */
  public static synchronized LiveHttpRequest newDownload() {
    return buildRequest("DOWNLOAD", null);
  }

  public static synchronized LiveHttpRequest newDownloadAt(String url) {
    return buildRequest("DOWNLOAD", url);
  }

  public static synchronized LiveHttpRequest newGet() {
    return buildRequest("GET", null);
  }

  public static synchronized LiveHttpRequest newGetAt(String url) {
    return buildRequest("GET", url);
  }

  public static synchronized LiveHttpRequest newPost() {
    return buildRequest("POST", null);
  }

  public static synchronized LiveHttpRequest newPostAt(String url) {
    return buildRequest("POST", url);
  }

  /** The API classes of app.call.social ask for their requests under this name: a POST to url. */
  public static synchronized LiveHttpRequest newRequest(String url) {
    return buildRequest("POST", url);
  }

  public static synchronized LiveHttpRequest newUpload() {
    return buildRequest("UPLOAD", null);
  }

  public static synchronized LiveHttpRequest newUploadAt(String url) {
    return buildRequest("UPLOAD", url);
  }

}
