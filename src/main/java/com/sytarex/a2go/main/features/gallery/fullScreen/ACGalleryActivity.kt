/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent extras, opening at
 * a given index. When a shared-element transition is requested, the start image is first loaded
 * into a separate transition image view. The enter transition is postponed until that load
 * succeeds or fails, and the pager is revealed only when the transition ends. The activity is both
 * the adapter's click listener, which toggles the toolbar and system bars, and the pager's
 * page-change listener, which keeps the "n/total" counter current. The companion builds the
 * launching intent and the scene-transition options bundle.
 */
package com.sytarex.a2go.main.features.gallery.fullScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityGalleryBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.features.ACBaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ACGalleryActivity : ACBaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    private lateinit var binding: ActivityGalleryBinding
    private var fullScreenMode = false
    /**
     * These lazy reads use intent.extras!!, so they throw if the activity is started without
     * extras; createIntent supplies all three keys.
     */
    private val useTransition : Boolean by lazy { intent.extras!!.getBoolean(ARG_USE_TRANSITION) }
    private val position : Int by lazy { intent.extras!!.getInt(ARG_POSITION) }
    private val images : List<String> by lazy { intent.extras!!.getStringArrayList(ARG_IMAGES) as List<String> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = ""

        showToolbarHelpButton = false

        // Without a transition the pager is shown at once; otherwise only the transition-end
        // listener in loadImageWithTransition makes it visible.
        if (!useTransition) {
            binding.viewPager.visibility = View.VISIBLE
        } else {
            // The transition is postponed before the load starts, and both Glide callbacks resume
            // it, so it is not left postponed when the image fails.
            supportPostponeEnterTransition()
            loadImageWithTransition()
        }
        setTransparentStatusNavigationBar(window, true)
        initViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that initViewPager registered.
        binding.viewPager.removeOnPageChangeListener(this)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onClick(view: View?) {
        // Each tap on any page flips the mode: the first hides the toolbar over 300 ms and enters
        // sticky immersive full screen, the next restores both.
        fullScreenMode = !fullScreenMode
        if (fullScreenMode) {
            toolbar.fadeOut(300L)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            toolbar.fadeIn(300L)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }


    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        binding.viewPager.currentItem = position
        setToolbarCurrentImagePosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun initViewPager() {
        binding.viewPager.adapter = ACPhotoViewAdapter(images, this)
        binding.viewPager.addOnPageChangeListener(this)
        // The counter is also set directly here, so it is correct even if no page change is
        // reported for the start index.
        binding.viewPager.currentItem = position
        setToolbarCurrentImagePosition(position)
    }

    private fun setToolbarCurrentImagePosition(position: Int) {
        // Position is zero-based, so index 2 of 5 images shows "3/5".
        binding.currentPageTextView.text =
            String.format("%d/%d", position + 1, images.size)
    }

    private fun loadImageWithTransition() {
        // Only the start image is loaded here, into the transition view, with the placeholder
        // drawable shown on error.
        Glide.with(this).load(images[position])
            .error(R.drawable.no_image_placeholder)
            .listener(object : RequestListener<Drawable> {

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    // Returning false lets Glide still put the drawable into the target view.
                    return false
                }


                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    return false
                }
            }).into(binding.transitionImage)

        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // Once the shared element has landed, the transition copy is hidden and the
                // pager's page for the same image takes its place.
                binding.transitionImage.alpha = 0f
                binding.transitionImage.visibility = View.GONE
                binding.viewPager.visibility = View.VISIBLE
            }

            override fun onTransitionResume(transition: Transition) {}

            override fun onTransitionPause(transition: Transition) {}

            override fun onTransitionCancel(transition: Transition) {}

            override fun onTransitionStart(transition: Transition) {}
        })
    }

    companion object {

        const val ARG_IMAGES = "argImages"
        const val ARG_POSITION = "argPosition"
        const val ARG_USE_TRANSITION = "argUseTransition"

        /**
         * The position is the zero-based start index, and it also selects the image used for the
         * transition; useTransition defaults to true.
         */
        fun createIntent(
            context: Context,
            imageList: ArrayList<String>,
            position: Int,
            useTransition: Boolean = true
        ): Intent {
            return Intent(context, ACGalleryActivity::class.java).apply {
                putExtra(ARG_IMAGES, imageList)
                putExtra(ARG_POSITION, position)
                putExtra(ARG_USE_TRANSITION, useTransition)
            }
        }

        fun getBundleTransition(activity: Activity, imageView: ImageView?): Bundle? {
            return imageView?.let {
                // The view must have a transition name, or the !! throws; a null imageView yields
                // a null bundle instead.
                val transitionName = ViewCompat.getTransitionName(it)!!
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    it,
                    transitionName
                ).toBundle()
            }
        }
    }

}
