/*
 * Static builders that create NetRequest objects tagged with a method string ("GET", "POST",
 * "UPLOAD" or "DOWNLOAD") plus a URL, a directory, a file name or files. The builders only return
 * the request and send nothing. The cancel and execute helpers forward to the StringRequestHelper
 * singleton.
 */
package app.net;

import androidx.annotation.NonNull;

import app.util.lifecycle.NetRequest;
import app.net.request.StringRequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RequestFactory {


    /**
     * Delegates to StringRequestHelper.onStart; any cancelling happens there.
     */
    public static void cancelAll() {
        StringRequestHelper.getInstance().onStart();
    }

    /**
     * Hands the request to StringRequestHelper.onFinish2.
     */
    public static void execute(NetRequest request) {
        StringRequestHelper.getInstance().onFinish2(request);
    }

    /**
     * Passes the tag to StringRequestHelper.onMessage.
     */
    public static void cancelTag(String tag) {
        StringRequestHelper.getInstance().onMessage(tag);
    }

    /** cancelTag under the name the sign-in dialog uses. */
    public static void cancelRequest(String tag) {
        cancelTag(tag);
    }

    public static NetRequest download(@NonNull String url, String path) {

        // The URL is given both to the constructor and to setUrl; the upload builders below pass
        // it only to the constructor.
        return new NetRequest<>(url).setUrl(url)
                .setMethod("DOWNLOAD")
                .setDirectory(path);
    }

    /**
     * @param dir      文件保存路径
     * @param fileName 文件名
     */
    public static NetRequest downloadTo(@NonNull String url, String dir, String fileName) {

        return new NetRequest<>(url).setUrl(url)
                .setMethod("DOWNLOAD")
                .setDirectory(dir)
                .setFileName(fileName);
    }

    public static NetRequest get(@NonNull String url) {
        return new NetRequest<>(url).setUrl(url)
                .setMethod("GET");
    }

    public static NetRequest post(@NonNull String url) {

        return new NetRequest<>(url).setUrl(url)
                .setMethod("POST");
    }

    public static NetRequest upload(@NonNull String url) {
        return new NetRequest<>(url).setUrl(url)
                .setMethod("UPLOAD");
    }

    /**
     * Every file is added under the same key. A null or empty list yields an upload request with
     * no files attached.
     */
    public static NetRequest uploadFileList(@NonNull String url, @NonNull String key, ArrayList<File> fileList) {
        NetRequest request = new NetRequest<>(url)
                .setMethod("UPLOAD");

        if (fileList != null && fileList.size() > 0) {

            for (File file : fileList) {
                request.addFile(key, file);
            }
        }
        return request;
    }

    public static NetRequest uploadFiles(@NonNull String url, @NonNull String key, File... files) {
        NetRequest request = new NetRequest<>(url)
                .setMethod("UPLOAD");

        // A null or empty varargs array leaves the request without files, as with a call that
        // passes no files.
        if (files != null && files.length > 0) {

            for (File file : files) {
                request.addFile(key, file);
            }
        }
        return request;
    }

    public static NetRequest uploadFileMap(@NonNull String url, HashMap<String, ArrayList<File>> fileMap) {
        NetRequest request = new NetRequest<>(url)
                .setMethod("UPLOAD");

        if (fileMap != null && fileMap.size() > 0) {
            // Copies the entries into the request's own file map, so any list already stored under
            // one of those keys is replaced.
            request.getFileMap().putAll(fileMap);
        }
        return request;
    }


}
