// Stand-in for the player SDK's internal DRM helper, which hands license traffic to an integration.
package com.theoplayer.android.internal.drm

import com.theoplayer.android.api.contentprotection.ContentProtectionIntegration
import com.theoplayer.android.api.contentprotection.LicenseRequestCallback
import com.theoplayer.android.api.contentprotection.LicenseResponseCallback
import com.theoplayer.android.api.contentprotection.Response
import kotlin.jvm.internal.Ref

object d_2 {
    fun a(integration: ContentProtectionIntegration, request: Ref.ObjectRef<*>, callback: LicenseRequestCallback) =
        integration.onLicenseRequest(request.element, callback)

    fun a(integration: ContentProtectionIntegration, response: Response, callback: LicenseResponseCallback) =
        integration.onLicenseResponse(response, callback)
}
