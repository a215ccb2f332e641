/*
 * Base activity for the player. On creation it publishes itself as the static Instance, creates
 * the renderer, and reads the two Google Play Games feature flags from the application's manifest
 * meta-data. A subclass reads the flags through the accessors to decide whether to build a
 * GameServiceProvider into the protected field, which otherwise stays null. Other code reaches the
 * running activity, its renderer and its provider through Instance.
 */
package com.welbelia.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Player activity: runs the game's renderer and holds the game's feature flags and game services
 */

public class GSPlayerActivity extends Activity
{
    private static final String TAG = "GSPlayerActivity";

    // The running player activity
    public static GSPlayerActivity Instance;

    private GameRenderer mRenderer;

    // The game's feature flags, <meta-data> on the application in the manifest
    private boolean mUsesGooglePlayGameLeaderboards;
    private boolean mUsesGooglePlayGameAchievements;

    // Null when the game uses no game service
    protected GameServiceProvider mGameServiceProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before anything else in onCreate. Subclasses call this method first and rely on
        // the flags being read by the time it returns.
        super.onCreate(savedInstanceState);

        Instance = this;
        mRenderer = new GameRenderer();

        try
        {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;

            // Bundle.getBoolean gives false for a missing key, so a flag that is absent from the
            // manifest turns that feature off.
            mUsesGooglePlayGameLeaderboards = metaData.getBoolean("UsesGooglePlayGameLeaderboards");
            mUsesGooglePlayGameAchievements = metaData.getBoolean("UsesGooglePlayGameAchievements");
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
    }

    public boolean UsesGooglePlayGameLeaderboards() { return mUsesGooglePlayGameLeaderboards; }

    public boolean UsesGooglePlayGameAchievements() { return mUsesGooglePlayGameAchievements; }

    public GameRenderer getRenderer() { return mRenderer; }

    public GameServiceProvider getGameServiceProvider() { return mGameServiceProvider; }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // Logs every screen started for a result, such as the sign-in and overlay screens the
        // providers start through Instance.
        Log.i(TAG, "startActivityForResult(" + intent.getAction() + ", " + requestCode + ")");

        super.startActivityForResult(intent, requestCode);
    }
}
