/*
 * Sets up the ML application the way a host app would: a package is registered with Robolectric's
 * package manager at a chosen version code, and then MLApplication is initialized. The class also
 * draws the test bitmaps from plain pixel arrays and converts bitmaps to NV21 bytes for
 * byte-buffer frames. Each app call registers the package again and re-initializes.
 */
package com.huawei.hms.mlsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What the ML tests share: the app set up as a host does it, and the pictures the tests draw.
 */
final class MlTestScenes {
    /**
     * The colour of every ellipse, so tests can compare pixels of the face against it.
     */
    static final int SKIN = Color.rgb(224, 172, 140);

    /**
     * The colour of any box that is given no colour of its own.
     */
    static final int BLUE = Color.rgb(30, 60, 200);

    private MlTestScenes() {
    }

    /** Installs the service that ships the engine modules, at the given version, and initializes the app. */
    static MLApplication app(int serviceVersion) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hwid";
        // The version code is the only thing tests vary; app(1) leaves the face engine unavailable
        // in FaceAnalyzerTest.
        info.versionCode = serviceVersion;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Registers the package with Robolectric's shadow package manager so the package manager
        // reports it as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
        return MLApplication.initialize(context, new MLApplicationSetting.Factory().setAppId("101")
            .setApiKey("key").setPackageName(context.getPackageName()).create());
    }

    /** The app with the cloud services at the given URL, and the given API key. */
    static MLApplication cloudApp(String url, String apiKey) {
        Context context = RuntimeEnvironment.getApplication();
        // The service URL list holds just the one URL given.
        return MLApplication.initialize(context, new MLApplicationSetting.Factory().setAppId("101").setApiKey(apiKey)
            .setPackageName(context.getPackageName()).setMLServiceUrls(List.of(url)).create());
    }

    /** 200 x 100, white, with two black bars: (20,10)-(120,20) and (40,50)-(180,70). */
    static Bitmap page() {
        return draw(200, 100, new int[0][],
            new int[][] {{20, 10, 120, 20, Color.BLACK}, {40, 50, 180, 70, Color.BLACK}});
    }

    static MLApplication app() {
        return app(10000300);
    }

    /** 200 x 160, white, a skin-coloured face ellipse in (40,30)-(120,130) and a blue box in (140,40)-(190,80). */
    static Bitmap scene() {
        return draw(200, 160, new int[][] {{40, 30, 120, 130}}, new int[][] {{140, 40, 190, 80}});
    }

    /** White, with skin ellipses and boxes in the given bounds (left, top, right, bottom[, colour, else blue]). */
    static Bitmap draw(int width, int height, int[][] ellipses, int[][] boxes) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int colour = Color.WHITE;
                for (int[] e : ellipses) {
                    // Horizontal offset of the pixel centre (x + 0.5) from the ellipse centre,
                    // divided by the half-width; for (40,30)-(120,130) at x = 80 this is (80.5 -
                    // 80) / 40 = 0.0125.
                    double dx = (x + 0.5 - (e[0] + e[2]) / 2.0) / ((e[2] - e[0]) / 2.0);
                    double dy = (y + 0.5 - (e[1] + e[3]) / 2.0) / ((e[3] - e[1]) / 2.0);
                    // A pixel is inside when dx² + dy² ≤ 1; a later ellipse overwrites an earlier
                    // one.
                    colour = dx * dx + dy * dy <= 1 ? SKIN : colour;
                }
                // Boxes are drawn after ellipses, so a box wins where the two overlap; right and
                // bottom edges are exclusive.
                for (int[] b : boxes) {
                    // An optional fifth element gives the box colour, otherwise it is BLUE.
                    colour = x >= b[0] && x < b[2] && y >= b[1] && y < b[3] ? (b.length > 4 ? b[4] : BLUE) : colour;
                }
                pixels[y * width + x] = colour;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The bitmap as NV21 bytes (even width and height). */
    static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // NV21 holds a full Y plane followed by interleaved V/U pairs, one pair per 2x2 block, so
        // the size is w*h*3/2; 200 x 160 gives 48000 bytes.
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                // Luma uses the BT.601 weights, rounded into one byte per pixel.
                out[y * w + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                // Chroma is taken from the top-left pixel of each 2x2 block only.
                if (y % 2 == 0 && x % 2 == 0) {
                    // Chroma rows start after the Y plane; each chroma row is w bytes long and
                    // covers two image rows, and even x makes each V/U pair start on an even byte.
                    int uv = w * h + (y / 2) * w + x;
                    // V (red difference) is written first and U (blue difference) second, the
                    // order that NV21 uses.
                    out[uv] = (byte) Math.round(128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
                    out[uv + 1] = (byte) Math.round(128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
                }
            }
        }
        return out;
    }
}
