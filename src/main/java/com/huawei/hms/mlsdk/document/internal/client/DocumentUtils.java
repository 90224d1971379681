/*
 * Converts recognition-result geometry and language data into Android client types. createBorder
 * reduces coordinates to a scaled bounding Rect, coordsToPoints scales each coordinate into a
 * Point, and language wraps a non-empty language code in a TextLanguage. The methods share no
 * state. For null or empty input, createBorder and language return null and coordsToPoints returns
 * an empty list.
 */
package com.huawei.hms.mlsdk.document.internal.client;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.cloud.Coord;
import com.huawei.hms.mlsdk.document.internal.client.bo.Language;
import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tools used to convert data to client.
 */
public class DocumentUtils {

    /**
     * Min and max are found on the raw coordinates before scaling, then each edge is rounded; e.g.
     * coords (2,5) and (10,1) with scale 0.5 give Rect(1,1,5,3).
     */
    public static Rect createBorder(List<Coord> coords, float scale) {
        Rect rect = null;
        if (coords != null && coords.size() > 0) {
            int startX = Integer.MAX_VALUE;
            int startY = Integer.MAX_VALUE;
            int endX = Integer.MIN_VALUE;
            int endY = Integer.MIN_VALUE;
            for (int i = 0; i < coords.size(); i++) {
                Coord coord = coords.get(i);
                startX = Math.min(coord.getX(), startX);
                startY = Math.min(coord.getY(), startY);
                endX = Math.max(coord.getX(), endX);
                endY = Math.max(coord.getY(), endY);
            }
            rect = new Rect(Math.round(startX * scale), Math.round(startY * scale), Math.round(endX * scale),
                Math.round(endY * scale));
        }
        return rect;
    }

    public static List<Point> coordsToPoints(List<Coord> coords, float scale) {
        List<Point> points = new ArrayList<>();
        if (coords != null && !coords.isEmpty()) {
            for (int i = 0; i < coords.size(); i++) {
                Coord coord = coords.get(i);
                // Unlike createBorder, scaled values are truncated toward zero rather than
                // rounded, so 2.5 becomes 2.
                points.add(new Point((int) (coord.getX() * scale), (int) (coord.getY() * scale)));
            }
        }
        return points;
    }

    public static TextLanguage language(Language language) {
        TextLanguage textLanguage = null;
        if (language != null && language.getLanguage() != null && !language.getLanguage().isEmpty()) {
            textLanguage = new TextLanguage(language.getLanguage());
        }
        return textLanguage;
    }

}
