package syvelio.chat.setting;

import android.content.Context;

import java.io.File;

/**
 * Where the chat keeps the files it makes (voice recordings, saved pictures): a sub-folder per kind under the
 * app's external files folder (the inner files folder when there is none), and the user id that starts the
 * file names.
 */
public class FileSettings
{
    private final Context context;

    private String userId = "cim";

    public FileSettings(Context context)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getUserId()
    {
        return userId;
    }

    public FileSettings setUserId(String userId)
    {
        if (userId != null && userId.length() > 0)
            this.userId = userId;
        return this;
    }

    /**
     * The full path of fileName in the sub-folder dirName (e.g. "audio"); the folder is made when missing.
     */
    public String getFilePath(String fileName, String dirName)
    {
        File base = context.getExternalFilesDir(null);
        if (base == null)
            base = context.getFilesDir();
        File dir = new File(base, dirName);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
