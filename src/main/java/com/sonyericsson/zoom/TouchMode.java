/*
 * States of TouchHandler's gesture state machine.
 */
package com.sonyericsson.zoom;

enum TouchMode {
    UNDEFINED,
    PAN,
    ZOOM,
    SPECIAL_ZOOM
}
