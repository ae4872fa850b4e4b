/*
 * Draws soft shadows from three alpha levels of one color: a radial gradient for rounded arcs and
 * a vertical linear gradient for straight edges. Each is drawn under a caller-supplied transform,
 * which save and restore undo afterwards. The static color and stop arrays are shared by every
 * instance and refilled on each draw call before use.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
  private static final int[] radialColors = new int[4];
  private static final float[] radialStops = {0f, 0f, .5f, 1f};
  private static final int[] linearColors = new int[3];
  private static final float[] linearStops = {0f, .5f, 1f};
  private final Path clipPath = new Path();
  private final Paint arcPaint;
  private final Paint rectPaint;
  private Paint clipPaint = new Paint();
  private final Paint paint = new Paint();
  private int darkColor;
  private int midColor;
  private int lightColor;

  public ShadowRenderer() {
    this(Color.BLACK);
  }

  public ShadowRenderer(int shadowColor) {
    setColors(shadowColor);

    clipPaint.setColor(Color.TRANSPARENT);

    arcPaint = new Paint(Paint.DITHER_FLAG);
    arcPaint.setStyle(Paint.Style.FILL);

    rectPaint = new Paint(arcPaint);
  }

  public void drawArcShadow(
      Canvas canvas,
      Matrix transform,
      RectF bounds,
      int shadowSize,
      float startAngle,
      float sweepAngle) {
    boolean negativeSweep = sweepAngle < 0;

    Path shadowPath = clipPath;
    // With a negative sweep, the path is left as it is, the bounds are not widened and the dark
    // and light ends are swapped, so the shadow darkens toward the rim.
    if (negativeSweep) {
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = lightColor;
      radialColors[2] = midColor;
      radialColors[3] = darkColor;
    } else {
      shadowPath.rewind();
      shadowPath.moveTo(bounds.centerX(), bounds.centerY());
      shadowPath.arcTo(bounds, startAngle, sweepAngle);
      shadowPath.close();

      // Widening by shadowSize on every side lets the gradient reach past the arc. The caller's
      // bounds object is changed in place.
      bounds.inset(-shadowSize, -shadowSize);

      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = darkColor;
      radialColors[2] = midColor;
      radialColors[3] = lightColor;
    }

    float radius = bounds.width() / 2;
    // RadialGradient requires a positive radius, so empty or inverted bounds draw nothing.
    if (radius <= 0) {
      return;
    }

    // Example: bounds 40 wide after widening, with a shadowSize of 4, give a radius of 20, an
    // edgeRatio of 0.8 and a middle stop of 0.9. The gradient then reaches darkColor at 0.8,
    // midColor at 0.9 and lightColor at the rim.
    float edgeRatio = 1f - (shadowSize / radius);
    radialStops[1] = edgeRatio;
    radialStops[2] = edgeRatio + ((1f - edgeRatio) / 2f);

    RadialGradient gradient =
        new RadialGradient(
            bounds.centerX(),
            bounds.centerY(),
            radius,
            radialColors,
            radialStops,
            Shader.TileMode.CLAMP);

    arcPaint.setShader(gradient);

    canvas.save();
    canvas.concat(transform);
    // Scales the y axis by height over width, for example 0.5 for bounds 40 wide and 20 high.
    canvas.scale(1, bounds.height() / bounds.width());

    if (!negativeSweep) {
      // Clipping out the arc's own wedge leaves only the ring outside it, so the shadow does not
      // paint under the shape itself.
      canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
      canvas.drawPath(shadowPath, clipPaint);
    }

    canvas.drawArc(bounds, startAngle, sweepAngle, true, arcPaint);
    canvas.restore();
  }

  public void drawRectShadow(
      Canvas canvas,
      Matrix transform,
      RectF bounds,
      int shadowSize) {
    // Example: top 10, bottom 20 and size 4 give bottom 24, and shifting up by 4 then gives top 6,
    // bottom 20. The rect grows upward by shadowSize and keeps its bottom edge, and bounds is
    // modified in place.
    bounds.bottom += shadowSize;
    bounds.offset(0, -shadowSize);

    // The gradient runs from light at the top to dark at the bottom.
    linearColors[0] = lightColor;
    linearColors[1] = midColor;
    linearColors[2] = darkColor;

    rectPaint.setShader(
        new LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            linearColors,
            linearStops,
            Shader.TileMode.CLAMP));

    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(bounds, rectPaint);
    canvas.restore();
  }

  public Paint getPaint() {
    return paint;
  }

  public void setColors(int color) {
    // Alphas of 68, 20 and 0 out of 255 give the dark, mid and fully transparent ends. The paint
    // returned by getPaint uses the dark one.
    darkColor = ColorUtils.setAlphaComponent(color, 68);
    midColor = ColorUtils.setAlphaComponent(color, 20);
    lightColor = ColorUtils.setAlphaComponent(color, 0);
    paint.setColor(darkColor);
  }
}
