// Stand-in for Google Play Games, which is not served.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games
{
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account)
    {
        return new GamesClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account)
    {
        return new LeaderboardsClient(account);
    }

    /**
     * Ignores the account, unlike Play Games, whose client is tied to the account.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account)
    {
        return new AchievementsClient();
    }
}
