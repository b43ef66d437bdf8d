package init

/**
 * Auto-initialization settings read from the host app's resources.
 */
internal data class AutoInitConfig(
    val sdkKey: String,
    val screenAutoCaptureActivities: Boolean,
    val screenAutoCaptureFragments: Boolean,
    val screenAutoCaptureNavigationApi: Boolean
)
