package com.sytarex.a2go

import com.sytarex.a2go.main.features.onboarding.ACOnboardingActivity
import com.sytarex.a2go.main.features.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : JobTestBase() {

    @Test
    fun firstStartLoadsSettingsAndOpensOnboarding() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val onboarding = next<ACOnboardingActivity>(splash)
        println(texts(onboarding))
        assertTrue(texts(onboarding).isNotEmpty())
    }
}
