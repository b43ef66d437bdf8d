/*
 * Wraps one activity, holding it by a strong reference.
 */
package app.display

import android.app.Activity

internal class CurrentActivityProvider(val localActivity: Activity)
