// Stand-in for CalendarView 0.x (CalendarView): that version is on JitPack only, which is not served; a vertical list of months binding the app's day and header layouts.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

/**
 * Layouts come from the attributes cv_dayViewResource and cv_monthHeaderResource, or from the
 * properties of the same names. Day cells without a fixed height are square.
 */
open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayViewResource: Int = 0
        set(value) {
            field = value
            rebuild()
        }

    var monthHeaderResource: Int = 0
        set(value) {
            field = value
            rebuild()
        }

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            rebuild()
        }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            rebuild()
        }

    private var months: List<CalendarMonth> = emptyList()
    /** Bumped when a layout or binder changes, so month views are made again. */
    private var generation = 0
    private val monthAdapter = MonthAdapter()

    init {
        // Unlike the library, which also reads cv_orientation, cv_scrollMode, cv_inDateStyle,
        // cv_outDateStyle and cv_maxRowCount, this stub reads only the two layout attributes and
        // always lists months vertically with plain continuous scrolling.
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        if (attrs != null) {
            dayViewResource = resourceAttribute(attrs, "cv_dayViewResource")
            monthHeaderResource = resourceAttribute(attrs, "cv_monthHeaderResource")
        }
        adapter = monthAdapter
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        val list = mutableListOf<CalendarMonth>()
        var month = startMonth
        while (!month.isAfter(endMonth)) {
            list.add(CalendarMonth(month, weeksOf(month, firstDayOfWeek)))
            month = month.plusMonths(1)
        }
        months = list
        monthAdapter.notifyDataSetChanged()
    }

    fun scrollToMonth(month: YearMonth) {
        val position = months.indexOfFirst { it.yearMonth == month }
        if (position >= 0) {
            scrollToPosition(position)
        }
    }

    fun notifyCalendarChanged() {
        monthAdapter.notifyDataSetChanged()
    }

    private fun rebuild() {
        generation++
        monthAdapter.notifyDataSetChanged()
    }

    private fun resourceAttribute(attrs: AttributeSet, name: String): Int {
        val id = context.resources.getIdentifier(name, "attr", context.packageName)
        if (id == 0) return 0
        val values = context.obtainStyledAttributes(attrs, intArrayOf(id))
        try {
            return values.getResourceId(0, 0)
        } finally {
            values.recycle()
        }
    }

    /** Whole weeks from the one holding the 1st to the one holding the last day. */
    private fun weeksOf(month: YearMonth, firstDayOfWeek: DayOfWeek): List<List<CalendarDay>> {
        val first = month.atDay(1)
        val last = month.atEndOfMonth()
        var date = first.minusDays(((first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
        val weeks = mutableListOf<List<CalendarDay>>()
        while (!date.isAfter(last)) {
            weeks.add((0L until 7L).map { offset ->
                val day = date.plusDays(offset)
                val owner = when {
                    day.isBefore(first) -> DayOwner.PREVIOUS_MONTH
                    day.isAfter(last) -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                CalendarDay(day, owner)
            })
            date = date.plusDays(7)
        }
        return weeks
    }

    private inner class MonthAdapter : Adapter<MonthViewHolder>() {
        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
            val root = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            return MonthViewHolder(root)
        }

        override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
            holder.bind(months[position])
        }
    }

    private inner class MonthViewHolder(private val root: LinearLayout) : ViewHolder(root) {
        private var builtGeneration = -1
        private var headerContainer: ViewContainer? = null
        private val weekRows = mutableListOf<WeekRow>()
        private val dayContainers = mutableListOf<List<ViewContainer?>>()

        @Suppress("UNCHECKED_CAST")
        fun bind(month: CalendarMonth) {
            if (builtGeneration != generation) build()
            headerContainer?.let { container ->
                (monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?)?.bind(container, month)
            }
            weekRows.forEachIndexed { index, row ->
                val week = month.weekDays.getOrNull(index)
                row.visibility = if (week == null) View.GONE else View.VISIBLE
                if (week != null) {
                    dayContainers[index].forEachIndexed { dayIndex, container ->
                        if (container != null) {
                            (dayBinder as DayBinder<ViewContainer>?)?.bind(container, week[dayIndex])
                        }
                    }
                }
            }
        }

        private fun build() {
            builtGeneration = generation
            root.removeAllViews()
            weekRows.clear()
            dayContainers.clear()
            val inflater = LayoutInflater.from(root.context)
            headerContainer = null
            if (monthHeaderResource != 0) {
                val header = inflater.inflate(monthHeaderResource, root, false)
                root.addView(header)
                headerContainer = monthHeaderBinder?.create(header)
            }
            if (dayViewResource == 0) return
            // Six rows hold the longest month; rows a month does not need are hidden.
            repeat(6) {
                val row = WeekRow(root.context)
                val containers = mutableListOf<ViewContainer?>()
                repeat(7) {
                    val day = inflater.inflate(dayViewResource, row, false)
                    val height = day.layoutParams?.height ?: 0
                    row.addView(day, LinearLayout.LayoutParams(0, if (height > 0) height else 0, 1f))
                    if (height <= 0) row.squareCells.add(day)
                    containers.add(dayBinder?.create(day))
                }
                root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                weekRows.add(row)
                dayContainers.add(containers)
            }
        }
    }

    private class WeekRow(context: Context) : LinearLayout(context) {
        val squareCells = mutableListOf<View>()

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val cellSize = MeasureSpec.getSize(widthMeasureSpec) / 7
            squareCells.forEach { it.layoutParams.height = cellSize }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
