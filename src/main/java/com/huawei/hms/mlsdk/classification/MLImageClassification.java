package com.huawei.hms.mlsdk.classification;

import com.huawei.hms.common.util.Objects;

/**
 * Transcription model classification information class, which is used to return the classification ID, text description, possibility, and the instance parameters provided by
 * {@link MLImageClassificationAnalyzer}; is a synchronous detection result valued parameter, which is also the object stored in
 * {@link android.util.SparseArray}.
 *
 **/
public class MLImageClassification {
    /** classification ID **/
    private final String classificationIdentity;
    /** Transcription model classification information description. **/
    private final String name;
    /** Transcription model classification information possibility (that is, confidence), which ranges from 0.0 to 1.0. **/
    private final float possibility;

    /**
     * Constructor
     * @param name Transcription model classification information description
     * @param possibility Transcription model classification information possibility, clamped to the range 0.0 to 1.0
     * @param classificationIdentity Classification ID
     */
    public MLImageClassification(String name, float possibility, String classificationIdentity) {
        this.name = name;
        this.classificationIdentity = classificationIdentity;
        // Float.compare orders -0.0f below 0.0f and NaN above every value, so -0.3f and -0.0f
        // become 0.0f, while 1.2f and NaN become 1.0f.
        if (Float.compare(possibility, 0.0f) < 0) {
            this.possibility = 0.0f;
        } else if (Float.compare(possibility, 1.0f) > 0) {
            this.possibility = 1.0f;
        } else {
            this.possibility = possibility;
        }
    }

    /**
     * Returns the category ID.
     * @return Category ID
     */
    public String getClassificationIdentity() {
        return classificationIdentity;
    }

    /**
     * Obtains the description string of transcription model classification information.
     *
     * @return String expression of transcription model classification information
     */
    public String getName() {
        return name;
    }

    /**
     * Obtains the possibility of the transcription model classification information.
     * Values passed to the construction method {@link #MLImageClassification(String, float, String)} outside the range 0 to 1 are clamped to that range.
     *
     * @return Value of transcription model classification information possibility, in the range from 0.0 to 1.0
     */
    public float getPossibility() {
        return possibility;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLImageClassification)) {
            return false;
        }
        MLImageClassification other = (MLImageClassification) obj;
        // All three fields must match. Possibility uses Float.compare rather than ==, and the
        // values compared are the stored, already clamped ones.
        return Objects.equal(classificationIdentity, other.getClassificationIdentity())
            && Objects.equal(name, other.getName()) && Float.compare(possibility, other.getPossibility()) == 0;
    }

    /**
     * Built from the same three fields that equals compares, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(classificationIdentity, name, possibility);
    }
}
