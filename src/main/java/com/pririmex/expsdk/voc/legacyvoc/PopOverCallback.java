package com.pririmex.expsdk.voc.legacyvoc;

// Marks the activity that hosts the pop-over
public interface PopOverCallback {
}
