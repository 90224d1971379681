/*
 * Holds seven expression probabilities of one detected face, fixed at construction; only the
 * smiling value has a getter here, while toString prints all seven.
 */
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * Probabilities of a face's expressions; -1 when not analysed.
 */
public class MLFaceEmotion {
    private final float smilingProbability;

    private final float neutralProbability;

    private final float angryProbability;

    private final float disgustProbability;

    private final float fearProbability;

    private final float sadProbability;

    private final float surpriseProbability;

    /**
     * Takes the values in the order smiling, neutral, angry, disgust, fear, sad, surprise;
     * swapping two of these same-typed float arguments still compiles, so callers must keep this
     * order.
     */
    public MLFaceEmotion(float smilingProbability, float neutralProbability, float angryProbability,
        float disgustProbability, float fearProbability, float sadProbability, float surpriseProbability) {
        this.smilingProbability = smilingProbability;
        this.neutralProbability = neutralProbability;
        this.angryProbability = angryProbability;
        this.disgustProbability = disgustProbability;
        this.fearProbability = fearProbability;
        this.sadProbability = sadProbability;
        this.surpriseProbability = surpriseProbability;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }

    @Override
    public String toString() {
        // Builds text such as MLFaceEmotion{smiling=0.9, neutral=0.1, angry=-1.0} and so on, so an
        // unanalysed value prints as -1.0.
        return Objects.toStringHelper(this).attribute("smiling", smilingProbability)
            .attribute("neutral", neutralProbability).attribute("angry", angryProbability)
            .attribute("disgust", disgustProbability).attribute("fear", fearProbability)
            .attribute("sad", sadProbability).attribute("surprise", surpriseProbability).toString();
    }
}
