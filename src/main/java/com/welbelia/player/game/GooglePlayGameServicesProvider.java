/*
 * Routes the game's leaderboard and achievement calls to Google Play Games providers, which are
 * loaded by class name according to the player activity's feature flags. initialize must run
 * first: it creates the enabled providers and, if either exists, the sign-in client, then tries a
 * silent sign-in. If that fails it falls back to an interactive one whose result comes back
 * through onActivityResult. Each sign-in outcome ends in onConnected or onDisconnected. These hand
 * the account and games client to each provider and raise a "PlatformConnected" event with "1" or
 * "0" on the renderer. The public API methods do nothing when the relevant provider is absent.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameRenderer;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Primary Google Play Games service provider
 */

public class GooglePlayGameServicesProvider implements GameServiceProvider
{
    private static final String TAG = "GooglePlayProvider";

    /**
     * Both stay null unless initialize loads them, and each forwarding method checks for null, so
     * a feature that is off or failed to load turns its calls into no-ops.
     */
    GameServiceLeaderboardProvider leaderboardProvider = null;
    GameServiceAchievementProvider achievmentProvider = null;

    // Client used to sign in with Google APIs
    private GoogleSignInClient mGoogleSignInClient;

    // Google Play Games Client
    private GamesClient mGamesClient;

    // The request code used to invoke sign in user interactions.
    public static final int RC_SIGN_IN = 9001;

    // The request code used to invoke game services UI user interactions.
    public static final int RC_UNUSED = 5001;

    private boolean mReady = false;

    // Achivements hashmap for type and step tracking
    private HashMap<String, Integer> achievementTypes = new HashMap<String, Integer>();
    private HashMap<String, Integer> achievementSteps = new HashMap<String, Integer>();

    public GooglePlayGameServicesProvider() {}

