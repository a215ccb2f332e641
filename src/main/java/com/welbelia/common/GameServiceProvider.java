/*
 * Interface the activity and the game use to reach a game-services backend. The activity forwards
 * lifecycle callbacks and activity results, and the game submits scores, achievement progress and
 * popup settings. GSGameWrapperActivity calls initialize right after creating a provider.
 */
package com.welbelia.common;

import android.content.Intent;

/**
 * The game's API to the platform's game services
 */

public interface GameServiceProvider
{
    void initialize();

    void onPause();

    void onResume();

    boolean getIsServiceReady();

    void submitLeaderboardScore(String leaderboardID, long score);

    void showLeaderboardsOverlay();

    void updateAchievementProgress(String achievementID, float progress);

    void showAchievementsOverlay();

    void resetAchievements();

    void setPopUpLocation(String Direction);

    void setToastsEnabled(boolean Enabled);

    void onActivityResult(int requestCode, int responseCode, Intent intent);
}
