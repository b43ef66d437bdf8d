package feedback

/**
 * The colours of the native feedback, kept beside the prompt theme in the legacy component holder.
 */
class ThemeColors
