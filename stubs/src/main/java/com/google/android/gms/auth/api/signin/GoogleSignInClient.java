// Stand-in for Google Sign-In's client, which is not served.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
    /**
     * Completes at once from GoogleSignIn.sAccount, unlike the real client, whose task may
     * complete later.
     */
    public Task<GoogleSignInAccount> silentSignIn()
    {
        if (GoogleSignIn.sAccount == null)
        {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(GoogleSignIn.sAccount);
    }

    // The sign-in screen
    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }
}
