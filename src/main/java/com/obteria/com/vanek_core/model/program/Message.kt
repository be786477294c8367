package com.obteria.com.vanek_core.model.program

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.util.Date

/**
 * Unknown JSON fields are ignored on reading, and null fields are still written since inclusion is
 * ALWAYS. Every field is nullable, so any may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class Message(
    //Initiation data
    var id: Int? = null,
    var showText: Boolean? = null,
    var confirmed: Boolean? = null,
    var backgroundColor: String? = null,
    //visible from date
    var visibleFrom: Date? = null,
    //message action to be done
    var action: MessageAction? = null,

    //Information data of showed message
    //message title
    var title: String? = null,
    //message text
    var text: String? = null,

    var previewText: String? = null,

    var backgroundImage: String? = null,

    var titleAlign: String? = null,

    var textAlign: String? = null ,

    //for action
    var actionLabel: String? = null)
