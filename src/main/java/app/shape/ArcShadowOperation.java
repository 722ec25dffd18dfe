package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import app.shadow.SwipeResetListener;

/**
 * Draws the radial shadow for one corner arc as a wedge, scaled vertically so the circular
 * gradient follows the arc's oval bounds.
 */
public final class ArcShadowOperation extends EdgeOperation {
  public final ArcPathOperation arcPath;

  public ArcShadowOperation(ArcPathOperation arcPath) {
    this.arcPath = arcPath;
  }

  @Override
  public final void drawEdge(
      Matrix transform, SwipeResetListener shadowRenderer, int shadowOffset, Canvas canvas) {
    final float startAngle = arcPath.startAngle;
    final float sweepAngle = arcPath.sweepAngle;
    final RectF rect = new RectF(arcPath.left, arcPath.top, arcPath.right, arcPath.bottom);
    boolean negativeSweep = sweepAngle < 0;

      Path path = shadowRenderer.shadowPath;
      // Colors run from the center outward, so a negative sweep lists them in reverse order; its
      // bounds are not grown and nothing is clipped.
      if (negativeSweep) {
          shadowRenderer.radialColors[0] = 0;
          shadowRenderer.radialColors[1] = shadowRenderer.endColor;
          shadowRenderer.radialColors[2] = shadowRenderer.middleColor;
          shadowRenderer.radialColors[3] = shadowRenderer.startColor;
      } else {
          // Builds the pie-slice path of the arc; it is clipped out below so the shadow is
          // only drawn outside of it.
          path.rewind();
          path.moveTo(rect.centerX(), rect.centerY());
          path.arcTo(rect, startAngle, sweepAngle);

          path.close();
          // Grow the bounds by the size of the shadow.
          rect.inset(-shadowOffset, -shadowOffset);

          // The color and position arrays are shared and overwritten on each call, so they must be
          // filled before the gradient below is built.
          shadowRenderer.radialColors[0] = 0;
          shadowRenderer.radialColors[1] = shadowRenderer.startColor;
          shadowRenderer.radialColors[2] = shadowRenderer.middleColor;
          shadowRenderer.radialColors[3] = shadowRenderer.endColor;
      }
    float radius = rect.width() / 2.0f;
    // If the cornerRadius is 0, then innerRatio will be Infinite and leads to issues in the
    // RadialGradient.
    if (radius <= 0f) {
      return;
    }
    // Example: radius 10 and offset 4 give innerRatio 0.6 and a middle stop at 0.8, so the
    // gradient covers the outer 4 units.
    float innerRatio = 1 - shadowOffset / radius;
    shadowRenderer.radialPositions[1] = innerRatio;
    shadowRenderer.radialPositions[2] = innerRatio + ((1 - innerRatio) / 2f);

    final RadialGradient shader =
        new RadialGradient(
            rect.centerX(),
            rect.centerY(),
            radius,
            shadowRenderer.radialColors,
            shadowRenderer.radialPositions,
            Shader.TileMode.CLAMP);
    Paint preparedPaint = shadowRenderer.cornerShadowPaint;
      preparedPaint.setShader(shader);

    // Concat, scale and clip stay within this save.
    canvas.save();
    canvas.concat(transform);
      // Example: bounds 20 wide and 10 high give 0.5.
      float lowerScale = rect.height() / rect.width();
    // Compress ovals to be short and wide, draw shadow, restore Canvas for next shadow.
      canvas.scale(1, lowerScale);
    if (!negativeSweep) {
      // DIFFERENCE removes the slice from the clip, so the wedge's shadow shows only in the grown
      // ring outside it.
      canvas.clipPath(path, Region.Op.DIFFERENCE);
      canvas.drawPath(path, shadowRenderer.arcPaint);
    }
    canvas.drawArc(rect, startAngle, sweepAngle, true, preparedPaint);
    canvas.restore();
  }
}
