/*
 * Integer codes 0 to 3 for VOD sort orders; from throws NoSuchElementException on any other code.
 */
package com.obteria.com.vanek_core.model.menu

import java.io.Serializable

enum class VodSortParam(val value: Int) : Serializable {
    None(0),
    Releasedate(1),
    ProductionYear(2),
    Alphabetically(3);

    companion object {
        fun from(findValue: Int): VodSortParam = values().first { it.value == findValue}
    }
}
