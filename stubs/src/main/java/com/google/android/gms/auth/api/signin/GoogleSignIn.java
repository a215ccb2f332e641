// Stand-in for Google Sign-In, which is not served: the device's signed-in account is a plain field.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn
{
    // The account signed in on this device before; null when none
    public static GoogleSignInAccount sAccount;

    /**
     * Ignores the activity and the options, unlike Google Sign-In, whose client is built from
     * them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient();
    }

    // The sign-in screen's result names the account as AccountManager.KEY_ACCOUNT_NAME.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null)
        {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        sAccount = new GoogleSignInAccount(name);
        return Tasks.forResult(sAccount);
    }
}
