// Stand-in for the player SDK's content-protection API (its repository can't be reached here).
package com.theoplayer.android.api.contentprotection

/** Takes the license requests and responses that the player hands on. */
interface ContentProtectionIntegration {
    fun onLicenseRequest(request: Any?, callback: LicenseRequestCallback)

    fun onLicenseResponse(response: Response, callback: LicenseResponseCallback)
}

class LicenseRequestCallback

class LicenseResponseCallback

class Response

enum class KeySystemId { WIDEVINE, PLAYREADY, FAIRPLAY }
