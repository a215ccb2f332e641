/*
 * Wraps the Play Games leaderboards client for score submission and the all-leaderboards screen,
 * holding that client only while signed in. The owning provider calls onConnected with the
 * signed-in account to create the client and set ready, and onDisconnected to clear both. Between
 * those calls, submit and overlay requests go through; otherwise they are skipped.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Google Play Games service leaderboard provider
 */

public class GooglePlayLeaderboardsProvider implements GameServiceLeaderboardProvider {

    private static final String TAG = "GooglePlayLead";

    private LeaderboardsClient mLeaderboardsClient;

    // Indicates whether the user is currently signed in.
    protected boolean mReady = false;

    public GooglePlayLeaderboardsProvider() {}

    @Override
    public boolean isServiceReady() { return mReady; }

    public void submitLeaderboardScore(String leaderboardID, long score)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "Submitting score to " + leaderboardID + ": " + Long.toString(score));
        }

        // A score submitted while disconnected is logged but not queued or retried.
        if (mLeaderboardsClient != null)
        {
            mLeaderboardsClient.submitScore(leaderboardID, score);
        }
    }

    public void showLeaderboardsOverlay()
    {
        if (mLeaderboardsClient != null)
        {
            // The intent is fetched asynchronously and the screen opens only on success. Its
            // result comes back under RC_UNUSED, which the game services provider does not act on.
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            GSPlayerActivity.Instance.startActivityForResult(intent, GooglePlayGameServicesProvider.RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            GooglePlayExceptionHandler.handleException(e,"Leaderboard Exception", TAG);
                        }
                    });
        }
    }

    public void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }

        // Used to invoke methods from the Google Play Games Leaderboard APIs.
        mLeaderboardsClient = Games.getLeaderboardsClient(GSPlayerActivity.Instance, googleSignInAccount);

        mReady = true;
    }

    public void onDisconnected()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDisconnected()");
        }

        // Ready is cleared together with the client so isServiceReady stays in step with whether
        // calls will reach Play Games.
        mReady = false;
        mLeaderboardsClient = null;
    }
}
