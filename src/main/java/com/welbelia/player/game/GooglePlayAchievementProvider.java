/*
 * Implements achievements on Google Play Games. onConnected gets an achievements client for the
 * account, marks the provider ready, and loads every achievement's type and total steps into two
 * maps asynchronously. updateAchievementProgress then turns a percentage into steps for
 * incremental achievements and unlocks the others at 100. The overlay starts the achievements
 * screen through GSPlayerActivity.Instance. onDisconnected clears the client and the ready flag,
 * after which progress and overlay calls do nothing. The maps are not cleared on disconnect, and
 * each connect refills them.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;

/**
 * Google Play Games service achievement provider
 */

public class GooglePlayAchievementProvider implements GameServiceAchievementProvider {

    private static final String TAG = "GooglePlayAch";

    /**
     * Null until onConnected and again after onDisconnected; every API call checks it.
     */
    private AchievementsClient mAchievementsClient;

    // Indicates whether the user is currently signed in.
    protected boolean mReady = false;

    // Achivements hashmap for type and step tracking
    private HashMap<String, Integer> achievementTypes = new HashMap<String, Integer>();
    /**
     * Total steps by id, read only for ids whose loaded type is incremental. Both maps are filled
     * together, so a known type always has its total.
     */
    private HashMap<String, Integer> achievementSteps = new HashMap<String, Integer>();

    public GooglePlayAchievementProvider() {}

    @Override
    public boolean isServiceReady() { return mReady; }

    public void updateAchievementProgress(String achievementID, float progress)
    {
        // While signed out the progress is dropped.
        if (mAchievementsClient != null)
        {
            Integer type = achievementTypes.get(achievementID);

            if (type != null && type == Achievement.TYPE_INCREMENTAL)
            {
                // progress is percent complete
                int steps = Math.round(achievementSteps.get(achievementID) * progress / 100);

                if (steps > 0)
                {
                    mAchievementsClient.setSteps(achievementID, steps);
                }
            }
            else if (progress >= 100)
            {
                mAchievementsClient.unlock(achievementID);
            }
        }
    }

    public void showAchievementsOverlay()
    {
        if (mAchievementsClient != null)
        {
            // The intent arrives asynchronously. A failure is only logged and no screen is shown.
            mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Started through the static Instance, so the screen opens over the
                            // most recently created player activity.
                            GSPlayerActivity.Instance.startActivityForResult(intent, GooglePlayGameServicesProvider.RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            GooglePlayExceptionHandler.handleException(e,"Achievements Exception", TAG);
                        }
                    });
        }
    }

    public void resetAchievements()
    {
        // Google Play Games' client has no reset call; only logs the call.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "resetAchievements() called");
        }
    }

    public void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }

        mAchievementsClient = Games.getAchievementsClient(GSPlayerActivity.Instance, googleSignInAccount);

        // load(false) lets the service answer from cached data. The listener fills the maps when
        // the task completes, which can be after onConnected has returned.
        mAchievementsClient.load(false)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                    @Override
                    public void onSuccess(AnnotatedData<AchievementBuffer> data) {
                        AchievementBuffer buffer = data.get();

                        for (Achievement achievement : buffer)
                        {
                            achievementTypes.put(achievement.getAchievementId(), achievement.getType());
                            achievementSteps.put(achievement.getAchievementId(), achievement.getTotalSteps());
                        }
                        // Called after the loop has copied the ids and numbers out, since release
                        // frees the buffer's data.
                        buffer.release();
                    }
                })
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(Exception e)
                    {
                        GooglePlayExceptionHandler.handleException(e,"Achievements Load Exception", TAG);
                    }
                });

        // Set without waiting for the load. Progress sent before the maps fill finds no type and
        // falls to the unlock-at-100 rule, even for incremental achievements.
        mReady = true;
    }

    public void onDisconnected()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDisconnected()");
        }

        mReady = false;
        // With the client null, every later call does nothing until the next onConnected.
        mAchievementsClient = null;
    }
}
