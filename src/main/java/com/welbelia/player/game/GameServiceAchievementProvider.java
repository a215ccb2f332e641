/*
 * Achievements half of a game-services backend. onConnected hands it the signed-in account and the
 * games client, onDisconnected drops them, and isServiceReady reports whether it is currently
 * connected.
 */
package com.welbelia.player.game;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.GamesClient;

/**
 * Game service achievement provider
 */

public interface GameServiceAchievementProvider
{
    boolean isServiceReady();

    // progress is percent complete, 0 to 100
    void updateAchievementProgress(String achievementID, float progress);

    void showAchievementsOverlay();

    void resetAchievements();

    void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient);

    void onDisconnected();
}
