/*
 * Lets car list rows be swiped toward the end edge and hands the swiped row's car to a callback.
 * It then asks the adapter to redraw that row, so the row returns to its place instead of being
 * removed. While a row moves, onChildDraw paints a dark blue panel that grows with the swipe
 * distance. An icon and two lines of text sit near the panel's right edge and fade in once the
 * swipe passes set distances.
 */
package com.sytarex.a2go.views.carSharing.carList

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCar

class ACCarListSwipeController(
    val adapter: ACCarListRecyclerAdapter,
    private val onSwiped: (car: ACCar) -> Unit
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags are zero, so rows cannot be reordered and only the end swipe is active.
        return makeMovementFlags(0, ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false refuses any move, which matches the disabled drag flags.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as ACCarViewHolder).car?.let(onSwiped)
        // Rebinding the row brings it back into view, since nothing is removed from carList.
        adapter.notifyItemChanged(viewHolder.adapterPosition)
    }

    // Draws the background, icon and hint text that fade in behind the swiped item.
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        viewHolder.itemView.apply {
            val context = viewHolder.itemView.context
            val paint = Paint().apply {
                color = ContextCompat.getColor(viewHolder.itemView.context, R.color.white)
                isAntiAlias = true
            }
            val paintBackground = Paint().apply {
                color = ContextCompat.getColor(context, R.color.avant_dark_blue)
            }

            // The right edge follows the swipe but never falls below the left edge; with left at 0
            // and dX at 400, the panel spans 10 to 390.
            val background = RectF(
                (left + 10).toFloat(),
                (top + 10).toFloat(),
                Math.max(dX - (left + 10), (left + 10).toFloat()),
                (bottom  - 10).toFloat()
            )

            c.drawRect(background, paintBackground)

            val icon: Bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_flash
            )


            // A 100 pixel square icon sits 70 pixels inside the panel's right edge, centred
            // vertically on the row.
            val iconF = RectF(
                background.right - 170,
                (top + bottom).toFloat() / 2 - 50,
                background.right - 70,
                (top + bottom).toFloat() / 2 + 50
            )


            // Icon opacity starts once dX passes 150 and reaches full after another third of the
            // row width; for a row 900 wide, dX 300 gives 255 * 150 / 300, which truncates to 127.
            paint.alpha = Math.min(
                255f * (Math.max(dX - 150, 0f) / (viewHolder.itemView.width / 3)),
                255f
            ).toInt()


            c.drawBitmap(
                icon,
                null,
                iconF,
                paint
            )

            // The text uses the same ramp but starts at 300, so it appears after the icon.
            paint.alpha = Math.min(
                255f * (Math.max(dX - 300, 0f) / (viewHolder.itemView.width / 3)),
                255f
            ).toInt()
            paint.textSize = 40f
            paint.textAlign = Paint.Align.CENTER

                // Both lines are centred 250 pixels left of the panel's right edge, 20 pixels
                // above and 40 pixels below the row centre.
                c.drawText(
                    context.getString(R.string.car_list_swipe_controller_view_fast),
                    background.right - 250,
                    (top + bottom).toFloat() / 2 - 20,
                    paint
                )

                c.drawText(
                    context.getString(R.string.car_list_swipe_controller_view_unlock),
                    background.right - 250,
                    (top + bottom).toFloat() / 2 + 40,
                    paint
                )

        }
    }
}
