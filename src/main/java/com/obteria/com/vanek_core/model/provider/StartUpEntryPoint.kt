/*
 * Startup entry points, each with a numeric code: Menu is 1 and TV is 2.
 */
package com.obteria.com.vanek_core.model.provider

enum class StartUpEntryPoint(val value: Int){
    Menu(1), TV(2)
}
