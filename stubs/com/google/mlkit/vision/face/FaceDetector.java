/*
 * Stand-in for ML Kit's face detector, which is not served here and runs only on a phone. It finds
 * faces in the picture's own pixels, plainly: the background is the colour of the top-left pixel,
 * and each 4-connected region of other pixels that covers at least 1% of the picture is a face. A
 * face's skin is its region's most frequent colour, and its features are the 4-connected regions
 * of other colours inside it. A face with exactly six features gets contours: sorted by their top
 * rows, the brows, the eyes (in each pair, left is the subject's left, the one with the larger x
 * in an upright frontal picture), the nose and the mouth. Any other face has none, as a face whose
 * contours can't be read. Closing it frees nothing, as it holds nothing.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetector {

    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        boolean[] notBackground = new boolean[pixels.length];
        for (int p = 0; p < pixels.length; p++) {
            notBackground[p] = pixels[p] != pixels[0];
        }
        List<Face> faces = new ArrayList<>();
        for (Region region : Region.find(notBackground, width)) {
            if (region.pixels.size() * 100 >= pixels.length) {
                boolean withContours = options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL;
                faces.add(new Face(withContours ? contours(region, pixels, width) : null));
            }
        }
        return Tasks.forResult(faces);
    }

    public void close() {
    }

    private static Map<Integer, List<PointF>> contours(Region face, int[] pixels, int width) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int p : face.pixels) {
            counts.merge(pixels[p], 1, Integer::sum);
        }
        int skin = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        boolean[] features = new boolean[pixels.length];
        for (int p : face.pixels) {
            features[p] = pixels[p] != skin;
        }
        List<Region> parts = Region.find(features, width);
        if (parts.size() != 6) {
            return null;
        }
        parts.sort(Comparator.comparingInt(part -> part.top));
        parts.subList(0, 2).sort(Comparator.comparingInt(part -> -part.left));
        parts.subList(2, 4).sort(Comparator.comparingInt(part -> -part.left));
        Region leftBrow = parts.get(0), rightBrow = parts.get(1), leftEye = parts.get(2),
                rightEye = parts.get(3), nose = parts.get(4), mouth = parts.get(5);

        Map<Integer, List<PointF>> contours = new HashMap<>();
        contours.put(FaceContour.FACE, face.outline(36));
        contours.put(FaceContour.LEFT_EYE, leftEye.outline(16));
        contours.put(FaceContour.RIGHT_EYE, rightEye.outline(16));
        contours.put(FaceContour.LEFT_EYEBROW_TOP, leftBrow.edge(true));
        contours.put(FaceContour.LEFT_EYEBROW_BOTTOM, leftBrow.edge(false));
        contours.put(FaceContour.RIGHT_EYEBROW_TOP, rightBrow.edge(true));
        contours.put(FaceContour.RIGHT_EYEBROW_BOTTOM, rightBrow.edge(false));

        List<PointF> bridge = new ArrayList<>();
        for (int y = Math.min(leftEye.top, rightEye.top); y <= nose.top; y++) {
            bridge.add(new PointF(nose.centreX(), y));
        }
        contours.put(FaceContour.NOSE_BRIDGE, bridge);
        contours.put(FaceContour.NOSE_BOTTOM,
                Arrays.asList(nose.furthest(-1, 0), nose.furthest(0, 1), nose.furthest(1, 0)));

        List<PointF> middleRow = new ArrayList<>();
        for (int x = mouth.left; x <= mouth.right; x++) {
            middleRow.add(new PointF(x, (mouth.top + mouth.bottom) / 2));
        }
        contours.put(FaceContour.UPPER_LIP_TOP, mouth.edge(true));
        contours.put(FaceContour.UPPER_LIP_BOTTOM, middleRow);
        contours.put(FaceContour.LOWER_LIP_TOP, middleRow);
        contours.put(FaceContour.LOWER_LIP_BOTTOM, mouth.edge(false));
        contours.put(FaceContour.LEFT_CHEEK, leftEye.halfwayTo(mouth.furthest(1, 0)));
        contours.put(FaceContour.RIGHT_CHEEK, rightEye.halfwayTo(mouth.furthest(-1, 0)));
        return contours;
    }

    /** One 4-connected region of pixels, with its bounds. */
    private static final class Region {

        final int width, id;
        final int[] labels;
        final List<Integer> pixels = new ArrayList<>();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;

        Region(int width, int[] labels, int id) {
            this.width = width;
            this.labels = labels;
            this.id = id;
        }

        /** The 4-connected regions of the pixels that are set in in. */
        static List<Region> find(boolean[] in, int width) {
            int[] labels = new int[in.length];
            List<Region> regions = new ArrayList<>();
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            for (int start = 0; start < in.length; start++) {
                if (!in[start] || labels[start] != 0) {
                    continue;
                }
                Region region = new Region(width, labels, regions.size() + 1);
                regions.add(region);
                labels[start] = region.id;
                queue.add(start);
                while (!queue.isEmpty()) {
                    int p = queue.poll();
                    region.add(p);
                    int x = p % width;
                    for (int q : new int[] {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, p - width, p + width}) {
                        if (q >= 0 && q < in.length && in[q] && labels[q] == 0) {
                            labels[q] = region.id;
                            queue.add(q);
                        }
                    }
                }
            }
            return regions;
        }

        void add(int p) {
            pixels.add(p);
            left = Math.min(left, p % width);
            right = Math.max(right, p % width);
            top = Math.min(top, p / width);
            bottom = Math.max(bottom, p / width);
        }

        boolean contains(int x, int y) {
            return x >= left && x <= right && y >= top && y <= bottom && labels[y * width + x] == id;
        }

        /** n points round the outline, each the last pixel of the region on a ray from the centre. */
        List<PointF> outline(int n) {
            float centreX = centreX(), centreY = centreY();
            List<PointF> points = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                double dx = Math.cos(2 * Math.PI * i / n), dy = Math.sin(2 * Math.PI * i / n);
                int step = 0;
                while (contains(Math.round((float) (centreX + (step + 1) * dx)), Math.round((float) (centreY + (step + 1) * dy)))) {
                    step++;
                }
                points.add(new PointF(Math.round((float) (centreX + step * dx)), Math.round((float) (centreY + step * dy))));
            }
            return points;
        }

        /** The top (or bottom) pixel of each column, from left to right. */
        List<PointF> edge(boolean upper) {
            List<PointF> points = new ArrayList<>();
            for (int x = left; x <= right; x++) {
                for (int y = upper ? top : bottom; y >= top && y <= bottom; y += upper ? 1 : -1) {
                    if (contains(x, y)) {
                        points.add(new PointF(x, y));
                        break;
                    }
                }
            }
            return points;
        }

        /** The pixel furthest along (dx, dy), the lower one on a tie. */
        PointF furthest(int dx, int dy) {
            int best = pixels.get(0);
            for (int p : pixels) {
                int ahead = dx * (p % width - best % width) + dy * (p / width - best / width);
                if (ahead > 0 || ahead == 0 && p / width > best / width) {
                    best = p;
                }
            }
            return new PointF(best % width, best / width);
        }

        /** One point halfway between this region's centre and the given point. */
        List<PointF> halfwayTo(PointF point) {
            return Collections.singletonList(new PointF((centreX() + point.x) / 2, (centreY() + point.y) / 2));
        }

        float centreX() {
            return (left + right) / 2f;
        }

        float centreY() {
            return (top + bottom) / 2f;
        }
    }
}
