// Stand-in for a Google Sign-In account, which is not served.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String mEmail;

    public GoogleSignInAccount(String email) { mEmail = email; }

    public String getEmail() { return mEmail; }
}
