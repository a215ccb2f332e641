/*
 * Receives the events that the game services raise to the game and writes each one to the log as
 * its name followed by its parameters.
 */
package com.welbelia.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the game engine's renderer, which draws and runs the game and is not part of this
 * project: it only logs each event raised to the game.
 */

public class GameRenderer
{
    private static final String TAG = "GameRenderer";

    // Safe from any thread: Log is.
    public void threadSafeRaiseEvent(String eventName, String[] params, int paramCount)
    {
        // Only the first paramCount entries are joined. For example, ("PlatformConnected", {"1",
        // "x"}, 1) logs "PlatformConnected 1".
        Log.i(TAG, eventName + " " + String.join(" ", Arrays.copyOf(params, paramCount)));
    }
}
