// Stand-in for Play services' sign-in results (served only on Google's repository).
package com.google.android.gms.auth.api.identity

/**
 * Empty in this stub, unlike Play services, whose result carries a PendingIntent.
 */
class BeginSignInResult

class SavePasswordResult
