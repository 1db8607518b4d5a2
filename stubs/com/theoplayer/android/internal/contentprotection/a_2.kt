// Stand-in for the player SDK's internal content-protection integration factory.
package com.theoplayer.android.internal.contentprotection

class a_2
