/*
 * Loads an image from a content Uri string into a small RGB pixel buffer for the pik library.
 * Decoding runs in two passes over the same Uri. The first reads only the dimensions. The second
 * decodes with a power-of-two sample size aimed at about 150 pixels per side. The decoded ARGB
 * pixels are then repacked into three bytes per pixel.
 */
package app.highlights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import com.minonia.android.util.Logger;

import pik.Pik;
import pik.PlateformeSpecificImageReader;
import pik.RGBAImage;

public class BitmapImageReader implements PlateformeSpecificImageReader {

    private final Logger logger;
    private final Context context;

    public BitmapImageReader(Logger logger, Context context) {

        this.logger = logger;
        this.context = context;
    }

    @Override
    public RGBAImage read(long alphaId, String imagePath) {
        Bitmap src = null;
        try {
            Uri uri= Uri.parse(imagePath);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // In a bounds-only pass, decodeStream fills outWidth and outHeight without allocating
            // pixels, so the stream is opened a second time for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Calculate inSampleSize
            int reqHeight=150;
            int reqWidth=150;
            int inSampleSize = 1;

            // Example: a 1000x800 image gives halves of 500 and 400. The loop doubles 1 to 2 (500
            // and 400 are both at least 150), then to 4 (250 and 200), and stops because 125 is
            // below 150. Decoding therefore runs at about 250x200.
            if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
                final int halfHeight = options.outHeight / 2;
                final int halfWidth = options.outWidth / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                src = BitmapFactory.decodeStream(in, null, options);
            }
        } catch(Exception e) {
            logger.debug("n", "ERROR in decodeSampledBitmapFromResource(%s)", e, imagePath);
        }

        if (src != null) {
            int w = src.getWidth();
            int h = src.getHeight();
            RGBAImage image = Pik.newRGBImage(w, h);
            int[] pixels =  new int[w*h];
            byte[] rgb = new byte[w*h*3];
            src.getPixels(pixels,0,w,0,0,w,h);

            for (int x = 0; x < w; x++) {
                for (int y=0;y < h; y++) {
                    // pixels is row-major, so pixel (x, y) sits at x + y*w, and its three output
                    // bytes start at three times that index.
                    int color = pixels[x+(y*w)];
                    int index= (x+(y*w))*3;
                    // Red, green and blue come from bits 16-23, 8-15 and 0-7 of the ARGB int; the
                    // alpha byte is not copied.
                    rgb[index]=(byte) ((color >>16) & 0xFF);
                    rgb[index+1]=(byte)((color >>8) & 0xFF);
                    rgb[index+2]=(byte)(color & 0xFF);
                }
            }
            image.setPixels(rgb);
            return image;
        }
        return null;
    }
}
