/*
 * Lets a car row be swiped toward the END edge, which passes that row's car to the onSwiped
 * callback. While the row moves, a dark blue strip with a flash icon and two lines of text is
 * drawn behind it. Dragging rows to reorder them is turned off. After a swipe the row is rebound
 * in place, so the list keeps it.
 */
package com.sytarex.a2go.main.features.reservationFlow.carList

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACCar

class ACCarListSwipeController(
    val adapter: ACCarListRecyclerAdapter,
    private val onSwiped: (ACCar) -> Unit
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Int {
        // The drag flags are zero, so rows cannot be dragged. Only swipes toward END are allowed,
        // which is to the right in left-to-right layouts.
        return makeMovementFlags(0, ItemTouchHelper.END)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(
        viewHolder: ViewHolder,
        direction: Int
    ) {
        (viewHolder as ACCarViewHolder).car?.let {
            onSwiped.invoke(it)
        }

        // Reset the item to its original position
        adapter.notifyItemChanged(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val context = itemView.context
        val paint = Paint()

        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.isAntiAlias = true

        val backgroundPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.avant_dark_blue)
        }

        // Background
        val corners = 10f
        val backgroundLeft = itemView.left + corners
        // The strip starts 10 px inside the row's left edge and grows with dX. For example, with
        // left 0 and dX 400, the right edge is max(390, 10) = 390. At dX 0 it is max(-10, 10) =
        // 10, so the strip has no width.
        val backgroundRight = Math.max(dX - backgroundLeft, backgroundLeft)
        val backgroundTop = (itemView.top + corners)
        val backgroundBottom = (itemView.bottom - corners)
        val background = RectF(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom)

        c.drawRect(
            background,
            backgroundPaint
        )

        // Icon
        val textBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_flash)
        val textVerticalCenter = (itemView.top + itemView.bottom) / 2f
        val textHorizontalCenter = backgroundRight - 50
        // The icon box is 100 by 100 px, centred on the row's middle. Its right edge sits 70 px
        // left of the strip's right edge.
        val textRect = RectF(textHorizontalCenter - 120, textVerticalCenter - 50, textHorizontalCenter - 20, textVerticalCenter + 50)
        // The icon fades in once the swipe passes 150 px and reaches full opacity after another
        // third of the row width. For example, width 900 gives 900 / 3 = 300 in integer division,
        // so dX 300 gives (150 / 300) * 255 = 127.
        val image_alpha = Math.min(Math.max(dX - 150, 0f) / (itemView.width / 3) * 255f, 255f).toInt()

        paint.alpha = image_alpha
        c.drawBitmap(
            textBitmap,
            null,
            textRect,
            paint
        )

        // Text
        val alpha = Math.min(Math.max(dX - 300, 0f) / (itemView.width / 3) * 255f, 255f).toInt()
        paint.alpha = alpha

        paint.textSize = 40f
        paint.textAlign = Paint.Align.CENTER

        // Both lines are centred 250 px left of the strip's right edge. One sits 20 px above the
        // row's middle and the other 40 px below it.
        c.drawText(
            context.getString(R.string.car_list_swipe_controller_view_fast),
            backgroundRight - 250,
            textVerticalCenter - 20,
            paint
        )
        c.drawText(
            context.getString(R.string.car_list_swipe_controller_view_unlock),
            backgroundRight - 250,
            textVerticalCenter + 40,
            paint
        )
    }
}
