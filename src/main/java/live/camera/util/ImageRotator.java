package live.camera.util;

/**
 * Turns and mirrors camera frames in NV21 (a full-size luma plane, then a half-size plane of
 * interleaved V/U pairs), as the camera delivers them and the pusher takes them.
 */
public final class ImageRotator {

    private ImageRotator() {
    }

    /**
     * Writes input turned clockwise by 90, 180 or 270 degrees into output (the same size as input);
     * for 90 and 270 the output frame is height wide and width high. Any other angle copies the
     * frame unchanged.
     */
    public static void rotate(byte[] input, byte[] output, int width, int height, int degrees) {
        int frame = width * height;
        switch (degrees) {
            case 90: {
                int i = 0;
                for (int x = 0; x < width; x++) {
                    for (int y = height - 1; y >= 0; y--) {
                        output[i++] = input[y * width + x];
                    }
                }
                i = frame;
                for (int x = 0; x < width; x += 2) {
                    for (int y = height / 2 - 1; y >= 0; y--) {
                        output[i++] = input[frame + y * width + x];
                        output[i++] = input[frame + y * width + x + 1];
                    }
                }
                break;
            }
            case 180: {
                int i = 0;
                for (int p = frame - 1; p >= 0; p--) {
                    output[i++] = input[p];
                }
                for (int p = frame + frame / 2 - 2; p >= frame; p -= 2) {
                    output[i++] = input[p];
                    output[i++] = input[p + 1];
                }
                break;
            }
            case 270: {
                int i = 0;
                for (int x = width - 1; x >= 0; x--) {
                    for (int y = 0; y < height; y++) {
                        output[i++] = input[y * width + x];
                    }
                }
                i = frame;
                for (int x = width - 2; x >= 0; x -= 2) {
                    for (int y = 0; y < height / 2; y++) {
                        output[i++] = input[frame + y * width + x];
                        output[i++] = input[frame + y * width + x + 1];
                    }
                }
                break;
            }
            default:
                System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
        }
    }

    /** Mirrors the frame left to right, in place. */
    public static void mirror(byte[] data, int width, int height) {
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int l = 0, r = width - 1; l < r; l++, r--) {
                byte t = data[row + l];
                data[row + l] = data[row + r];
                data[row + r] = t;
            }
        }
        int frame = width * height;
        for (int y = 0; y < height / 2; y++) {
            int row = frame + y * width;
            for (int l = 0, r = width - 2; l < r; l += 2, r -= 2) {
                byte v = data[row + l];
                byte u = data[row + l + 1];
                data[row + l] = data[row + r];
                data[row + l + 1] = data[row + r + 1];
                data[row + r] = v;
                data[row + r + 1] = u;
            }
        }
    }
}
