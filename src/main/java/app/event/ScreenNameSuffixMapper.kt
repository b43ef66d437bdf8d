package app.event

/**
 * Describes a hierarchy element for the log: its name with its type as suffix.
 */
internal class ScreenNameSuffixMapper : (ScreenHierarchyElement) -> CharSequence {
    override fun invoke(element: ScreenHierarchyElement): CharSequence =
        "${element.screenName} (${element.screenType})"

    companion object {
        val instance = ScreenNameSuffixMapper()
    }
}
