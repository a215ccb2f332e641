/*
 * Leaderboards half of a game-services backend. It receives the signed-in account and games client
 * on connect and loses them on disconnect; between those calls it submits scores and shows the
 * leaderboards screen.
 */
package com.welbelia.player.game;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.GamesClient;

/**
 * Game service leaderboard provider
 */

public interface GameServiceLeaderboardProvider
{
    boolean isServiceReady();

    void submitLeaderboardScore(String leaderboardID, long score);

    void showLeaderboardsOverlay();

    void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient);

    void onDisconnected();
}
