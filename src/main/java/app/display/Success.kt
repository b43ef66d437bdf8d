package app.display

import com.pririmex.expsdk.voc.internal.api.model.ApiActionDefinition

data class Success(val apiActionDefinition: ApiActionDefinition) : ActionResult()
