/*
 * Draws the shadow strip along one straight edge, from the stored start point (endX, endY) to the
 * line operation's point. The canvas is moved to the start point and rotated to the edge angle, so
 * the shadow becomes a plain rectangle of edge length by shadowOffset. The rectangle is filled
 * with a vertical linear gradient from the end color to the start color.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.shadow.SwipeResetListener;

public final class LineShadowOperation extends EdgeOperation {
  public final LinePathOperation linePath;
  public final float endX;
  public final float endY;
    /**
     * Edge angle in degrees from atan(dy/dx), so it lies in -90..90; e.g. from (0,0) to (10,10)
     * gives 45. A vertical edge divides by zero in float, giving plus or minus infinity and an
     * angle of plus or minus 90.
     */
    public final float computeRotation() {
        LinePathOperation linePath = this.linePath;
        return (float)Math.toDegrees(Math.atan((linePath.pointY - this.endY) / (linePath.pointX - this.endX)));
    }
  public LineShadowOperation(LinePathOperation linePath, float startX, float startY) {
    super();
    this.linePath = linePath;
    // The start point passed in is stored as endX/endY and becomes the origin of the strip.
    this.endX = startX;
    this.endY = startY;
  }

  @Override
  public final void drawEdge(
      Matrix transform, SwipeResetListener shadowRenderer, int shadowOffset, Canvas canvas) {
    final float edgeLength = (float) Math.hypot(linePath.pointY - endY, linePath.pointX - endX);

    final RectF rect = new RectF(0, 0, edgeLength, 0);
    final Matrix transformCopy = new Matrix(transform);
    transformCopy.preTranslate(endX, endY);
    transformCopy.preRotate(computeRotation());
      // Together these give y from -shadowOffset to 0, so in the rotated frame the strip lies just
      // on one side of the edge line.
      rect.bottom += shadowOffset;
      rect.offset(0, -shadowOffset);
    shadowRenderer.    linearColors[0]=shadowRenderer.endColor;
    shadowRenderer.    linearColors[1]=shadowRenderer.middleColor;
    shadowRenderer.    linearColors[2]=shadowRenderer.startColor;
      final Paint preparedPaint = shadowRenderer.edgeShadowPaint;
      final Shader shader = new LinearGradient(
              rect.left,
              rect.top,
              rect.left, rect.bottom,
              shadowRenderer.linearColors,
              shadowRenderer.linearPositions,
              Shader.TileMode.CLAMP);
      preparedPaint.setShader(shader);
    canvas.save();
    canvas.concat(transformCopy);
    canvas.drawRect(rect, preparedPaint);
    canvas.restore();
  }
}
