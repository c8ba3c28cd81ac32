package com.sytarex.a2go.views.customViews.showCase.listener

/**
 * Listens for the end of the enter and exit animations.
 */
interface AnimationListener {
    /**
     * Called once the enter animation has finished running.
     */
    fun onEnterAnimationEnd()

    fun onExitAnimationEnd()
}
