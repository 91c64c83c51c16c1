package com.minonia.cloud.sdk

/**
 * How a print item is laid out: taller than wide, wider than tall, or as wide as tall.
 */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    SQUARE
}
