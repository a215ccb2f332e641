// Stand-in for a Google Play Games achievement, which is not served: the player's progress is plain fields.
package com.google.android.gms.games.achievement;

public class Achievement
{
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String mId;
    private final int mType;
    private final int mTotalSteps;

    public int mCurrentSteps;
    public boolean mUnlocked;

    public Achievement(String id, int type, int totalSteps)
    {
        mId = id;
        mType = type;
        mTotalSteps = totalSteps;
    }

    public String getAchievementId() { return mId; }

    public int getType() { return mType; }

    public int getTotalSteps() { return mTotalSteps; }
}
