/*
 * Hosts the courier flow. It inflates its layout, hands the launching intent to the view model,
 * and plays a left-to-right transition when finishing. Callers build the launch intent with
 * getIntent, which stores the search data under "extra_data".
 */
package com.sytarex.a2go.courier.features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityCourierFlowBinding
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.addressPicker.ACCourierSearchData

class ACCourierFlowActivity : ACBaseActivity() {

    private lateinit var binding: ActivityCourierFlowBinding
    /**
     * Scoped to this activity, so fragments using activityViewModels for the same class get this
     * same instance.
     */
    private val viewModel: ACCourierFlowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCourierFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs on every onCreate, including recreation after a configuration change.
        viewModel.passArguments(intent)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this transition replaces the default exit animation.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    companion object {
        /**
         * The "extra_data" key must match whatever passArguments reads from the intent.
         */
        fun getIntent(context: Context, searchData: ACCourierSearchData): Intent =
            Intent(context, ACCourierFlowActivity::class.java)
                .putExtra("extra_data", searchData)
    }

}
