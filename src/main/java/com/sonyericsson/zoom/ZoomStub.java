/*
 * Empty package-private class with no fields or methods.
 */
package com.sonyericsson.zoom;

final class ZoomStub {
}