    /**
     * Acquires the sign in client.
     * Acquires the providers for the features selected by the user.
     */
    public void initialize()
    {
        // The provider classes are resolved by reflection rather than referenced directly;
        // createInstance returns null on failure, which leaves that feature off.
        if (GSPlayerActivity.Instance.UsesGooglePlayGameLeaderboards())
        {
            leaderboardProvider = (GameServiceLeaderboardProvider)createInstance("com.welbelia.player.game.GooglePlayLeaderboardsProvider");

            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "Google Play Leaderboard Initialized");
            }
        }

        if (GSPlayerActivity.Instance.UsesGooglePlayGameAchievements())
        {
            achievmentProvider = (GameServiceAchievementProvider)createInstance("com.welbelia.player.game.GooglePlayAchievementProvider");

            Log.d(TAG, "Google Play Achievements Initialized");
        }

        // If either leaderboard or achivements was initialize setup sign in
        if (leaderboardProvider != null || achievmentProvider != null)
        {
            // Since we are using play games lets create the Google Sign-In client
            mGoogleSignInClient = GoogleSignIn.getClient(GSPlayerActivity.Instance,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

            // try silent sign in
            signInSilently(true);
        }
    }

    public void onPause() { }

    public void onResume()
    {
        // Only runs for games using Google Play Games, where the sign in client exists
        if (mGoogleSignInClient != null)
        {
            // false means a resume only refreshes the connection silently and never opens the
            // sign-in screen.
            signInSilently(false);
        }
    }

    ///////////////////////////////////////////////////////////////
    //
    // Helper - is service ready
    //
    ///////////////////////////////////////////////////////////////
    public boolean getIsServiceReady()
    {
        boolean isReady = false;

        // Ready means every loaded provider reports ready. Example: only achievements loaded and
        // ready gives true; both loaded with leaderboards not ready gives false; neither loaded
        // gives false.
        if (leaderboardProvider == null || achievmentProvider == null)
        {
            if (achievmentProvider != null)
            {
                isReady = achievmentProvider.isServiceReady();
            }
            else if (leaderboardProvider != null)
            {
                isReady = leaderboardProvider.isServiceReady();
            }
        }
        else
        {
            isReady = leaderboardProvider.isServiceReady() && achievmentProvider.isServiceReady();
        }

        return isReady;
    }

    ///////////////////////////////////////////////////////////////
    //
    // APIs Leaderboard
    //
    ///////////////////////////////////////////////////////////////
    public void submitLeaderboardScore(String leaderboardID, long score)
    {
        // Scores are dropped without notice when leaderboards are not enabled.
        if (leaderboardProvider != null)
        {
            leaderboardProvider.submitLeaderboardScore(leaderboardID, score);
        }
    }

    public void showLeaderboardsOverlay()
    {
        if (leaderboardProvider != null)
        {
            leaderboardProvider.showLeaderboardsOverlay();
        }
    }

    ///////////////////////////////////////////////////////////////
    //
    // APIs Achievements
    //
    ///////////////////////////////////////////////////////////////
    public void updateAchievementProgress(String achievementID, float progress)
    {
        if (achievmentProvider != null)
        {
            achievmentProvider.updateAchievementProgress(achievementID, progress);
        }
    }

    public void showAchievementsOverlay()
    {
        if (achievmentProvider != null)
        {
            achievmentProvider.showAchievementsOverlay();
        }
    }

    public void resetAchievements()
    {
        if (achievmentProvider != null)
        {
            achievmentProvider.resetAchievements();
        }
    }
    ///////////////////////////////////////////////////////////////
    //
    // Common
    //
    ///////////////////////////////////////////////////////////////
    public void setPopUpLocation(String Direction)
    {
        // mGamesClient exists only between onConnected and onDisconnected, so a call made while
        // signed out has no effect and is not remembered.
        if (mGamesClient != null)
        {
            int gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // default

            // Calling equals on the literal keeps a null Direction from throwing; null or any
            // string other than BOTTOM_CENTER keeps the top-center default.
            if ("BOTTOM_CENTER".equals(Direction))
            {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }

            mGamesClient.setGravityForPopups(gravity);
        }
    }

    public void setToastsEnabled(boolean Enabled)
    {
        // Not implemented; only logs the call.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "setToastsEnabled() called");
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Turned into a readable status name only for the debug log.
        String activityResponse = CommonStatusCodes.getStatusCodeString(responseCode);

        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onActivityResult(" + requestCode + ",[" + responseCode + "] " + activityResponse + ")");
        }

        // Only the interactive sign-in started by signInSilently is handled; results for RC_UNUSED
        // and any other request code are ignored.
        switch (requestCode)
        {
            case RC_SIGN_IN:
            {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

                try
                {
                    // getResult with ApiException.class throws that type when sign-in failed or
                    // was cancelled, which routes into the catch branch.
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    onConnected(account);
                }
                catch (ApiException apiException)
                {
                    GooglePlayExceptionHandler.handleException(apiException,"Sign In Error", TAG);
                    onDisconnected();
                }
                break;
            }
        }
    }

    // Check if the user is already authenticated.
    // If the user is signed in, let's skip the sign-in flow and establish a connection.
    private void signInSilently(final boolean prompt)
    {
        // The Activity overload ties the listener to the activity lifecycle and delivers the
        // callback on the main thread.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(GSPlayerActivity.Instance,
                new OnCompleteListener<GoogleSignInAccount>()
                {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task)
                    {
                        if (task.isSuccessful())
                        {
                            if (Log.isLoggable(TAG, Log.DEBUG))
                            {
                                Log.d(TAG, "signInSilently(): success");
                            }
                            onConnected(task.getResult());
                        }
                        else
                        {
                            if (Log.isLoggable(TAG, Log.DEBUG))
                            {
                                Log.d(TAG, "signInSilently(): failure");
                            }
                            GooglePlayExceptionHandler.handleException(task.getException(), "Sign In Exception", TAG);
                            // The disconnect is reported before prompting, so the game sees "0"
                            // even if the user then signs in.
                            onDisconnected();

                            // if no user currently signed in
                            if (prompt)
                            {
                                // The result returns through onActivityResult with RC_SIGN_IN,
                                // which ends in onConnected or onDisconnected.
                                GSPlayerActivity.Instance.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
                            }
                        }
                    }
                });
    }

    ///////////////////////////////////////////////////////////////
    //
    // onConnected / onDisconnected
    //
    ///////////////////////////////////////////////////////////////
    private void onConnected(GoogleSignInAccount googleSignInAccount)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }

        // The games client is created before the providers are told, because each receives it as
        // an argument.
        mGamesClient = Games.getGamesClient(GSPlayerActivity.Instance, googleSignInAccount);
        // The cast requires the player activity to be a GSGameWrapperActivity; Play Games popups
        // are drawn inside its root view.
        mGamesClient.setViewForPopups(((GSGameWrapperActivity)GSPlayerActivity.Instance).getRootViewGroup());

        if (leaderboardProvider != null)
        {
            leaderboardProvider.onConnected(googleSignInAccount, mGamesClient);
        }
        if (achievmentProvider != null)
        {
            achievmentProvider.onConnected(googleSignInAccount, mGamesClient);
        }

        // The game receives "PlatformConnected" with a single argument, "1" here and "0" in
        // onDisconnected; the count passed matches the one-element array.
        String[] params = new String[] { "1" };
        GameRenderer gameRenderer = GSPlayerActivity.Instance.getRenderer();
        gameRenderer.threadSafeRaiseEvent("PlatformConnected", params, 1);
    }

    private void onDisconnected()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDisconnected()");
        }

        if (leaderboardProvider != null)
        {
            leaderboardProvider.onDisconnected();
        }
        if (achievmentProvider != null)
        {
            achievmentProvider.onDisconnected();
        }

        String[] params = new String[] { "0" };
        GameRenderer gameRenderer = GSPlayerActivity.Instance.getRenderer();
        gameRenderer.threadSafeRaiseEvent("PlatformConnected", params, 1);

        // Cleared after the providers are notified, so setPopUpLocation is a no-op until the next
        // connection.
        mGamesClient = null;
    }

    ///////////////////////////////////////////////////////////////
    //
    // Runtime instantiation of GG classes
    //
    ///////////////////////////////////////////////////////////////
    private Object createInstance(String implClassName)
    {
        // Builds the object through the first public constructor. It returns null if the class is
        // missing or construction throws one of the caught exceptions, and callers treat null as
        // the feature being off.
        Object o = null;
        try
        {
            Class<?> cls = Class.forName(implClassName);
            o = cls.getConstructors()[0].newInstance();
        }
        catch (ClassNotFoundException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InstantiationException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }

        return o;
    }
}
