/*
 * Stand-in for ML Kit's face detection entry point (not served here): see FaceDetector.
 */
package com.google.mlkit.vision.face;

public class FaceDetection {

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
