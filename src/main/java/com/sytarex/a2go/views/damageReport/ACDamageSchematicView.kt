/*
 * Shows a damage schematic image and lets the user place red markers on it. setImage loads the
 * picture with Glide. Once the picture arrives, the image view's height is set from its aspect
 * ratio, the caller is told whether loading worked, and tap handling is switched on. Markers are
 * added by tapping or through addIndicator with percentage coordinates. indicatorCoordinates reads
 * them back as percentages of this view's size. allowMultipleIndicators decides whether a new
 * marker replaces the old ones, and enableAddingNewDamages gates taps only.
 */
package com.sytarex.a2go.views.damageReport

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.scaleToNormal
import com.sytarex.a2go.extensions.scaleToNothing
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class ACDamageSchematicView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
        RelativeLayout(context, attrs) {

    internal val imageView: ImageView = ImageView(context)

    private val indicatorViews = mutableListOf<ACDamageIndicatorView>()
    private var imageViewWidth = 0
    private var imageViewHeight = 0

    var allowMultipleIndicators = false
    var enableAddingNewDamages = true

    /**
     * Recomputed from the current indicator views on every read.
     */
    val indicatorCoordinates: List<Pair<Double, Double>>
        get() = calculateAllDamageCoordinates()

    init {
        imageView.apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        addView(imageView)
    }

    fun setImage(url: String?, onSchematicLoadFinished: (isSuccess: Boolean) -> Unit) {
        val target = object : CustomViewTarget<ImageView, Drawable>(imageView) {
            override fun onResourceCleared(placeholder: Drawable?) {
                imageView.setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                setDamageSchematicDrawable(resource, onSchematicLoadFinished)
                initTouchListener()
            }

            // On failure the touch listener is never installed, so taps add no markers.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                imageView.setImageResource(R.drawable.image_placeholder)
                onSchematicLoadFinished(false)
            }
        }

        Glide.with(App.appContext)
                .load(url)
                .apply(RequestOptions().placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(target)
    }

    fun addIndicator(absoluteX : Float, absoluteY : Float, index: Int? = null) {
        // Inputs are percentages: with a 1000 px wide image, absoluteX 25 gives x = 250 px. Both
        // sizes stay 0 until the schematic has loaded, so call this only after the load callback.
        val x = absoluteX / 100.0f * imageViewWidth
        val y = absoluteY / 100.0f * imageViewHeight
        addIndicatorView(x, y, index)
    }

    private fun setDamageSchematicDrawable(drawable: Drawable, onSchematicLoadFinished: (isSuccess: Boolean) -> Unit) {
        val ratio = drawable.intrinsicHeight.toDouble() / drawable.intrinsicWidth.toDouble()
        // Posted so the image view has been laid out and its width is known. The height uses this
        // layout's width, so a 400 x 200 picture in a 1000 px wide view gets 500 px.
        imageView.post {
            imageViewWidth = imageView.width
            imageViewHeight = (ratio * width).toInt()
            imageView.layoutParams.height = imageViewHeight
            imageView.setImageDrawable(drawable)
            onSchematicLoadFinished.invoke(true)
        }
    }

    internal fun initTouchListener() {
        imageView.setOnTouchListener { _, event ->
            if (!enableAddingNewDamages) {
                return@setOnTouchListener false
            }

            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    addIndicatorView(event.x, event.y, null)
                    return@setOnTouchListener true
                }

            }
            // Consuming the down and move events is what lets the view receive the final up event.
            true
        }
    }

    /**
     * Adds a damage indicator to the indicator layout and list
     */
    private fun addIndicatorView(xPosition: Float, yPosition: Float, number: Int? = null) {
        // In single-marker mode, every existing marker is removed before the new one is added.
        if (!allowMultipleIndicators) {
            removeAllIndicatorViews()
        }

        val indicator = ACDamageIndicatorView(context)
        // The marker draws no text unless a number is passed.
        if (number != null) indicator.number = number

        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The margins put the marker's centre on the point: a tap at (200, 100) with a 60 px
        // marker gives margins of 170 and 70.
        layoutParams.setMargins(
                xPosition.toInt() - indicator.constantDimension / 2,
                yPosition.toInt() - indicator.constantDimension / 2,
                0,
                0)

        indicator.layoutParams = layoutParams
        this.addView(indicator)

        indicator.scaleToNothing(0f, 0L)
        indicator.scaleToNormal(1f, 250L)
        indicatorViews.add(indicator)
    }

    /**
     * Removes all indicators from the schematic
     */
    private fun removeAllIndicatorViews() {
        // Views leave the layout only when the lambda passed to scaleToNothing runs. The list,
        // however, is cleared at once, so coordinates stop counting these markers immediately.
        indicatorViews.forEach { indicator ->
            indicator.scaleToNothing(0f, 250L) { removeView(indicator) }
        }
        indicatorViews.clear()
    }

    /**
     * Calculates the coordinates of all damages in the schematic export.
     * All coordinates are relative according to schematic width and height.
     * Top Left Corner is 0% and Bottom Right Corner is 100%
     */
    private fun calculateAllDamageCoordinates(): List<Pair<Double, Double>> {
        val coordinates = mutableListOf<Pair<Double, Double>>()
        indicatorViews.forEach { indicatorView ->
            val refX = indicatorView.x + (indicatorView.width / 2)
            val refY = indicatorView.y + (indicatorView.height / 2)
            val percentX = (refX / width) * 100.0f
            val percentY = (refY / height) * 100.0f
            coordinates.add(Pair(percentX.toDouble(), percentY.toDouble()))
        }
        return coordinates
    }
}
