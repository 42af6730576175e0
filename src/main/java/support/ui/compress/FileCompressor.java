package support.ui.compress;

import java.io.File;
import java.io.IOException;

import app.gallery.image.ImageCompressor;

/**
 * Compresses one picture into a new jpg file inside a folder (the gallery's cache folder),
 * with ImageCompressor doing the scaling, rotation and encoding.
 */
public class FileCompressor
{
    private final ImageCompressor compressor;

    public FileCompressor(File sourceFile, File targetDir) throws IOException
    {
        File target = targetDir;
        if (targetDir != null && (targetDir.isDirectory() || targetDir.mkdirs()))
        {
            target = new File(targetDir, "compress_" + System.currentTimeMillis() + ".jpg");
        }
        compressor = new ImageCompressor(sourceFile, target);
    }

    public File compress() throws IOException
    {
        return compressor.compress();
    }
}
