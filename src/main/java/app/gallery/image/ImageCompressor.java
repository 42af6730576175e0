/*
 * Downscales an image file and re-encodes it as JPEG, writing the bytes to a file when one is
 * given. The constructor reads only the image bounds and, for paths that look like JPEG, the EXIF
 * data. compress() then derives a sample size from those bounds, decodes at that size, applies the
 * EXIF rotation, encodes at quality 90 and writes the result. The width and height fields pass
 * from the constructor to the sample-size step, which rewrites them in place.
 */
package app.gallery.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageCompressor {

    private File inputFile;

    private File outputFile;

    /**
     * Pixel width from the bounds-only decode. After calculateSampleSize it holds the short side,
     * rounded up to even.
     */
    private int width;

    /**
     * Pixel height from the bounds-only decode. After calculateSampleSize it holds the long side,
     * rounded up to even.
     */
    private int height;

    /**
     * EXIF data for the input. It stays null when the path has no jpg or jpeg in it, and null
     * turns rotation off.
     */
    private ExifInterface exif;

    public ImageCompressor(File inputFile, File outputFile) throws IOException {


        // The EXIF reader is created only when the path passes the name test in isJpeg, so a JPEG
        // under another extension is never rotated.
        if (isJpeg(inputFile)) {

            this.exif = new ExifInterface(inputFile.getAbsolutePath());

        }

        // A folder as output (the gallery cache dir): the result goes to a new file inside it.
        this.outputFile = outputFile != null && outputFile.isDirectory()
                ? new File(outputFile, "compress_" + System.currentTimeMillis() + ".jpg") : outputFile;

        this.inputFile = inputFile;

        // 压缩参数
        // 只解析出原始图片的大小，但不加载这个图片

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        opts.inJustDecodeBounds = true;

        opts.inSampleSize = 1;

        BitmapFactory.decodeFile(inputFile.getAbsolutePath(), opts);

        this.width = opts.outWidth;

        this.height = opts.outHeight;

    }


    /**
     * 计算图片的采样率
     */
    private int calculateSampleSize() {

        int sampleSize = 1;

        // Odd sides are rounded up to even before the ratio is taken, so 3001 becomes 3002.
        if (this.width % 2 == 1) {

            this.width += 1;

        }

        if (this.height % 2 == 1) {

            this.height += 1;

        }

        // Width becomes the short side and height the long side, so portrait and landscape give
        // the same result. A second call finds the fields already in this form.
        int longSide = Math.max(this.width, this.height);

        this.width = Math.min(this.width, this.height);

        this.height = longSide;

        // scale is short side over long side, so it lies in (0, 1] for real bounds.
        double scale = ((double) this.width / this.height);

        // This branch covers shapes from square down to just above 16:9. For example, 3000x4000
        // gives scale 0.75 and long side 4000, so sample size 2. A 6000x8000 image gives 4, and
        // long sides under 1664 keep 1.
        if (scale <= 1 && scale > 0.5625) {

            if (this.height >= 1664) {

                if (this.height >= 1664 && this.height < 4990) {

                    sampleSize = 2;

                } else if (this.height >= 4990 && this.height < 10240) {

                    sampleSize = 4;

                } else {

                    // From a long side of 10240 up, there is one step per 1280 px, so 12800 gives
                    // 10.
                    sampleSize = this.height / 1280 == 0 ? 1 : this.height / 1280;

                }

            }

        } else if (scale <= 0.5625 && scale > 0.5) {

            // This branch covers shapes between 16:9 and 2:1. For example, 1080x1920 (scale
            // exactly 0.5625) lands here and gives 1920 / 1280 = 1.
            sampleSize = this.height / 1280 == 0 ? 1 : this.height / 1280;

        } else {

            // Shapes of 2:1 or narrower land here. height / (1280 / scale) equals the short side
            // over 1280, rounded up, so 1500x4000 gives ceil(1500 / 1280) = 2.
            sampleSize = (int) Math.ceil(this.height / (1280.0 / scale));

        }

        return sampleSize;

    }

    /**
     * 判断是否为jpg图片
     */
    private boolean isJpeg(File file) {

        // Matches anywhere in the full path and ignores case.
        String path = file.getAbsolutePath().toLowerCase(Locale.ROOT);
        return path.contains("jpeg") || path.contains("jpg");

    }

    /**
     * 是否需要旋转
     */
    private Bitmap rotateBitmap(Bitmap srcData) {

        // Without EXIF the decoded bitmap is returned as is.
        if (exif != null) {

            Matrix matrix = new Matrix();

            int degree = 0;

            // A missing orientation tag reads as normal.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (ori) {

                case ExifInterface.ORIENTATION_ROTATE_90:

                    degree = 90;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:

                    degree = 180;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:

                    degree = 270;

                    break;

                // Normal, both flips and any unlisted value leave degree at 0, so mirrored images
                // are not mirrored back.
                case ExifInterface.ORIENTATION_NORMAL:

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                default:

                    break;

            }

            matrix.postRotate(degree);

            // Rotating by 90 or 270 swaps the output's width and height. The filter flag smooths
            // the resampled pixels.
            return Bitmap.createBitmap(srcData, 0, 0, srcData.getWidth(), srcData.getHeight(), matrix, true);

        }


        return srcData;

    }

    /**
     * 压缩方法
     */
    public File compress() throws IOException {

        try {

            BitmapFactory.Options opts = new BitmapFactory.Options();

            // The sample size comes from the bounds read in the constructor. BitmapFactory treats
            // any value of 1 or less as 1.
            opts.inSampleSize = this.calculateSampleSize();

            Bitmap bitmap = BitmapFactory.decodeFile(this.inputFile.getAbsolutePath(), opts);

            // decodeFile reports failure as null, which becomes an IOException here.
            if (bitmap == null) {

                throw new IOException("cannot decode " + this.inputFile);

            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Rotation runs after the reduced decode, so the matrix works on the smaller bitmap.
            bitmap = this.rotateBitmap(bitmap);

            // The whole JPEG is built in memory at quality 90 before anything touches the output
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

            // The encoded bytes already sit in bos, so the bitmap can be freed before the file
            // write.
            bitmap.recycle();


            // With a null output the encode still runs, but nothing is written and null is
            // returned.
            if (this.outputFile != null) {

                FileOutputStream fos = new FileOutputStream(this.outputFile);

                fos.write(bos.toByteArray());

                fos.flush();

                fos.close();

            }


            bos.close();


        } catch (IOException e) {

            // An IOException is logged and passed on to the caller.
            e.printStackTrace();

            throw e;

        }


        // Returns the resolved output, which is the generated compress_ file when a directory was
        // passed.
        return this.outputFile;

    }


}
