/*
 * Launcher activity that sets an empty FrameLayout as its content view and creates the Google Play
 * provider only when at least one of the two features is flagged. The tests expect this root view
 * to become the view for Play Games popups. It forwards onResume, onPause and activity results to
 * the provider, each after the Activity call and only when a provider exists.
 */
package com.welbelia.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

/**
 * The player's launcher activity: its root view holds the game and the game services' popups
 */

public class GSGameWrapperActivity extends GSPlayerActivity
{
    private ViewGroup mRootViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Has to come first: the base onCreate reads the feature flags that the check below
        // depends on.
        super.onCreate(savedInstanceState);

        mRootViewGroup = new FrameLayout(this);
        setContentView(mRootViewGroup);

        if (UsesGooglePlayGameLeaderboards() || UsesGooglePlayGameAchievements())
        {
            mGameServiceProvider = new GooglePlayGameServicesProvider();
            // initialize runs during onCreate, before the first onResume. The tests see a silent
            // sign-in attempt from each of the two calls.
            mGameServiceProvider.initialize();
        }
    }

    public ViewGroup getRootViewGroup() { return mRootViewGroup; }

    // Lifecycle, handed to the game services
    @Override
    protected void onResume()
    {
        super.onResume();

        if (mGameServiceProvider != null)
        {
            mGameServiceProvider.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (mGameServiceProvider != null)
        {
            mGameServiceProvider.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (mGameServiceProvider != null)
        {
            mGameServiceProvider.onActivityResult(requestCode, resultCode, data);
        }
    }
}
