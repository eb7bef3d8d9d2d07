/*
 * Blurs an image view in one of two ways chosen by the platform level: from API 31 it sets a
 * RenderEffect blur on the view, and below that it blurs a bitmap in software and shows the
 * result. The software path shrinks the source to a quarter of its size, runs a two-pass stack
 * blur on the RGB channels with a quarter of the radius, and scales the result back up, keeping
 * the pixel work small. A progress value scaled by 0.35 sets the strength for both paths.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.widget.ImageView;

import app.schema.IndexUtils;
import effects.EffectCache;

public final class ImageBlur {
   public static volatile EffectCache effectCache;
   public static final ImageBlur INSTANCE = new ImageBlur();

   public static void applyBlur(ImageView target, int progress, Bitmap sourceBitmap) {
      // Progress maps to strength through a 0.35 factor with bounds 0 and 35, so progress 40 gives
      // 14.
      float strength = IndexUtils.clamp((float) progress * 0.35F, 0.0F, 35.0F);
      if (Build.VERSION.SDK_INT >= 31) {
         // Strength at or below 0.5 counts as no blur on both paths.
         if (strength <= 0.5F) {
            androidx.credentials.provider.a_2.A(target);
         } else {
            target.setRenderEffect(RenderEffect.createBlurEffect(strength, strength, Shader.TileMode.CLAMP));
         }
      } else {
         // The software path needs the source pixels, so without a bitmap the view is left as it
         // is.
         if (sourceBitmap == null) {
            return;
         }
         if (strength <= 0.5F) {
            target.setImageBitmap(sourceBitmap);
            return;
         }
         int radius = (int) strength;
         if (radius < 1) {
            radius = 1;
         }
         // A 400 by 200 source becomes 100 by 50, and strength 14 gives radius 14 and smallRadius
         // 3; Math.max keeps tiny images at least 1 pixel wide and high.
         int w = Math.max(1, (int) ((float) sourceBitmap.getWidth() * 0.25F));
         int h = Math.max(1, (int) ((float) sourceBitmap.getHeight() * 0.25F));
         Bitmap scaled = Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
         int smallRadius = (int) ((float) radius * 0.25F);
         if (smallRadius < 1) {
            smallRadius = 1;
         }
         Bitmap.Config config = scaled.getConfig();
         // A mutable copy is needed because setPixels fails on an immutable bitmap; ARGB_8888 is
         // used when the scaled bitmap reports no config.
         Bitmap working = scaled.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
         if (smallRadius >= 1) {
            // Stack blur on the downscaled copy: a horizontal pass, then a vertical pass
            int width = working.getWidth();
            int height = working.getHeight();
            int size = width * height;
            int[] pixels = new int[size];
            working.getPixels(pixels, 0, width, 0, 0, width, height);
            int wm = width - 1;
            int hm = height - 1;
            int diameter = smallRadius + smallRadius;
            int div = diameter + 1;
            int[] red = new int[size];
            int[] green = new int[size];
            int[] blue = new int[size];
            int[] vmin = new int[Math.max(width, height)];
            // divsum is smallRadius + 1, and its square equals the sum of the tent weights
            // 1..r+1..1, such as 16 for radius 3; dv maps every possible weighted sum, up to 255
            // times that square, to its average.
            int divsum = diameter + 2 >> 1;
            int divsumSquared = divsum * divsum;
            int[] dv = new int[divsumSquared * 256];

            for (int i = 0; i < dv.length; i++) {
               dv[i] = i / divsumSquared;
            }

            // Circular buffer of the div pixels in the current window, each slot holding red,
            // green and blue.
            int[][] stack = new int[div][];

            for (int i = 0; i < div; i++) {
               stack[i] = new int[3];
            }

            int r1 = smallRadius + 1;
            int yi = 0;
            int yw = 0;

            // Horizontal pass: results go to red, green and blue, leaving pixels unchanged so the
            // vertical pass can still take alpha from them.
            for (int y = 0; y < height; y++) {
               int rsum = 0;
               int gsum = 0;
               int bsum = 0;
               int routsum = 0;
               int goutsum = 0;
               int boutsum = 0;
               int rinsum = 0;
               int ginsum = 0;
               int binsum = 0;

               // Primes the window around x = 0: positions left of the edge repeat the first
               // pixel, each is weighted by r1 minus its distance, and the center and left side go
               // into the out sums, the right side into the in sums.
               for (int i = -smallRadius; i <= smallRadius; i++) {
                  int p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                  int[] sir = stack[i + smallRadius];
                  sir[0] = (p & 0xff0000) >> 16;
                  sir[1] = (p & 0xff00) >> 8;
                  sir[2] = p & 0xff;
                  int rbs = r1 - Math.abs(i);
                  rsum += sir[0] * rbs;
                  gsum += sir[1] * rbs;
                  bsum += sir[2] * rbs;
                  if (i > 0) {
                     rinsum += sir[0];
                     ginsum += sir[1];
                     binsum += sir[2];
                  } else {
                     routsum += sir[0];
                     goutsum += sir[1];
                     boutsum += sir[2];
                  }
               }

               int stackpointer = smallRadius;

               // Each step slides the window right by one: subtracting outsum lowers every
               // left-side weight, the oldest slot is refilled with the pixel entering on the
               // right, and the new center moves from the in sums to the out sums.
               for (int x = 0; x < width; x++) {
                  red[yi] = dv[rsum];
                  green[yi] = dv[gsum];
                  blue[yi] = dv[bsum];
                  rsum -= routsum;
                  gsum -= goutsum;
                  bsum -= boutsum;
                  int[] sir = stack[(stackpointer - smallRadius + div) % div];
                  routsum -= sir[0];
                  goutsum -= sir[1];
                  boutsum -= sir[2];
                  if (y == 0) {
                     // The entering column depends only on x, so it is computed on the first row
                     // and reused; near the right edge it stays at the last column.
                     vmin[x] = Math.min(x + smallRadius + 1, wm);
                  }

                  int p = pixels[yw + vmin[x]];
                  sir[0] = (p & 0xff0000) >> 16;
                  sir[1] = (p & 0xff00) >> 8;
                  sir[2] = p & 0xff;
                  rinsum += sir[0];
                  ginsum += sir[1];
                  binsum += sir[2];
                  rsum += rinsum;
                  gsum += ginsum;
                  bsum += binsum;
                  stackpointer = (stackpointer + 1) % div;
                  sir = stack[stackpointer % div];
                  routsum += sir[0];
                  goutsum += sir[1];
                  boutsum += sir[2];
                  rinsum -= sir[0];
                  ginsum -= sir[1];
                  binsum -= sir[2];
                  yi++;
               }

               yw += width;
            }

            // Vertical pass over the horizontally blurred channels, writing the final colors into
            // pixels.
            for (int x = 0; x < width; x++) {
               int rsum = 0;
               int gsum = 0;
               int bsum = 0;
               int routsum = 0;
               int goutsum = 0;
               int boutsum = 0;
               int rinsum = 0;
               int ginsum = 0;
               int binsum = 0;
               // yp starts smallRadius rows above the top; Math.max clamps those rows to row 0,
               // and yp stops advancing at the bottom row on short images.
               int yp = -smallRadius * width;

               for (int i = -smallRadius; i <= smallRadius; i++) {
                  int index = Math.max(0, yp) + x;
                  int[] sir = stack[i + smallRadius];
                  sir[0] = red[index];
                  sir[1] = green[index];
                  sir[2] = blue[index];
                  int rbs = r1 - Math.abs(i);
                  rsum += red[index] * rbs;
                  gsum += green[index] * rbs;
                  bsum += blue[index] * rbs;
                  if (i > 0) {
                     rinsum += sir[0];
                     ginsum += sir[1];
                     binsum += sir[2];
                  } else {
                     routsum += sir[0];
                     goutsum += sir[1];
                     boutsum += sir[2];
                  }

                  if (i < hm) {
                     yp += width;
                  }
               }

               int stackpointer = smallRadius;
               int index = x;

               for (int y = 0; y < height; y++) {
                  // Alpha comes from the original pixel and is not blurred.
                  pixels[index] = pixels[index] & 0xff000000
                          | dv[rsum] << 16
                          | dv[gsum] << 8
                          | dv[bsum];
                  rsum -= routsum;
                  gsum -= goutsum;
                  bsum -= boutsum;
                  int[] sir = stack[(stackpointer - smallRadius + div) % div];
                  routsum -= sir[0];
                  goutsum -= sir[1];
                  boutsum -= sir[2];
                  if (x == 0) {
                     // vmin is reused here as row offsets already multiplied by width; its length
                     // of max(width, height) fits both passes.
                     vmin[y] = Math.min(y + r1, hm) * width;
                  }

                  int p = x + vmin[y];
                  sir[0] = red[p];
                  sir[1] = green[p];
                  sir[2] = blue[p];
                  rinsum += sir[0];
                  ginsum += sir[1];
                  binsum += sir[2];
                  rsum += rinsum;
                  gsum += ginsum;
                  bsum += binsum;
                  stackpointer = (stackpointer + 1) % div;
                  sir = stack[stackpointer];
                  routsum += sir[0];
                  goutsum += sir[1];
                  boutsum += sir[2];
                  rinsum -= sir[0];
                  ginsum -= sir[1];
                  binsum -= sir[2];
                  index += width;
               }
            }

            working.setPixels(pixels, 0, width, 0, 0, width, height);
         }
         // Scaling back to the source size with filtering smooths the result further and keeps the
         // image the same size as the source.
         Bitmap blurred = Bitmap.createScaledBitmap(
                 working,
                 sourceBitmap.getWidth(),
                 sourceBitmap.getHeight(),
                 true);
         target.setImageBitmap(blurred);
      }
   }
}
