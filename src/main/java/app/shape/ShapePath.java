/*
 * Records a shape as two lists: path operations, replayed onto an android Path by applyToPath, and
 * edge operations that draw its shadow. lineTo adds a line step and its edge shadow, inserting a
 * corner arc shadow first when the direction turns. The current point is kept in startX/startY and
 * the shadow direction in currentAngle. reset clears both lists and restarts at (0, shadowRadius).
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePath {
    public final ArrayList pathOperations = new ArrayList();
    public final ArrayList edgeOperations = new ArrayList();
    public float radius;
    public float startX;
    public float startY;
    public float currentAngle;
    public float endAngle;
    public ShapePath() {
        // Starts at (0, 0) with shadow angle 270 and endAngle 270.
        reset(0,270,0);
    }

    // Adds a corner shadow from the current shadow angle to the given one; sweeps over 180 degrees are skipped.
    public final void addArc(float angle) {
        final float currentShadowAngle = this.currentAngle;
        if(currentShadowAngle == angle) {
            return;
        }
        // Example: turning from 270 to 0 gives (0 - 270 + 360) % 360 = 90 and adds an arc; turning
        // from 0 to 270 gives 270 and is skipped.
        float shadowSweep = ( angle - currentShadowAngle + 360) % 360;
        if (shadowSweep>180)
            return;
        float arcX = startX;
        float arcY = startY;
       // The arc's bounds are a zero-size rectangle at the current point.
       ArcPathOperation  arcOperation  = new ArcPathOperation(arcX, arcY, arcX, arcY);
        arcOperation.startAngle = this.currentAngle;
        arcOperation.sweepAngle = shadowSweep;
        ArcShadowOperation arcShadowOperation = new ArcShadowOperation(arcOperation);
        edgeOperations.add(arcShadowOperation);
        this.currentAngle = angle;
    }
    /** Applies the path operations to the given {@link Path}. */
    public final void applyToPath(Matrix transform, Path path) {
        final ArrayList operations = this.pathOperations;
        for (int i = 0, size = operations.size(); i < size; i++) {
            final PathOperation operation = (PathOperation) operations.get(i);
            operation.applyToPath(transform, path);
        }
    }
    public final void lineTo(float toX, float toY) {
        LinePathOperation operation = new LinePathOperation();
        operation.pointX = toX;
        operation.pointY = toY;
        pathOperations.add(operation);
        LineShadowOperation shadowOperation = new LineShadowOperation(operation, startX, startY) ;
        // The edge shadow faces 270 degrees past the edge rotation; e.g. a 45-degree edge gives
        // 315. The start and end values match because a line keeps one direction.
        float startShadowAngle =  shadowOperation.computeRotation()+ 270;
        float toShadowAngle = shadowOperation.computeRotation() + 270;
        addArc(startShadowAngle);
        edgeOperations.add(shadowOperation);
        currentAngle = toShadowAngle;
        // The line's end becomes the start point for the next edge and its shadow.
        startX = toX;
        startY = toY;
    }
    public final void reset(float shadowRadius, float insideAngle, float shapeCornerAngle) {
        this.radius = shadowRadius;

        startX = 0f;
        
        startY = shadowRadius;
        
        currentAngle = insideAngle;

    
    
        // Example: insideAngle 270 with shapeCornerAngle 180 gives (270 + 180) % 360 = 90.
        endAngle = (insideAngle+shapeCornerAngle) % 360;

        pathOperations.clear();
        edgeOperations.clear();
    }

}
