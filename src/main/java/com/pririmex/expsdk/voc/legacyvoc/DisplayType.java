/*
 * Lists three display modes: notification, pop-over and embedded feedback.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public enum DisplayType {
    MobileNotification,
    MobilePopOver,
    MobileEmbeddedFeedback;

    DisplayType() {}
}
