// Stand-in for Play services' identity-credential handles (served only on Google's repository).
package com.google.android.gms.identitycredentials

class CreateCredentialHandle

class PendingGetCredentialHandle
