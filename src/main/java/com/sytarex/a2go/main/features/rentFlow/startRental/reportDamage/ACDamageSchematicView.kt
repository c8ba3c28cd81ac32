/*
 * Shows a damage schematic image and lets the user mark damage spots on it with indicator views.
 * The image is loaded from a URL with Glide, and the view's height is then set from the picture's
 * aspect ratio. After a successful load, taps place indicators. Saved positions come in as
 * percentages through addIndicator and are scaled to pixels. indicatorCoordinates turns the
 * indicators back into percentages. Both conversions use imageViewWidth and imageViewHeight, which
 * are set only once the loaded drawable has been applied.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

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

    /**
     * Indicators currently placed on the schematic, in placement order; this list is the only
     * source for indicatorCoordinates.
     */
    private val indicatorViews = mutableListOf<ACDamageIndicatorView>()

    /**
     * Both stay 0 until the posted block in setDamageSchematicDrawable runs, so indicators placed
     * before then land at the top-left corner.
     */
    private var imageViewWidth: Int = 0
    private var imageViewHeight: Int = 0

    internal val imageView = ImageView(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    var allowMultipleIndicators: Boolean = false
    var enableAddingNewDamages: Boolean = true

    /**
     * Recomputed from the indicator views' current positions on every read.
     */
    val indicatorCoordinates: List<Pair<Double, Double>>
        get() = calculateAllDamageCoordinates()

    init {
        addView(imageView)
    }

    /**
     * onSchematicLoadFinished receives true only after the drawable is applied and sized, and
     * false when the load fails.
     */
    fun setImage(url: String?, onSchematicLoadFinished: (success: Boolean) -> Unit) {
        Glide.with(App.appContext)
                .load(url)
                .apply(
                        RequestOptions()
                        .placeholder(R.drawable.no_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(
                        object : CustomViewTarget<ImageView, Drawable>(imageView) {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                setDamageSchematicDrawable(resource, onSchematicLoadFinished)
                                // The touch listener is installed only after a successful load, so
                                // the placeholder cannot take taps.
                                initTouchListener()
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                imageView.setImageResource(R.drawable.no_image_placeholder)
                                onSchematicLoadFinished(false)
                            }
                        }
                )
    }

    /**
     * absoluteX and absoluteY are percentages of the image size; for example, 25 on a 400 px wide
     * image gives 100 px.
     */
    fun addIndicator(absoluteX: Float, absoluteY: Float, index: Int? = null) {
        addIndicatorView(
                absoluteX.div(100).times(imageViewWidth),
                absoluteY.div(100).times(imageViewHeight),
                index,
        )
    }

    internal fun setDamageSchematicDrawable(damageSchematic: Drawable, onSchematicLoadFinished: (success: Boolean) -> Unit) {

        damageSchematic.let {
            // Height divided by width, for example 200 / 400 = 0.5.
            val aspectRatio = it.intrinsicHeight.toDouble().div(it.intrinsicWidth)
            // Posting defers the work until layout has measured imageView, so its width is no
            // longer 0.
            imageView.post {
                imageViewWidth = imageView.width
                // The unqualified width is this layout's width, not imageView's; a 400 px width
                // with ratio 0.5 gives 200 px.
                imageViewHeight = width.times(aspectRatio).toInt()
                imageView.layoutParams.height = imageViewHeight
                imageView.setImageDrawable(it)
                onSchematicLoadFinished(true)
            }
        }
    }

    internal fun initTouchListener() {
        imageView.setOnTouchListener { _, event ->
            if (!enableAddingNewDamages) return@setOnTouchListener false
            // Only a finger lift places an indicator; returning true for the other actions keeps
            // the gesture coming to this listener.
            if (event.action == MotionEvent.ACTION_UP) {
                val x = event.x
                val y = event.y
                addIndicatorView(x, y)
            }
            true
        }
    }

    private fun addIndicatorView(xPosition: Float, yPosition: Float, index: Int? = null) {
        // In single-indicator mode, each new tap replaces the previous mark.
        if (!allowMultipleIndicators) removeAllIndicatorViews()
        ACDamageIndicatorView(context).let { view ->
            index?.let { view.number = it }
            view.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                // xPosition/yPosition is the center of the view, so we transform it in the top left corner, using its dimensions
                it.setMargins(
                        xPosition.toInt() - (view.constantDimension / 2),
                        yPosition.toInt() - (view.constantDimension / 2),
                        0, 0
                )
            }
            addView(view)
            // The view is shrunk to nothing at once, then grows to full size over 250 ms as an
            // appear animation.
            view.scaleToNothing(0f, 0)
            view.scaleToNormal(1f, 250)
            indicatorViews += view
        }
    }

    private fun removeAllIndicatorViews() {
        indicatorViews.forEach { indicatorView ->
            indicatorView.scaleToNothing(0f, millis = 250) { removeView(indicatorView) }
        }
        // The list is cleared right away while the views are still fading out, so the fading views
        // no longer count toward indicatorCoordinates.
        indicatorViews.clear()
    }

    private fun calculateAllDamageCoordinates() = mutableListOf<Pair<Double, Double>>().apply {
        indicatorViews.forEach { view ->
            val viewCenterX = view.x + (view.width / 2)
            val viewCenterY = view.y + (view.height / 2)

            // For example, a center at 200 in a 400-wide image gives 50.0.
            val relativeX = viewCenterX.div(imageViewWidth).times(100).toDouble()
            val relativeY = viewCenterY.div(imageViewHeight).times(100).toDouble()

            this += relativeX to relativeY
        }
    }

}
