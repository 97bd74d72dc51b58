package app.util

import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity

/** Removes the top screen of [activity]; false when only the dashboard is left. */
fun popFragment(activity: DashboardActivity): Boolean = activity.popFragment()
