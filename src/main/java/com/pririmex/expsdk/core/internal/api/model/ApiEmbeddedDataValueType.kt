/*
 * Enumerates four value kinds for embedded data: double, string, boolean and datetime.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
enum class ApiEmbeddedDataValueType {
    DOUBLE,
    STRING,
    BOOLEAN,
    DATETIME
}
