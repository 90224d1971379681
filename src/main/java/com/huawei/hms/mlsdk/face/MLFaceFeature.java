package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * Holds per-face attribute scores. Some getters transform the stored value, so the raw field and
 * the reported value can differ.
 */
public class MLFaceFeature {
    private static final float DEFAULT_PROBABILITY = -1.0f;
    private static final float DEFAULT_MAX_PROBABILITY = 1.0f;
    private float leftEyeOpenProbability;
    private float rightEyeOpenProbability;
    private float sunGlassProbability;
    private float sexProbability;
    private float hatProbability;
    private float moustacheProbability;
    private int age;

    /**
     * Construct face capability.
     *
     * @param leftEyeOpenProbability  left eye open or not
     * @param rightEyeOpenProbability right eye open or not
     * @param sunGlassProbability     the probability of wearing sunglass
     * @param sexProbability          gender recognition score
     * @param hatProbability          the probability of wearing hat
     * @param moustacheProbability    the probability of moustache
     * @param age                     age
     */
    public MLFaceFeature(float leftEyeOpenProbability, float rightEyeOpenProbability,
                         float sunGlassProbability, float sexProbability, float hatProbability,
                         float moustacheProbability, int age) {
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.sunGlassProbability = sunGlassProbability;
        this.sexProbability = sexProbability;
        this.hatProbability = hatProbability;
        this.moustacheProbability = moustacheProbability;
        this.age = age;
    }

    /**
     * Left eye open probability.
     *
     * @return float eye open probability
     */
    public float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    /**
     * Right eye open probability.
     *
     * @return float eye open probability
     */
    public float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    /**
     * Sunglasses probability.
     *
     * @return sunglasses score
     */
    public float getSunGlassProbability() {
        // Any negative stored score is reported as -1; values of 0 and above are returned
        // unchanged.
        if (sunGlassProbability < 0) {
            return DEFAULT_PROBABILITY;
        }
        return sunGlassProbability;
    }

    /**
     * Face Gender Score.
     *
     * @return gender score
     */
    public float getSexProbability() {
        return sexProbability;
    }

    /**
     * Hat probability.
     *
     * @return hat score
     */
    public float getHatProbability() {
        // Any negative stored value becomes -1. A non-negative value is reported as 1 minus the
        // stored value, e.g. 0.25 gives 0.75.
        if (hatProbability < 0) {
            return DEFAULT_PROBABILITY;
        }
        return DEFAULT_MAX_PROBABILITY - hatProbability;
    }

    /**
     * beard probability.
     *
     * @return beard score
     */
    public float getMoustacheProbability() {
        // Any negative stored value becomes -1. Otherwise it reports 1 minus the stored value,
        // e.g. 0.4 gives 0.6.
        if (moustacheProbability < 0) {
            return DEFAULT_PROBABILITY;
        }
        return DEFAULT_MAX_PROBABILITY - moustacheProbability;
    }

    /**
     * Age.
     *
     * @return age age
     */
    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        // Sunglass, hat and moustache are logged through their getters, as they are reported.
        return Objects.toStringHelper(this)
                .attribute("leftEyeOpenProbability", leftEyeOpenProbability)
                .attribute("rightEyeOpenProbability", rightEyeOpenProbability)
                .attribute("sunGlassProbability", getSunGlassProbability())
                .attribute("sexProbability", sexProbability)
                .attribute("hatProbability", getHatProbability())
                .attribute("moustacheProbability", getMoustacheProbability())
                .attribute("age", age)
                .toString();
    }
}
