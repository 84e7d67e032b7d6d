/*
 * Exposes one process-wide mutable list of Activity instances for other code to maintain.
 */
package app.navigation

import android.app.Activity
import java.util.LinkedList

object ActivityStack {

    val activities = LinkedList<Activity>()

}
