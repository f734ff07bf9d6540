/*
 * Stand-in for ML Kit's detected face (not served here): its contours, or none where they could
 * not be read.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;
import java.util.Map;

public class Face {

    private final Map<Integer, List<PointF>> contours;

    Face(Map<Integer, List<PointF>> contours) {
        this.contours = contours;
    }

    /** The contour of the given type, or null when this face's contours could not be read. */
    public FaceContour getContour(int type) {
        return contours == null ? null : new FaceContour(contours.get(type));
    }
}
