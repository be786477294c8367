package com.obteria.tvfellow.player

import androidx.appcompat.app.AppCompatActivity

// PiP path: resets dragging and triggers the back press of the player activity
class PlayerViewMobilePipModeSwitch(
    private val resetDragging: () -> Unit,
    private val parentActivity: AppCompatActivity
) : (Long) -> Unit {
    override fun invoke(l: Long) {
        resetDragging()
        // Only this activity type gets the back press; any other activity just has its dragging
        // reset.
        if (parentActivity is PlayerActivityKotlinPiPTest) {
            parentActivity.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
