// Stand-in for Google Play Games' client, which is not served: where the service's popups show.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient
{
    public static int sGravityForPopups;
    public static View sViewForPopups;

    /**
     * Only records the gravity, unlike Play Games.
     */
    public void setGravityForPopups(int gravity) { sGravityForPopups = gravity; }

    public void setViewForPopups(View view) { sViewForPopups = view; }
}
