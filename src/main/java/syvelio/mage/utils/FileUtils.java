/*
 * Existence checks that answer false for a null File or path instead of throwing.
 */
package syvelio.mage.utils;

import java.io.File;

/**
 * File checks.
 */
public class FileUtils
{
    protected FileUtils()
    {
    }

    public static boolean exists(File file)
    {
        return file != null && file.exists();
    }

    public static boolean exists(String path)
    {
        return path != null && new File(path).exists();
    }
}
