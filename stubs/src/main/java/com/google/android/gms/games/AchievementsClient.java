// Stand-in for Google Play Games' achievements, which are not served.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient
{
    // The game's achievements by id, which a run gives
    public static final Map<String, Achievement> sAchievements = new LinkedHashMap<>();

    public void unlock(String id)
    {
        Achievement achievement = sAchievements.get(id);
        if (achievement != null)
        {
            achievement.mUnlocked = true;
        }
    }

    // Never lowers the steps; unlocks at the total.
    public void setSteps(String id, int steps)
    {
        Achievement achievement = sAchievements.get(id);
        if (achievement != null)
        {
            achievement.mCurrentSteps = Math.max(achievement.mCurrentSteps, Math.min(steps, achievement.getTotalSteps()));
            achievement.mUnlocked |= achievement.mCurrentSteps == achievement.getTotalSteps();
        }
    }

    // The achievements screen
    public Task<Intent> getAchievementsIntent()
    {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload)
    {
        // Ignores forceReload and completes at once, unlike Play Games, which may load from the
        // server.
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(sAchievements.values()))));
    }
}
