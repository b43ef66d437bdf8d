package display

/** Passed to the display listener by the SDK components. */
internal class RequestFactory
