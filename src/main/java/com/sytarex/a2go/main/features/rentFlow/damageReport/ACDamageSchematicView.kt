/*
 * Shows a schematic image and lets the user mark damage spots on it with indicator markers.
 * setImage loads the picture with Glide; once it is ready, the image height is fixed to the
 * drawable's aspect ratio and touch input is enabled. Markers are placed through top and left
 * margins, either from a tap or from percent coordinates. indicatorCoordinates turns them back
 * into percents of the image size, so both directions depend on imageViewWidth and imageViewHeight
 * having been set first.
 */
package com.sytarex.a2go.main.features.rentFlow.damageReport

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.scaleToNormal
import com.sytarex.a2go.main.common.extensions.scaleToNothing
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class ACDamageSchematicView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var imageViewWidth: Int = 0
    private var imageViewHeight: Int = 0
    private val indicatorViews = mutableListOf<ACDamageIndicatorView>()
    var enableAddingNewDamages = true
    var allowMultipleIndicators = false

    internal val imageView = ImageView(context)

    /**
     * This is computed again on each read, with one percent pair per marker in the order the
     * markers were added.
     */
    val indicatorCoordinates: List<Pair<Double, Double>>
    get() = calculateAllDamageCoordinates()

    init {
        imageView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(imageView)
    }

    fun setImage(url: String?, onSchematicLoadFinished: (success: Boolean) -> Unit) {
        Glide.with(this)
                .load(url)
                .apply(RequestOptions().placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
                    // On failure the placeholder is shown, touch is never enabled and the callback
                    // gets false.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        imageView.setImageResource(R.drawable.image_placeholder)
                        onSchematicLoadFinished.invoke(false)
                    }
                    override fun onResourceCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        setDamageSchematicDrawable(resource, onSchematicLoadFinished)
                        initTouchListener()
                    }
                })
    }

    /**
     * Inputs are percents of the image size: x 50 and y 25 on a 400 by 200 image give a marker
     * centered at 200, 50.
     */
    fun addIndicator(absoluteX: Float, absoluteY: Float, index: Int? = null) {
        val factor = 100f
        addIndicatorView(absoluteX / factor * imageViewWidth, absoluteY / factor * imageViewHeight, index)
    }

    internal fun setDamageSchematicDrawable(drawable: Drawable, onSchematicLoadFinished: (success: Boolean) -> Unit) {
        // the schematic has the same ratio as the drawing image
        val imageDrawableRatio = drawable.intrinsicHeight.toDouble() / drawable.intrinsicWidth
        // This is posted so the image view has been laid out and its width is known; the callback
        // fires only after the sizes are stored.
        imageView.post {
            imageViewWidth = imageView.width
            // A 1000 by 500 drawable gives a ratio of 0.5, so a 600 px wide layout gets an image
            // height of 300.
            imageViewHeight = (width * imageDrawableRatio).toInt()

            val params = imageView.layoutParams
            params.height = imageViewHeight

            imageView.setImageDrawable(drawable)
            onSchematicLoadFinished.invoke(true)
        }
    }

    internal fun initTouchListener() {
        imageView.setOnTouchListener { _, motionEvent ->
            if (!enableAddingNewDamages) {
                return@setOnTouchListener false
            }

            // Only the finger lift adds a marker, at the touch point inside the image view.
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                addIndicatorView(motionEvent.x, motionEvent.y)
            }

            // Consuming the event keeps the gesture coming until ACTION_UP arrives.
            return@setOnTouchListener true
        }
    }

    private fun addIndicatorView(xPosition: Float, yPosition: Float, index: Int? = null) {
        if (!allowMultipleIndicators) {
            removeAllIndicatorViews()
        }
        val circleView = ACDamageIndicatorView(context)
        index?.let { circleView.number = it }
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Subtracting half the marker size centers the marker on the point instead of putting its
        // top-left corner there.
        params.setMargins(xPosition.toInt() - circleView.constantDimension / 2, yPosition.toInt() - circleView.constantDimension / 2, 0, 0)
        circleView.layoutParams = params

        addView(circleView)

        // start from 0 scale, then animate to scale 1
        circleView.scaleToNothing(0f, 0)
        circleView.scaleToNormal(1f, 250)
        indicatorViews.add(circleView)
    }

    /**
     * Each view is removed from the layout in the callback of its scaleToNothing animation, but
     * the list is cleared at once, so the coordinates no longer include it.
     */
    private fun removeAllIndicatorViews() {
        indicatorViews.forEach { view ->
            view.scaleToNothing(0f, 250) {
                removeView(view)
            }
        }
        indicatorViews.clear()
    }

    private fun calculateAllDamageCoordinates(): List<Pair<Double, Double>> {
        // note: views have x and y coordinates of top left corner
        val result = mutableListOf<Pair<Double, Double>>()
        indicatorViews.forEach { view ->
            val xAbsolute = view.x + view.width / 2
            val yAbsolute = view.y + view.height / 2
            val factor = 100f
            // This is the inverse of addIndicator: a marker centered at 200, 50 on a 400 by 200
            // image yields 50, 25.
            val xRelative = xAbsolute / imageViewWidth * factor
            val yRelative = yAbsolute / imageViewHeight * factor

            result.add(Pair(xRelative.toDouble(), yRelative.toDouble()))
        }
        return result
    }
}
