package gson

import com.google.gson.Gson

/**
 * Wraps a Gson instance
 *
 * @param gson the Gson instance
 */
internal class GsonHolder(val gson: Gson)
