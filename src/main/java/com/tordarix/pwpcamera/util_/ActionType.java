package com.tordarix.pwpcamera.util_;

/**
 * Where the photo handed to CollageActivity (extra "ActionFor") came from.
 */
public enum ActionType {
    FROM_GALLERY,
    FROM_CAMERA
}
