/*
 * Five directions, with None meaning no direction at all.
 */
package com.obteria.tvfellow.player

enum class Direction {
    Left, Right, Up, Down, None
}
