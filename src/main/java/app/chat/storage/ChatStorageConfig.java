/*
 * Adds a storage root directory and media flags to the chat configuration. attachContext builds
 * the final root from either a user-set base or a default under external storage, appending an MD5
 * hex of the data key and the chat name, and then creates that directory. The path getters below
 * build on that result, so they expect attachContext to have run first. Sub-folders take the first
 * three hex characters of an MD5 of a user id or URL, which spreads files over up to 4096 folders.
 * The setters return this cast to ChatType so calls can be chained.
 */
package app.chat.storage;

import android.content.Context;
import android.os.Environment;

import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 存储配置表
 */
public class ChatStorageConfig<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation, ChatType extends ConversationChat>
        extends ChatConfig<FieldType, ConType, ChatType> {

    /**
     * Storage root: null until it is set or until attachContext fills it in; from then on it holds
     * the full directory, including the data-key hash and the chat name.
     */
    private String path;
    /**
     * Media flags that other code reads: downloads are on by default, while keeping originals and
     * compression are off.
     */
    private boolean downloadEnabled = true;
    private boolean keepOriginal = false;
    private boolean compressed = false;

    public ChatStorageConfig(String id, String dataKey) {
        super(id, dataKey);
    }

    /**
     * 用MD5算法对字符串做处理并返回处理后的字符串
     */
    private String md5(String data) {
        // Returns 32 lowercase hex characters, or null when data is null or MD5 or UTF-8 is unavailable.
        if (data == null) return null;
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each byte becomes two hex digits. Values below 0x10 get a leading zero so every byte
        // keeps width two, e.g. byte 0x0A gives "0a" rather than "a". Masking with 0xFF turns a
        // negative byte such as -1 into 255, which gives "ff".
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public ChatType setPath(String path) {
        this.path = path;
        return (ChatType) this;
    }

    public ChatType setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
        return (ChatType) this;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);

        StringBuilder pathBuilder = new StringBuilder();
        // With no path set, the result is <external storage>/cim/<md5 of data key>/<chat name>.
        if (StringUtils.isEmptyOrNull(path))
            path = pathBuilder.append(Environment.getExternalStorageDirectory())
                    .append(File.separator).append("cim")
                    .append(File.separator).append(md5(getDataKey()))
                    .append(File.separator).append(getName()).toString();
        else {
            // path为用户自定义目录
            pathBuilder.append(path);
            // Adds a separator only when the custom base does not end in one, so "/data/x" and
            // "/data/x/" both become "/data/x/<md5>/<name>".
            if (!path.endsWith(File.separator))
                pathBuilder.append(File.separator);
            path = pathBuilder.append(md5(getDataKey()))
                    .append(File.separator).append(getName()).toString();
        }
        // If a plain file sits where the directory should be, it is deleted and a directory is
        // created in its place.
        File storePath = new File(path);
        if (!storePath.exists())
            storePath.mkdirs();
        else if (!storePath.isDirectory()) {
            storePath.delete();
            storePath.mkdirs();
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * 获取当前会话的本地存储目录
     */
    public String getConversationPath(String uid, String convId) {
        // Builds <path>/<convId>/ and then adds another separator and a three-character folder
        // taken from the MD5 of uid. This method creates no directory, and the im_files name is
        // used only if the prefix comes out empty.
        StringBuilder convPath = new StringBuilder(path + File.separator + convId + File.separator);
        String prefix = md5(uid).substring(0, 3);
        convPath.append(File.separator).append(StringUtils.isEmptyOrNull(prefix) ? "im_files" : prefix);
        return convPath.toString();
    }

    /**
     * Returns null when the message has no attachment URL. Otherwise it makes sure the storage
     * root exists as a directory and returns a sub-folder path named from the first three hex
     * characters of the URL's MD5; that sub-folder itself is not created.
     */
    public String getAttachmentDir(FieldType message) {
        String url = message.getAttUrl();
        if (StringUtils.isEmptyOrNull(url)) {
            return null;
        }
        String attachmentDir = path + File.separator;
        File attachmentFolder = new File(attachmentDir);
        if (!attachmentFolder.exists()) {
            attachmentFolder.mkdirs();
        } else if (!attachmentFolder.isDirectory()) {
            attachmentFolder.delete();
            attachmentFolder.mkdirs();
        }
        String prefix = md5(url).substring(0, 3);
        return attachmentDir + File.separator + (StringUtils.isEmptyOrNull(prefix) ? "im_files" : prefix);
    }

    /**
     * Joins the message id, sender push id, receiver push id and current time in milliseconds with
     * underscores, e.g. 12_a_b_<millis>. The timestamp gives two calls for the same message
     * different names unless both fall in the same millisecond.
     */
    public String buildFileName(FieldType message) {
        return new StringBuffer().append(message.getId()).append("_")
                .append(message.getSenderPushId()).append("_")
                .append(message.getReceiverPushId()).append("_")
                .append(System.currentTimeMillis()).toString();
    }

    public String getPath() {
        return path;
    }

    /**
     * Places images under <path>/image/<first three hex characters of the URL's MD5>/, creating
     * that folder when needed, and uses the URL's last path segment as the file name, e.g.
     * ".../pics/a.png" ends in "/a.png". Returns null for a null or empty URL.
     */
    public String getImageFilePath(String imgUrl) {
        if (StringUtils.isEmptyOrNull(imgUrl))
            return null;

        String prefix = md5(imgUrl).substring(0, 3);
        prefix = StringUtils.isEmptyOrNull(prefix) ? "im_files" : prefix;
        String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        String attachmentDir = path + File.separator + "image"
                + File.separator + prefix;
        File imgPath = new File(attachmentDir);
        if (!imgPath.exists()) {
            imgPath.mkdirs();
        } else if (!imgPath.isDirectory()) {
            imgPath.delete();
            imgPath.mkdirs();
        }
        return imgPath + File.separator + imgName;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public ChatType setCompressed(boolean compressed) {
        this.compressed = compressed;
        return (ChatType) this;
    }

    public ChatType setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
        return (ChatType) this;
    }

}
