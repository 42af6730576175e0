package syvelio.app.effect.drawable.ninepatch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The nine-patch information of an image: where it stretches (xDivs, yDivs: pairs of start and end
 * of each stretchable run) and the padding of its content. Read from the 1px black border of a raw
 * .9.png (parse), and written in the form NinePatch / NinePatchDrawable take (toBytes).
 */
public class NinePatchChunk
{
    // 该区域不是单一颜色
    public static final int NO_COLOR = 0x00000001;

    public int[] xDivs = new int[0];

    public int[] yDivs = new int[0];

    public int[] colors = new int[0];

    public Rect padding = new Rect();

    /**
     * The whole image stretches, no padding (for an image without nine-patch border).
     */
    public static NinePatchChunk createEmptyChunk(int width, int height)
    {
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[]{0, width};
        chunk.yDivs = new int[]{0, height};
        chunk.colors = new int[]{NO_COLOR};
        return chunk;
    }

    /**
     * Whether the bitmap has a nine-patch border: its corners are clear and every border pixel is
     * clear or black, with some black on the top and left edges.
     */
    public static boolean isRawNinePatchBitmap(Bitmap bitmap)
    {
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3)
            return false;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!isClear(bitmap.getPixel(0, 0)) || !isClear(bitmap.getPixel(w - 1, 0))
                || !isClear(bitmap.getPixel(0, h - 1)) || !isClear(bitmap.getPixel(w - 1, h - 1)))
            return false;
        boolean topBlack = false;
        boolean leftBlack = false;
        for (int x = 1; x < w - 1; x++)
        {
            int top = bitmap.getPixel(x, 0);
            int bottom = bitmap.getPixel(x, h - 1);
            if (!isBorderPixel(top) || !isBorderPixel(bottom))
                return false;
            topBlack |= isBlack(top);
        }
        for (int y = 1; y < h - 1; y++)
        {
            int left = bitmap.getPixel(0, y);
            int right = bitmap.getPixel(w - 1, y);
            if (!isBorderPixel(left) || !isBorderPixel(right))
                return false;
            leftBlack |= isBlack(left);
        }
        return topBlack && leftBlack;
    }

    /**
     * Reads the chunk from a raw .9.png bitmap (still with its border). Positions are those of the
     * image without the border.
     */
    public static NinePatchChunk parse(Bitmap raw)
    {
        int w = raw.getWidth();
        int h = raw.getHeight();
        NinePatchChunk chunk = new NinePatchChunk();

        int[] top = new int[w - 2];
        int[] bottom = new int[w - 2];
        for (int x = 1; x < w - 1; x++)
        {
            top[x - 1] = raw.getPixel(x, 0);
            bottom[x - 1] = raw.getPixel(x, h - 1);
        }
        int[] left = new int[h - 2];
        int[] right = new int[h - 2];
        for (int y = 1; y < h - 1; y++)
        {
            left[y - 1] = raw.getPixel(0, y);
            right[y - 1] = raw.getPixel(w - 1, y);
        }

        chunk.xDivs = blackRuns(top);
        chunk.yDivs = blackRuns(left);

        // 内容区域：底边和右边的黑线，没有时与拉伸区域相同
        int[] hPad = blackRuns(bottom);
        int[] vPad = blackRuns(right);
        int[] hRef = hPad.length >= 2 ? hPad : chunk.xDivs;
        int[] vRef = vPad.length >= 2 ? vPad : chunk.yDivs;
        if (hRef.length >= 2)
        {
            chunk.padding.left = hRef[0];
            chunk.padding.right = (w - 2) - hRef[hRef.length - 1];
        }
        if (vRef.length >= 2)
        {
            chunk.padding.top = vRef[0];
            chunk.padding.bottom = (h - 2) - vRef[vRef.length - 1];
        }

        int xRegions = regionCount(chunk.xDivs, w - 2);
        int yRegions = regionCount(chunk.yDivs, h - 2);
        chunk.colors = new int[xRegions * yRegions];
        for (int i = 0; i < chunk.colors.length; i++)
            chunk.colors[i] = NO_COLOR;
        return chunk;
    }

    /**
     * The image without its 1px border.
     */
    public static Bitmap cropBorder(Bitmap raw)
    {
        return Bitmap.createBitmap(raw, 1, 1, raw.getWidth() - 2, raw.getHeight() - 2);
    }

    /**
     * The chunk in the serialized form of the platform (Res_png_9patch), in native byte order.
     */
    public byte[] toBytes()
    {
        int size = 32 + xDivs.length * 4 + yDivs.length * 4 + colors.length * 4;
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors.length);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs)
            buffer.putInt(x);
        for (int y : yDivs)
            buffer.putInt(y);
        for (int c : colors)
            buffer.putInt(c);
        return buffer.array();
    }

    // 每一段连续黑色像素的起点和终点（终点不含）
    private static int[] blackRuns(int[] pixels)
    {
        ArrayList<Integer> runs = new ArrayList<>();
        boolean inRun = false;
        for (int i = 0; i < pixels.length; i++)
        {
            boolean black = isBlack(pixels[i]);
            if (black && !inRun)
            {
                runs.add(i);
                inRun = true;
            }
            else if (!black && inRun)
            {
                runs.add(i);
                inRun = false;
            }
        }
        if (inRun)
            runs.add(pixels.length);
        int[] result = new int[runs.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = runs.get(i);
        return result;
    }

    private static int regionCount(int[] divs, int length)
    {
        if (divs.length == 0)
            return 1;
        int count = divs.length + 1;
        if (divs[0] == 0)
            count--;
        if (divs[divs.length - 1] == length)
            count--;
        return Math.max(1, count);
    }

    private static boolean isClear(int pixel)
    {
        return Color.alpha(pixel) == 0;
    }

    private static boolean isBlack(int pixel)
    {
        return Color.alpha(pixel) == 0xFF && Color.red(pixel) == 0 && Color.green(pixel) == 0 && Color.blue(pixel) == 0;
    }

    private static boolean isBorderPixel(int pixel)
    {
        return isClear(pixel) || isBlack(pixel);
    }
}
