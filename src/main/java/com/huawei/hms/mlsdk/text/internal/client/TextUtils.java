/*
 * Converts between the recognizer's parcels and the public MLText and MLFrame types.
 * textParcelToBlock flattens the lines of every block parcel and regroups them by the block id and
 * line number each line carries. It then builds one Block per group: its text, confidence and
 * language list come from its lines. A Block's rect is the axis-aligned bound of all its line
 * vertexes, while its corner points are a box computed in the rotated frame of its first line, so
 * a tilted block gets a tilted outline. convert goes the other way, packing a frame's size,
 * format, quadrant, bytes and bitmap into a request parcel.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.TextLanguage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

final class TextUtils {
    /**
     * Gives the line a one-entry language list and converts each element into a Word; missing
     * corner points become an empty array.
     */
    static MLText.TextLine lineParcelToLine(LineParcel lineParcel) {
        List<TextLanguage> textLanguageList = new ArrayList<>();
        textLanguageList.add(new TextLanguage(lineParcel.getLanguage()));
        List<MLText.Word> words = new ArrayList<>();
        for (ElementParcel ep : lineParcel.getElements()) {
            words.add(elementParcelToElement(ep));
        }
        Point[] points = pointsToArray(lineParcel.getCornerPoints());

        return new MLText.TextLine(lineParcel.getText(),
                lineParcel.getLineRect(),
                textLanguageList,
                words,
                points,
                lineParcel.getConfidence());
    }

    static MLText.Word elementParcelToElement(ElementParcel elementParcel) {
        List<TextLanguage> textLanguageList = new ArrayList<>();
        textLanguageList.add(new TextLanguage(elementParcel.getLanguage()));
        Point[] points = pointsToArray(elementParcel.getCornerPoints());

        return new MLText.Word(elementParcel.getText(),
                elementParcel.getElementRect(),
                textLanguageList,
                points,
                elementParcel.getConfidence());
    }

    /**
     * Returns a zero-length array for null or empty input, never null, so callers can loop over
     * the result without checks. The array holds the same Point objects as the list.
     */
    static Point[] pointsToArray(List<Point> pointList) {
        if (pointList == null || pointList.size() <= 0) {
            return new Point[0];
        }

        Point[] points = new Point[pointList.size()];
        for (int i = 0; i < pointList.size(); i++) {
            points[i] = pointList.get(i);
        }

        return points;
    }

    /**
     * Null input, null blocks or no blocks yield an empty SparseArray. Keys are the block ids
     * reported by the lines themselves, not the position of their TextBlockParcel, so lines from
     * different parcels that share an id merge into one Block.
     */
    static SparseArray<MLText.Block> textParcelToBlock(TextParcel textParcel) {
        if (textParcel == null || textParcel.getBlocks() == null ||
                textParcel.getBlocks().size() == 0) {
            return new SparseArray<>();
        }
        SparseArray<SparseArray<LineParcel>> lineHashMap = new SparseArray<>();
        List<TextBlockParcel> textBlockParcelList = textParcel.getBlocks();
        // Split the block to line, and cluster by blockNum
        List<LineParcel> lineParcelList = new ArrayList<>();
        for (TextBlockParcel tbp : textBlockParcelList) {
            List<LineParcel> parcels = tbp.getLines();
            if (parcels == null || parcels.size() == 0) {
                continue;
            }
            lineParcelList.addAll(parcels);
        }
        int size = lineParcelList.size();
        for (int i = 0; i < size; i++) {
            LineParcel lineParcel = lineParcelList.get(i);
            SparseArray<LineParcel> temp = lineHashMap.get(lineParcel.getBlockId());
            if (temp == null) {
                temp = new SparseArray<>();
                // lineHashMap is cluster by blockNum,and temp is cluster by lineNum
                lineHashMap.append(lineParcel.getBlockId(), temp);
            }
            // temp cluster by lineNum
            temp.append(lineParcel.getLineNum(), lineParcel);
        }

        SparseArray<MLText.Block> blockSparseArray = new SparseArray<>(lineHashMap.size());
        // Composed block
        for (int i = 0; i < lineHashMap.size(); i++) {
            // Each group holds at least one line, so the null branch of lineSparseArrayToBlock is
            // not reached here.
            MLText.Block hmsBlock = lineSparseArrayToBlock(lineHashMap.valueAt(i));
            blockSparseArray.append(lineHashMap.keyAt(i), hmsBlock);
        }
        return blockSparseArray;
    }

    /**
     * Lines are taken in ascending line-number order. Their texts are joined with "\n", and each
     * line adds its language, so the list can repeat a language. Confidence is the mean: lines at
     * 0.9 and 0.7 give 0.8.
     */
    static MLText.Block lineSparseArrayToBlock(SparseArray<LineParcel> lineParcels) {
        if (lineParcels == null || lineParcels.size() == 0) {
            return null;
        }

        StringBuilder value = new StringBuilder();
        List<TextLanguage> languageList = new ArrayList<>();
        List<MLText.TextLine> lines = new ArrayList<>();
        float confidence = 0f;
        //  Composed value and textLanguageList and vertexs props
        int lineParcelSize = lineParcels.size();
        for (int i = 0; i < lineParcelSize; i++) {
            LineParcel lineParcel = lineParcels.valueAt(i);
            MLText.TextLine line = lineParcelToLine(lineParcel);
            lines.add(line);
            confidence += lineParcel.getConfidence();
            // Notice: there is no '\n' when there is only one line value
            if (value.length() > 0) {
                value.append("\n");
            }
            value.append(line.getStringValue());
            languageList.add(new TextLanguage(lineParcel.getLanguage()));
        }

        // lineParcelSize is at least 1 because of the early return, so this never divides by zero.
        confidence /= lineParcelSize;
        Point[] points = getCornerPoints(lines);
        Rect rect = pointsToRect(lines);
        return new MLText.Block(value.toString(), rect, languageList, lines, points, confidence);
    }

    /**
     * Rect right and bottom are the largest vertex coordinates seen. If no line has vertexes, the
     * bounds stay at MAX_VALUE and MIN_VALUE.
     */
    static Rect pointsToRect(List<MLText.TextLine> lineList) {
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;

        for (MLText.TextLine line : lineList) {
            Point[] points = line.getVertexes();
            for (Point pt : points) {
                left = Math.min(left, pt.x);
                right = Math.max(right, pt.x);
                top = Math.min(top, pt.y);
                bottom = Math.max(bottom, pt.y);
            }
        }
        return new Rect(left, top, right, bottom);
    }

	// Get cornerPoints, fit for block's rotatingDegree is 0, but line's rotatingDegree is not 0.
    static Point[] getCornerPoints(List<MLText.TextLine> lines) {
        Point[] cornerPoints;
        if (lines.size() == 0) {
            cornerPoints = new Point[0];
            return cornerPoints;
        }
        // Each line's vertexes are mapped into the first line's frame: its first vertex becomes
        // the origin and the axes turn by its rotating degree. The min/max box is taken in that
        // frame, and its four corners are mapped back. With a 0 degree first line this reduces to
        // the plain bounding box shifted and unshifted by that vertex.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;

        for (int i = 0; i < lines.size(); i++) {
            // Needs the first line to have at least one vertex; both helpers index
            // getVertexes()[0].
            Point[] points = toFirstLineFrame(lines.get(i), lines.get(0));
            for (Point pt: points) {
                left = Math.min(left, pt.x);
                right = Math.max(right, pt.x);
                top = Math.min(top, pt.y);
                bottom = Math.max(bottom, pt.y);
            }
        }

        cornerPoints = fromFirstLineFrame(left, top, right, bottom, lines.get(0));
        return cornerPoints;
    }

    private static Point[] fromFirstLineFrame(int left, int top, int right, int bottom, MLText.TextLine firstLine) {
        Point[] cornerPoints = new Point[4];
        int x = firstLine.getVertexes()[0].x;
        int y = firstLine.getVertexes()[0].y;
        double sinA = Math.sin(Math.toRadians(firstLine.getRotatingDegree()));
        double cosA = Math.cos(Math.toRadians(firstLine.getRotatingDegree()));

        // Corners in the order left-top, right-top, right-bottom, left-bottom, all in the first
        // line's frame.
        cornerPoints[0] = new Point(left, top);
        cornerPoints[1] = new Point(right, top);
        cornerPoints[2] = new Point(right, bottom);
        cornerPoints[3] = new Point(left, bottom);

        for (int i = 0; i < 4; i++) {
            // Forward rotation by the first line's angle, the inverse of toFirstLineFrame. At 90
            // degrees, (0,10) in the frame becomes (-10,0) before the offset. Casting truncates
            // toward zero, so a round trip can move a corner slightly.
            int calcX = (int) (cornerPoints[i].x * cosA - cornerPoints[i].y * sinA);
            int calcY = (int) (cornerPoints[i].x * sinA + cornerPoints[i].y * cosA);
            cornerPoints[i].x = calcX;
            cornerPoints[i].y = calcY;
            cornerPoints[i].offset(x, y);
        }
        return cornerPoints;
    }

	// Transforms the vertexes of the current line into the rotated frame of the first line
    private static Point[] toFirstLineFrame(MLText.TextLine currentLine, MLText.TextLine firstLine) {
        // Negated so that offset moves the first line's first vertex to the origin before the
        // inverse rotation. At 90 degrees, a point (-10,0) relative to that vertex becomes (0*0 +
        // 0*1, 10 + 0) = (0,10).
        int x = -firstLine.getVertexes()[0].x;
        int y = -firstLine.getVertexes()[0].y;
        double sinA = Math.sin(Math.toRadians(firstLine.getRotatingDegree()));
        double cosA = Math.cos(Math.toRadians(firstLine.getRotatingDegree()));
        Point[] points = currentLine.getVertexes();
        Point[] calculatePoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // Works on copies, so the Points returned by getVertexes are not shifted in place.
            calculatePoints[i] = new Point(points[i].x, points[i].y);

            calculatePoints[i].offset(x, y);
            int calcX = (int) (calculatePoints[i].x * cosA + calculatePoints[i].y * sinA);
            int calcY = (int) (-calculatePoints[i].x * sinA + calculatePoints[i].y * cosA);
            calculatePoints[i].x = calcX;
            calculatePoints[i].y = calcY;
        }
        return calculatePoints;
    }

    /**
     * Copies width, height, format and quadrant. bytes are set only when the frame has a
     * ByteBuffer, and the bitmap from readBitmap is always assigned, so a parcel may carry both.
     */
    public static TextDetectorFrameParcel convert(MLFrame frame) {
        TextDetectorFrameParcel textDetectorFrameParcel = new TextDetectorFrameParcel();
        MLFrame.Property frameProperty = frame.acquireProperty();
        textDetectorFrameParcel.width = frameProperty.getWidth();
        textDetectorFrameParcel.height = frameProperty.getHeight();
        textDetectorFrameParcel.format = frameProperty.getFormatType();
        textDetectorFrameParcel.rotation = frameProperty.getQuadrant();
        ByteBuffer buffer = frame.getByteBuffer();
        if (buffer != null) {
            textDetectorFrameParcel.bytes = buffer.array();
        }
        textDetectorFrameParcel.bitmap = frame.readBitmap();
        return textDetectorFrameParcel;
    }
}
