/*
 * Posts a request for the app properties, bound to the given activity, and turns the reply into a
 * single callback signal. The callback gets onProgress with the integer at data.hd.loginJump when
 * both levels are present. Otherwise it gets onFinish, which also covers every error branch. Each
 * response path calls one of the two methods, and a null callback is tolerated everywhere.
 */
package app.live.flowers.actions;

import syvelio.framework.activity.MageActivity;

import app.live.callback3.ProgressCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * app 参数配置
 */
public class AppConfigFetcher {
	
	public void fetch(MageActivity mContext, final ProgressCallback callback) {

		ApiClient.postRequest("server-center/base-user/sign/app/properties")
				.bindActivity(mContext)
				.setRequestDesc("app参数配置")
				.build()
				.send(new JsonResponseHandler() {
					
					@Override
					public void onOtherResponse(int retCode, String message, JSONObject jsonOrigin) {
						if (callback != null) callback.onFinish();
					}
					
					@Override
					public void onNetworkError(String message) {
						// 网络异常
						if (callback != null) callback.onFinish();
					}
					
					@Override
					public void onRequestError(String message) {
						// 请求异常
						if (callback != null) callback.onFinish();
					}
					
					@Override
					public void onSuccess(int retCode, String message, JSONObject jsonData, JSONObject jsonOrigin) {
						
						// A reply with no data object or no hd key counts as done without a value,
						// the same as an error.
						if (jsonData == null || !jsonData.has("hd")) {
							if (callback != null) callback.onFinish();
							return;
						}
						
						JSONObject object = JsonUtils.getJsonObject(jsonData, "hd");
						
						if (object == null || !object.has("loginJump")) {
							if (callback != null) callback.onFinish();
							return;
						}
						
						// Example: data {"hd":{"loginJump":1}} leads to onProgress(1). onFinish is
						// not also called on this path, so onProgress ends the flow for the
						// caller.
						int value = JsonUtils.getInt("loginJump", object);
						
						if (callback != null) callback.onProgress(value);
						
					}
					
					@Override
					public void onUnknownError(String message) {
						// 未知错误
						if (callback != null) callback.onFinish();
					}
					
				});
		
	}
	
}
