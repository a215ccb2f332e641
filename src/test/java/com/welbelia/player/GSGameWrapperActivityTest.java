/*
 * Robolectric tests that drive GSGameWrapperActivity through creation, sign-in, pause and resume
 * against the Play Games classes under stubs, whose static fields hold the service's state.
 * resetServices restores those statics before each test. start builds the activity and drains the
 * main looper so that task listeners run, and answerSignIn answers the sign-in screen the provider
 * started. Assertions read the stub fields, the activities started for a result, and the log lines
 * the renderer and providers write under their tags.
 */
package com.welbelia.player;

import static com.welbelia.player.game.GooglePlayGameServicesProvider.RC_SIGN_IN;
import static com.welbelia.player.game.GooglePlayGameServicesProvider.RC_UNUSED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GSGameWrapperActivityTest
{
    private ActivityController<GSGameWrapperActivity> mController;
    private GSGameWrapperActivity mActivity;
    private GameServiceProvider mProvider;
    /**
     * The stub holds these objects by reference, so tests read progress straight from their
     * fields. JUnit creates a new test instance for each test, so every test starts with fresh
     * objects.
     */
    private Achievement mStandard = new Achievement("standard", Achievement.TYPE_STANDARD, 1);
    private Achievement mIncremental = new Achievement("incremental", Achievement.TYPE_INCREMENTAL, 10);

    @Before
    public void resetServices()
    {
        // Static state outlives a test, so it is reset here. A null account makes silent sign-in
        // fail, and putting the achievements again replaces the previous test's objects.
        GoogleSignIn.sAccount = null;
        GamesClient.sGravityForPopups = 0;
        LeaderboardsClient.sBestScores.clear();
        AchievementsClient.sAchievements.put("standard", mStandard);
        AchievementsClient.sAchievements.put("incremental", mIncremental);
    }

    private void start()
    {
        // setup runs create, start, postCreate, resume and visible, so initialize and onResume
        // have both run before the looper is drained.
        mController = Robolectric.buildActivity(GSGameWrapperActivity.class).setup();
        mActivity = mController.get();
        mProvider = mActivity.getGameServiceProvider();
        // Task listeners are delivered on the main looper, so draining it runs them, including the
        // one that starts the sign-in screen after a failed silent sign-in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Answers the sign-in screen with the named account, or cancelled for null.
    private void answerSignIn(String name)
    {
        Intent signIn = assertStartedForResult("com.google.android.gms.auth.SIGN_IN", RC_SIGN_IN);
        // A null name answers RESULT_CANCELED with no data, which GoogleSignIn turns into a failed
        // task with status CANCELED. Any other name is stored as the signed-in account.
        shadowOf(mActivity).receiveResult(signIn, name == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                name == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn()
    {
        start();
        answerSignIn("player@example.com");
    }

    private Intent assertStartedForResult(String action, int requestCode)
    {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next started activity off the queue. If none was started, started is null and
        // the next line throws.
        IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static List<String> logs(String tag)
    {
        // Only the messages, in the order they were logged under that tag.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void startFailsSilentSignInAndStartsTheSignInScreenOnce()
    {
        start();

        assertSame(mActivity, GSPlayerActivity.Instance);
        assertStartedForResult("com.google.android.gms.auth.SIGN_IN", RC_SIGN_IN);
        // The second failed silent sign-in must not queue another sign-in screen.
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        // initialize() and onResume() each sign in silently
        assertEquals(List.of("PlatformConnected 0", "PlatformConnected 0"), logs("GameRenderer"));
    }

    @Test
    public void signInWithAnAccountConnectsEachProvider()
    {
        signIn();

        // Entries 0 and 1 are the two failed silent sign-ins logged during start.
        assertEquals("PlatformConnected 1", logs("GameRenderer").get(2));
        assertSame(mActivity.getRootViewGroup(), GamesClient.sViewForPopups);
        assertTrue(mProvider.getIsServiceReady());
    }

    @Test
    public void cancelledSignInDisconnects()
    {
        start();
        answerSignIn(null);

        assertEquals("PlatformConnected 0", logs("GameRenderer").get(2));
        // The failure is logged under the provider's tag with status 16, the CANCELED code that
        // GoogleSignIn returns for a cancelled screen.
        assertTrue(logs("GooglePlayProvider").stream().anyMatch(m -> m.startsWith("Sign In Error") && m.endsWith("[16] CANCELED")));
        assertFalse(mProvider.getIsServiceReady());
    }

    @Test
    public void resumeSignsInSilentlyWithoutTheSignInScreen()
    {
        start();
        // Removes the sign-in screen queued during start, so the final check sees only screens
        // started by the resumes.
        shadowOf(mActivity).clearNextStartedActivities();
        // A resume with no account fails silent sign-in again and logs PlatformConnected 0 without
        // a new screen. Once the account is set, the next resume connects silently and logs
        // PlatformConnected 1.
        mController.pause().resume();
        GoogleSignIn.sAccount = new GoogleSignInAccount("player@example.com");
        mController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        assertEquals(List.of("PlatformConnected 0", "PlatformConnected 1"), logs("GameRenderer").subList(2, 4));
    }

    @Test
    public void serviceReadyFollowsTheLoneProvider()
    {
        // The mutable meta-data that onCreate reads, so each change takes effect on the next
        // start.
        Bundle flags = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.welbelia.player").applicationInfo.metaData;
        String[] features = { "UsesGooglePlayGameLeaderboards", "UsesGooglePlayGameAchievements" };

        // Each pass turns one feature off and leaves the other on, checks that readiness follows
        // sign-in for the remaining provider, then turns the feature back on.
        for (String off : features)
        {
            // Cleared because the previous pass's sign-in stored an account, which would let
            // silent sign-in succeed.
            GoogleSignIn.sAccount = null;
            flags.putBoolean(off, false);
            start();
            assertFalse(mProvider.getIsServiceReady());
            answerSignIn("player@example.com");
            assertTrue(mProvider.getIsServiceReady());
            flags.putBoolean(off, true);
        }

        // Neither feature: initialize() has no sign-in client to sign in with
        for (String off : features) flags.putBoolean(off, false);
        start();
        // Built directly because, with both flags off, the activity creates no provider and
        // mProvider is null.
        GooglePlayGameServicesProvider none = new GooglePlayGameServicesProvider();
        none.initialize();
        assertFalse(none.getIsServiceReady());
    }

    @Test
    public void scoreReachesTheServiceOnlyWhileSignedIn()
    {
        start();
        // Sent before sign-in, so it is dropped. Had it arrived, the higher-score rule would keep
        // 5 rather than 3.
        mProvider.submitLeaderboardScore("board", 5);
        answerSignIn("player@example.com");
        mProvider.submitLeaderboardScore("board", 3);

        // The key is the account's email and the leaderboard id, separated by a space.
        assertEquals(Long.valueOf(3), LeaderboardsClient.sBestScores.get("player@example.com board"));
    }

    @Test
    public void leaderboardsScreenStarts()
    {
        signIn();
        mProvider.showLeaderboardsOverlay();

        assertStartedForResult("com.google.android.gms.games.SHOW_LEADERBOARDS", RC_UNUSED);
    }

    @Test
    public void achievementProgressReachesTheService()
    {
        signIn();
        mProvider.updateAchievementProgress("standard", 99);
        assertFalse(mStandard.mUnlocked);
        mProvider.updateAchievementProgress("standard", 100);
        // 55 percent of 10 steps rounds 5.5 up to 6.
        mProvider.updateAchievementProgress("incremental", 55);

        assertTrue(mStandard.mUnlocked);
        assertEquals(6, mIncremental.mCurrentSteps);
    }

    @Test
    public void achievementsScreenStarts()
    {
        signIn();
        mProvider.showAchievementsOverlay();

        assertStartedForResult("com.google.android.gms.games.SHOW_ACHIEVEMENTS", RC_UNUSED);
    }

    @Test
    public void resetAchievementsAndToastsOnlyLog()
    {
        // Debug lines are written only when isLoggable allows them, so both tags are enabled
        // first.
        ShadowLog.setLoggable("GooglePlayAch", Log.DEBUG);
        ShadowLog.setLoggable("GooglePlayProvider", Log.DEBUG);
        signIn();
        mProvider.resetAchievements();
        mProvider.setToastsEnabled(false);

        assertTrue(logs("GooglePlayAch").contains("resetAchievements() called"));
        assertTrue(logs("GooglePlayProvider").contains("setToastsEnabled() called"));
    }

    @Test
    public void popupLocationOnlyWhileConnected()
    {
        start();
        mProvider.setPopUpLocation("BOTTOM_CENTER");
        // Before sign-in there is no connection, so the gravity must stay at the value 0 that
        // resetServices set.
        assertEquals(0, GamesClient.sGravityForPopups);

        answerSignIn("player@example.com");
        mProvider.setPopUpLocation("BOTTOM_CENTER");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, GamesClient.sGravityForPopups);
        mProvider.setPopUpLocation("LEFT");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, GamesClient.sGravityForPopups);

        // A cancelled sign-in result disconnects, after which popup location calls must leave the
        // last gravity unchanged.
        mProvider.onActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        mProvider.setPopUpLocation("BOTTOM_CENTER");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, GamesClient.sGravityForPopups);
    }
}
