/*
 * Hidden view holding a WebView that loads a bundled local page, which reports WebGL version and
 * renderer back through a JavaScript bridge registered as "android". The bridge parses the report,
 * stores non-empty values in preferences under "webgl_gv" and "webgl_gr", and passes them to an
 * optional listener; on any exception the listener gets empty strings. The constructor records the
 * given request id with TaskTracker.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.model.WebGLInfo;
import com.sh.sdk.shareinstall.business.task.TaskTracker;
import com.sh.sdk.shareinstall.business.utils.LogUtils;
import com.sh.sdk.shareinstall.business.utils.SpUtils;
import com.sh.sdk.shareinstall.business.utils.StringUtils;
import com.sh.sdk.shareinstall.listener.WebGListener;

public class GetWebGLInfo extends LinearLayout {
	private WebView webView;
	private WebGListener listener;
	private Context appContext;

	public GetWebGLInfo(Context context, String requestId) {
		// The public constructor supplies no attributes and chains down to the full constructor.
		this(context, null, requestId);
	}

	private GetWebGLInfo(Context context, @Nullable AttributeSet attrs, String requestId) {
		this(context, null, 0, requestId);
	}

	private GetWebGLInfo(Context context, @Nullable AttributeSet attrs, int defStyleRes, String requestId) {
		super(context, attrs, 0);
		// Keeps the application context so the bridge can write preferences after construction,
		// without holding the caller's context for that.
		this.appContext = context.getApplicationContext();
		try {
			LayoutInflater.from(context).inflate(R.layout.activity_translucent, this, true);
			webView = findViewById(R.id.web_view);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Any script on the loaded page can call the JSBridge methods through the name
			// "android".
			webView.addJavascriptInterface(new JSBridge(), "android");
			webView.loadUrl("file:///android_asset/webgl_info.html");
		} catch (Exception e) {
			LogUtils.log(e.getMessage());
			TaskTracker.getInstance().markFailed(requestId);
		} finally {
			// The finally block runs in both cases, so a failed setup marks the id failed and then
			// done.
			TaskTracker.getInstance().markDone(requestId);
		}
	}

	/**
	 * A listener set after the page has already reported misses that result; only the stored
	 * preference values remain.
	 */
	public void setWebGListener(WebGListener listener) {
		this.listener = listener;
	}

	public class JSBridge {
		@JavascriptInterface
		public void jsToApp(String webGInfo) {
			try {
				// The parser is re-initialised on every call, before parsing.
				WebGLInfoParser.init();
				WebGLInfo webGLInfo = WebGLInfoParser.parse(webGInfo);
				// An empty field is not written, so any previously stored value for that key stays
				// in place.
				if (!StringUtils.isEmpty(webGLInfo.getGlVersion()))
					SpUtils.put(appContext, "webgl_gv", webGLInfo.getGlVersion());
				if (!StringUtils.isEmpty(webGLInfo.getGlRenderer()))
					SpUtils.put(appContext, "webgl_gr", webGLInfo.getGlRenderer());
				if (listener != null)
					listener.onGetWebFinish(webGLInfo.getGlVersion(), webGLInfo.getGlRenderer());
			} catch (Exception e) {
				// Any exception, including one raised while reading fields from the parsed result,
				// ends with the listener receiving empty strings.
				LogUtils.log(e.getMessage());
				if (listener != null)
					listener.onGetWebFinish("", "");
			}
		}
	}
}
