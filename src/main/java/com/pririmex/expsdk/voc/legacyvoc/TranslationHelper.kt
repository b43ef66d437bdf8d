/*
 * Returns the key's translation for a locale, or defaultValue when none is found, the locale's map
 * is not enabled, or a lookup throws.
 */
package com.pririmex.expsdk.voc.legacyvoc

object TranslationHelper {
    @JvmStatic
    fun getTranslation(
        defaultValue: String?,
        translationsDictionary: Map<String, Map<String, String>>,
        locale: String?,
        key: String?
    ): String? =
        try {
            // A locale's map is used only if its "A" entry is exactly "true"; "TRUE" or a missing
            // entry discards it.
            val translations = translationsDictionary[locale]
                ?.takeIf { it["A"]?.toBooleanStrictOrNull() == true }

            if (translations?.get("A")?.toBoolean() == true) {
                translations[key] ?: defaultValue
            } else defaultValue
        } catch (e: Exception) {
            defaultValue
        }
}
