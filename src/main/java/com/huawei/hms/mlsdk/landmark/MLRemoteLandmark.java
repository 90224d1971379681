package com.huawei.hms.mlsdk.landmark;

import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.MLCoordinate;

import java.util.List;

/**
 * Abstract for recognition cloud image landmark information.
 */
public class MLRemoteLandmark {
    private Rect border;
    private float possibility;
    private String landmark;
    /**
     * Defaults to an empty string rather than null.
     */
    private String landmarkId = "";
    private List<MLCoordinate> positionInfos;

    /**
     * Obtain the identification of a landmark.
     * The identification of a landmark (provided by servers) uniquely identifies a landmark.
     *
     * @return Landmark ID.
     */
    public String getLandmarkIdentity() {
        return landmarkId;
    }

    /**
     * Obtain the landmark name.
     * The value of possibility indicates the probability of judging the landmark.
     *
     * @return Landmark name
     */
    public String getLandmark() {
        return landmark;
    }

    /**
     * Obtain box information about a landmark in the original image.
     *
     * @return Box information
     */
    public Rect getBorder() {
        return border;
    }

    /**
     * Obtain the landmark recognition probability value.
     *
     * @return Probability value
     */
    public float getPossibility() {
        return possibility;
    }

    /**
     * Obtain positional information about a landmark.
     *
     * @return Landmark information
     */
    public List<MLCoordinate> getPositionInfos() {
        return positionInfos;
    }

    public MLRemoteLandmark() {
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setBorder(Rect rect) {
        this.border = rect;
    }

    /**
     * Stores the value as given; only the private constructor limits it to the range 0 to 1.
     */
    public void setPossibility(float possibility) {
        this.possibility = possibility;
    }

    public void setLandmarkId(String landmarkId) {
        this.landmarkId = landmarkId;
    }

    public void setPositionInfos(List<MLCoordinate> positionInfos) {
        this.positionInfos = positionInfos;
    }

    private MLRemoteLandmark(String landmark, float possibility, Rect border,
        String landmarkId, List<MLCoordinate> positionInfos) {

        this.border = border;
        this.landmark = landmark;
        this.landmarkId = landmarkId;
        this.positionInfos = positionInfos;
        // Clamps to [0, 1], e.g. 1.2 becomes 1 and -0.3 becomes 0. Float.compare orders NaN above
        // 1, so NaN becomes 1.
        if (Float.compare(possibility, 0f) < 0) {
            possibility = 0f;
        } else if (Float.compare(possibility, 1f) > 0) {
            possibility = 1f;
        }
        this.possibility = possibility;
    }
}
