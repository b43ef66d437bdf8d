/*
 * Successful action outcome that holds an ApiActionDefinition and is visible only inside its
 * module.
 */
package app.display

import com.pririmex.expsdk.voc.internal.api.model.ApiActionDefinition

internal data class Success(val apiActionDefinition: ApiActionDefinition) : ActionResult()
