/*
 * Serves as the shared base for the request helpers: it copies a NetRequest's tag, headers, params
 * and file lists onto an OkGo request before that request runs. It also offers a static check for
 * characters outside printable ASCII. Subclasses call applyRequestParams just before execute, so
 * everything it sets is in place when the request is sent.
 */
package app.net.request;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import app.core.log.Logger2;
import app.util.lifecycle.NetRequest;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数辅助工具类
 */
public class RequestConfigHelper {

    /**
     * 验证字符串是否包含控制字符或非ASCII字符
     *
     * @param str 待验证的字符串
     * @return 如果包含控制字符或非ASCII字符返回 true，否则返回 false
     */
    public static boolean hasControlChars(String str) {
        // Tab is the one control character allowed. For example, "a\tb" gives false, "a\nb" gives
        // true at '\n' (10), and "é" (233) gives true. An empty string returns false, and a null
        // argument throws at length().
        int len = str.length();
        //遍历字符串
        for (int i = 0; i < len; i++) {
            //获取当前字符
            char c = str.charAt(i);
            //检查字符是否为控制字符
            if (c <= 31) {//ASCII值小于32的字符为控制字符（不包括 \t）
                if (c != '\t') {
                    return true; //发现非 \t 的控制字符
                }
            } else if (c >= 127) { //ASCII值大于等于127的字符（DEL及非ASCII字符）
                return true; //发现DEL或非ASCII字符
            }
        }
        return false; //未发现控制字符
    }

    /**
     * 应用请求参数
     *
     * @param request OkGo请求对象
     * @param config  请求配置参数
     */
    public void applyRequestParams(Request request, NetRequest config) {
        // 打印请求配置日志
        Logger2.logWithTag("MageRequest", config.toString());

        // 设置请求标签，用于取消请求
        if (!StringUtils.isEmptyOrNull(config.getTag())) {
            // The tag is set only when non-empty; it is the value that cancelTag matches later.
            request.tag(config.getTag());
        }

        // 设置请求头参数
        if (config.getHeaders() != null && config.getHeaders().size() > 0) {
            // Headers are copied into a fresh HttpHeaders map, and this happens only when the
            // NetRequest supplies at least one.
            HttpHeaders headers = new HttpHeaders();
            headers.headersMap.putAll(config.getHeaders());
            request.headers(headers);
        }

        // 设置请求参数
        if (config.getParams() != null && config.getParams().size() > 0) {
            request.params(config.getParams());
        }


        // 设置请求体的文件参数
        if (request instanceof BodyRequest) {
            BodyRequest postRequest = (BodyRequest) request;
            if (config.getFileParams() != null && config.getFileParams().size() > 0) {
                // Multipart turns on as soon as the file map is non-empty, even if every list in
                // it is empty and no file is added.
                postRequest.isMultipart(true);

                // Keys must be Strings and values ArrayLists, or the casts throw
                // ClassCastException; null or empty lists are skipped.
                for (Map.Entry entry : (Set<Map.Entry>) config.getFileParams().entrySet()) {
                    ArrayList files = (ArrayList) entry.getValue();
                    if (files != null && files.size() != 0) {
                        postRequest.addFileParams((String) entry.getKey(), files);
                    }
                }
            }
        }
    }
}
