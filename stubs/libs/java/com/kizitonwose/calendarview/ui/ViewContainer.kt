// Stand-in for CalendarView 0.x (ViewContainer): that version is on JitPack only, which is not served.
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(val view: View)
