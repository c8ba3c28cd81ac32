/*
 * Activity that inflates its layout through view binding and sets it as the content view. It then
 * passes its window to setTransparentStatusNavigationBar.
 */
package com.sytarex.a2go.main.features.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sytarex.a2go.databinding.ActivityOnboardingBinding
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar

class ACOnboardingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTransparentStatusNavigationBar(window)
    }


}
