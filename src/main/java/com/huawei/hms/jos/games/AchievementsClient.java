/*
 * Declares, with no behavior of its own, the achievement calls a game client implementation must
 * supply. Every void call keyed by an achievement ID has a Task-returning twin with the same
 * parameters.
 */
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;

import java.util.List;

/**
 * Achievement operations. grow, visualize, makeSteps and reach return nothing; their ...WithResult
 * twins return a Task for callers that need the outcome.
 */
public interface AchievementsClient extends HuaweiApiInterface {

    void grow(String achievementId, int runSteps);

    Task<Boolean> growWithResult(String achievementId, int runSteps);

    Task<Intent> getShowAchievementListIntent();

    Task<Void> visualizeWithResult(String achievementId);

    Task<List<Achievement>> getAchievementList(boolean isForceReload);

    void visualize(String achievementId);

    void makeSteps(String achievementId, int steps);

    Task<Boolean> makeStepsWithResult(String achievementId, int steps);

    void reach(String achievementId);

    Task<Void> reachWithResult(String achievementId);

    void increment(String id, int numSteps);

    /**
     * Task-returning twin of increment, named with the Immediate suffix rather than WithResult, as
     * are reveal, setSteps and unlock below.
     */
    Task<Boolean> incrementImmediate(String id, int numSteps);

    /**
     * Unlike getAchievementList, wraps its result in AnnotatedData around an AchievementBuffer
     * instead of a plain List.
     */
    Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload);

    void reveal(String id);

    Task<Void> revealImmediate(String id);

    void setSteps(String id, int numSteps);

    Task<Boolean> setStepsImmediate(String id, int numSteps);

    void unlock(String id);

    Task<Void> unlockImmediate(String id);

    /**
     * Like getShowAchievementListIntent, takes no arguments; callers get the Intent only once the
     * Task completes.
     */
    Task<Intent> getAchievementsIntent();
}
