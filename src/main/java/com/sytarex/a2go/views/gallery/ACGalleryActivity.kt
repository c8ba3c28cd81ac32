/*
 * Shows a full-screen, swipeable gallery of image URLs received through the intent that
 * createIntent builds, opening at the given position. onCreate postpones the shared-element enter
 * transition until Glide has either loaded the start image into transitionImage or failed to. When
 * that transition ends, transitionImage is hidden and the ViewPager, backed by ACPhotoViewAdapter,
 * is shown. The adapter sends taps on each image to this activity's onClick, which toggles
 * full-screen mode. Page changes update the "n/total" counter in the toolbar.
 */
package com.sytarex.a2go.views.gallery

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
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.gallery.adapters.ACPhotoViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.activity_gallery.*
import java.util.ArrayList

class ACGalleryActivity :
    ACBaseActivity(),
    View.OnClickListener,
    ViewPager.OnPageChangeListener {

    /**
     * Read lazily from the launching intent; both extras must be present, or the !! throws on
     * first access.
     */
    private val position: Int by lazy { intent.extras!!.getInt(ARG_POSITION) }
    private val images: List<String> by lazy { intent.extras!!.getStringArrayList(ARG_IMAGES)!! }


    /**
     * True while the toolbar and system bars are hidden; it starts false, so the first tap hides
     * them.
     */
    private var fullScreenMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        supportActionBar?.title = ""
        setShowToolbarHelpButton(false)
        // Holds the enter animation until the start image is ready; both Glide callbacks in
        // loadImageWithTransition resume it.
        supportPostponeEnterTransition()
        setTransparentStatusNavigationBar(this.window, true)
        loadImageWithTransition()
        initViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener added in initViewPager; ?. skips this when viewPager is null.
        viewPager?.removeOnPageChangeListener(this)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View) {
        fullScreenMode = !fullScreenMode
        if (fullScreenMode) {
            toolbar.fadeOut(300)
            // Sticky immersive mode hides the status and navigation bars; an edge swipe only shows
            // them briefly and does not change fullScreenMode.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            toolbar.fadeIn(300)
            // Clearing every flag brings both bars back.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    override fun onPageSelected(position: Int) {
        viewPager.currentItem = position
        // Keeps the 1-based counter in step with swipes.
        setToolbarCurrentImagePosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    private fun initViewPager() {
        viewPager.adapter = ACPhotoViewAdapter(images, this)
        viewPager.addOnPageChangeListener(this)
        viewPager.currentItem = position
        // Set directly because the start page may not produce a page-selected callback.
        setToolbarCurrentImagePosition(position)
    }

    private fun setToolbarCurrentImagePosition(position: Int) {
        // Converts the 0-based index for display; for example, position 0 of 5 images shows "1/5".
        currentPageTextView.text = String.format("%d/%d", position + 1, images.size)
    }

    private fun loadImageWithTransition() {

        // Loads only the tapped image into transitionImage, which plays the shared-element
        // animation; the pager becomes visible only after that animation ends.
        Glide.with(this)
            .load(images[position])
            .error(R.drawable.ic_image_white)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    // Returning false lets Glide still put the error drawable into
                    // transitionImage.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    // Returning false lets Glide set the loaded image on transitionImage as usual.
                    return false
                }
            }).into(transitionImage)

        // When the enter animation finishes, the static transitionImage is swapped for the
        // interactive pager.
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // Transition is finished
                transitionImage.alpha = 0f
                transitionImage.visibility = View.GONE
                viewPager.visibility = View.VISIBLE
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {}
        })
    }

    companion object {
        const val ARG_IMAGES = "argImages"
        const val ARG_POSITION = "argPosition"

        /**
         * imageList is an ArrayList so it can be stored as a string ArrayList extra; position must
         * be a valid index, because images[position] is read without a bounds check.
         */
        fun createIntent(
            context: Context,
            imageList: ArrayList<String>,
            position: Int
        ): Intent {
            val intent = Intent(context, ACGalleryActivity::class.java)
            intent.putExtra(ARG_IMAGES, imageList)
            intent.putExtra(ARG_POSITION, position)
            return intent
        }

        /**
         * Gives scene-transition options for starting this activity, or null (no shared element)
         * when imageView is null; the view must have a transition name, since the !! throws
         * otherwise.
         */
        fun getBundleTransition(activity: Activity, imageView: ImageView?): Bundle? {
            return if (imageView == null) {
                null
            } else ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                imageView,
                ViewCompat.getTransitionName(imageView)!!
            ).toBundle()
        }
    }
}
