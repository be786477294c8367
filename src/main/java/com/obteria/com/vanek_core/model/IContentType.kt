/*
 * Declares one integer sorter value that implementers must expose.
 */
package com.obteria.com.vanek_core.model

interface IContentType {
    val sorter: Int
}
