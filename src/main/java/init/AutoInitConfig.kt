package init

/**
 * Auto-initialization settings read from the host app's resources.
 */
internal data class AutoInitConfig(
    @JvmField val sdkKey: String,
    @JvmField val screenAutoCaptureActivities: Boolean,
    @JvmField val screenAutoCaptureFragments: Boolean,
    @JvmField val screenAutoCaptureNavigationApi: Boolean
)
