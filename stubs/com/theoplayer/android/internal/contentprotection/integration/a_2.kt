// Stand-in for the player SDK's internal registry of content-protection integrations.
package com.theoplayer.android.internal.contentprotection.integration

import com.theoplayer.android.api.contentprotection.KeySystemId

object a_2 {
    val registrations = mutableMapOf<Pair<String, KeySystemId>, com.theoplayer.android.internal.contentprotection.a_2>()

    fun a(integrationId: String, keySystem: KeySystemId, factory: com.theoplayer.android.internal.contentprotection.a_2) {
        registrations[integrationId to keySystem] = factory
    }
}
