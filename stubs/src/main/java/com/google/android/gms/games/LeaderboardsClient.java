// Stand-in for Google Play Games' leaderboards, which are not served.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
    // Best score by "account leaderboard", as the service keeps them
    public static final Map<String, Long> sBestScores = new HashMap<>();

    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(GoogleSignInAccount account) { mAccount = account; }

    public void submitScore(String leaderboardId, long score)
    {
        // Always keeps the higher score, while Play Games leaderboards may rank lower scores as
        // better.
        sBestScores.merge(mAccount.getEmail() + " " + leaderboardId, score, Math::max);
    }

    // The leaderboards screen
    public Task<Intent> getAllLeaderboardsIntent()
    {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }
}
