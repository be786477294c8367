/*
 * Lists the rights kinds, each tied to a fixed integer code from 0 to 3.
 */
package com.obteria.com.vanek_core.model.rights

import java.io.Serializable

enum class RightsType(val value: Int) : Serializable {
    Live(0),
    Replay(1),
    InstantRestart(2),
    Npvr(3),
}
