/*
 * A native app action held as its id; data equality compares ids.
 */
package app.action

data class NativeAppAction(val actionId: String)
