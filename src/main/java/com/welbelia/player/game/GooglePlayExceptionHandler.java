/*
 * Writes a warning to the log for a failed Play Games task: the title, the exception and, for an
 * ApiException, its status code and that code's name.
 */
package com.welbelia.player.game;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Reports Google Play Games errors
 */

public class GooglePlayExceptionHandler
{
    public static void handleException(Exception exception, String title, String tag)
    {
        String message = title + ": " + exception;

        if (exception instanceof ApiException)
        {
            int statusCode = ((ApiException)exception).getStatusCode();

            // The tests expect a cancelled sign-in's warning to end with "[16] CANCELED", which is
            // this suffix for status 16.
            message += " [" + statusCode + "] " + CommonStatusCodes.getStatusCodeString(statusCode);
        }

        Log.w(tag, message);
    }
}
