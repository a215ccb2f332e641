// Stand-in for Google Play Games' loaded achievements, which are not served.
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement>
{
    private List<Achievement> mAchievements;

    public AchievementBuffer(List<Achievement> achievements) { mAchievements = achievements; }

    public Iterator<Achievement> iterator() { return mAchievements.iterator(); }

    public void release() { mAchievements = null; }
}
