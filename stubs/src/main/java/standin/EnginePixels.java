// Pixel work shared by the on-device engine stand-ins: decoding, background, skin, blobs, tracking.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EnginePixels {
    public static final String[] COLOUR_NAMES = {"Red", "Orange", "Yellow", "Green", "Cyan", "Blue", "Purple", "Pink",
        "White", "Black", "Gray"};

    public final int width;

    public final int height;

    public final int[] argb;

    private EnginePixels(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    /** The frame's pixels: the bitmap when given, else NV21 bytes decoded as MLFrame does; null when neither. */
    public static EnginePixels of(Bitmap bitmap, byte[] bytes, int format, int width, int height) {
        if (bitmap == null && bytes != null) {
            bitmap = MLFrame.fromByteBuffer(ByteBuffer.wrap(bytes), new MLFrame.Property(width, height, format, 0, 0))
                .readBitmap();
        }
        if (bitmap == null) {
            return null;
        }
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new EnginePixels(bitmap.getWidth(), bitmap.getHeight(), argb);
    }

    /** Pixels farther than 60 in RGB from the mean colour of the image's border. */
    public boolean[] foreground() {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                    int c = argb[y * width + x];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
        }
        boolean[] mask = new boolean[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            double dr = Color.red(c) - (double) r / n;
            double dg = Color.green(c) - (double) g / n;
            double db = Color.blue(c) - (double) b / n;
            mask[i] = Math.sqrt(dr * dr + dg * dg + db * db) > 60;
        }
        return mask;
    }

    public boolean[] skin() {
        boolean[] mask = new boolean[argb.length];
        for (int i = 0; i < argb.length; i++) {
            mask[i] = isSkin(argb[i]);
        }
        return mask;
    }

    /** Skin by its chroma: Cb 77..127 and Cr 133..173. */
    public static boolean isSkin(int c) {
        int r = Color.red(c);
        int g = Color.green(c);
        int b = Color.blue(c);
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /** The share of the pixels in each colour class of COLOUR_NAMES. */
    public static float[] colourShares(int[] argb) {
        int[] counts = new int[COLOUR_NAMES.length];
        for (int c : argb) {
            counts[colourOf(c)]++;
        }
        float[] shares = new float[counts.length];
        for (int i = 0; i < counts.length; i++) {
            shares[i] = (float) counts[i] / argb.length;
        }
        return shares;
    }

    /** The colour class of a pixel by its hue, saturation and value. */
    private static int colourOf(int c) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(c), Color.green(c), Color.blue(c), hsv);
        if (hsv[2] < 0.2f) {
            return 9;
        }
        if (hsv[1] < 0.15f) {
            return hsv[2] > 0.85f ? 8 : 10;
        }
        int[] bounds = {15, 45, 70, 160, 200, 260, 290, 345};
        for (int i = 0; i < bounds.length; i++) {
            if (hsv[0] < bounds[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Bands of rows holding ink (luminance under 100), top to bottom, each boxed around its ink.
     */
    public static List<Rect> inkBands(int[] argb, int width, int height) {
        List<Rect> bands = new ArrayList<>();
        Rect band = null;
        for (int y = 0; y < height; y++) {
            int left = width;
            int right = -1;
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                if (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c) < 100) {
                    left = Math.min(left, x);
                    right = x;
                }
            }
            if (right < 0) {
                band = null;
            } else if (band == null) {
                band = new Rect(left, y, right + 1, y + 1);
                bands.add(band);
            } else {
                band.union(left, y, right + 1, y + 1);
            }
        }
        return bands;
    }

    /** The 4-connected parts of a mask of at least minPixels pixels, largest first. */
    public List<Blob> blobs(boolean[] mask, int minPixels) {
        int[] label = new int[mask.length];
        List<Blob> blobs = new ArrayList<>();
        int[] stack = new int[mask.length];
        for (int start = 0; start < mask.length; start++) {
            if (!mask[start] || label[start] != 0) {
                continue;
            }
            Blob blob = new Blob();
            int top = 0;
            stack[top++] = start;
            label[start] = 1;
            while (top > 0) {
                int p = stack[--top];
                int x = p % width;
                int y = p / width;
                blob.add(x, y, argb[p]);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1,
                    y < height - 1 ? p + width : -1};
                for (int q : next) {
                    if (q >= 0 && mask[q] && label[q] == 0) {
                        label[q] = 1;
                        stack[top++] = q;
                    }
                }
            }
            if (blob.pixels >= minPixels) {
                blobs.add(blob);
            }
        }
        blobs.sort((a, b) -> b.pixels - a.pixels);
        return blobs;
    }

    /** One connected part: its box, its pixel count, how many of them are skin and its colour sums. */
    public static final class Blob {
        public final Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);

        public int pixels;

        public int skinPixels;

        public long red;

        public long green;

        public long blue;

        void add(int x, int y, int c) {
            box.right = Math.max(box.right, x + 1);
            box.bottom = Math.max(box.bottom, y + 1);
            box.left = Math.min(box.left, x);
            box.top = Math.min(box.top, y);
            pixels++;
            skinPixels += isSkin(c) ? 1 : 0;
            red += Color.red(c);
            green += Color.green(c);
            blue += Color.blue(c);
        }
    }

    /** Keeps an id per box from frame to frame: a box overlapping one of the last frame (IoU > 0.3) keeps its id. */
    public static final class Tracker {
        private Map<Rect, Integer> last = new HashMap<>();

        private int nextId = 1;

        public synchronized int[] track(List<Rect> boxes) {
            Map<Rect, Integer> current = new HashMap<>();
            int[] ids = new int[boxes.size()];
            for (int i = 0; i < boxes.size(); i++) {
                Rect box = boxes.get(i);
                ids[i] = -1;
                for (Map.Entry<Rect, Integer> previous : last.entrySet()) {
                    if (iou(box, previous.getKey()) > 0.3 && !current.containsValue(previous.getValue())) {
                        ids[i] = previous.getValue();
                        break;
                    }
                }
                if (ids[i] < 0) {
                    ids[i] = nextId++;
                }
                current.put(new Rect(box), ids[i]);
            }
            last = current;
            return ids;
        }

        public synchronized void reset() {
            last = new HashMap<>();
        }

        private static double iou(Rect a, Rect b) {
            Rect both = new Rect();
            if (!both.setIntersect(a, b)) {
                return 0;
            }
            double inter = (double) both.width() * both.height();
            return inter / ((double) a.width() * a.height() + (double) b.width() * b.height() - inter);
        }
    }
}
