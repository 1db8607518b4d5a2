// Stand-in for the player SDK's internal player view, which hands its errors to an error state.
package com.theoplayer.android.internal.view

import Jc.t0_2

class e_2 {
    companion object {
        fun a(view: e_2, errorState: t0_2, error: Throwable) {
            errorState.value = error
        }
    }
}
