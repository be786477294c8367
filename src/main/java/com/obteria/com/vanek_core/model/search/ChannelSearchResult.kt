/*
 * Models one channel hit in the search results, read by Jackson with unknown keys ignored and
 * every field optional. It takes part in IContentType ordering through sorter.
 */
package com.obteria.com.vanek_core.model.search

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.channel.ChannelData
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ChannelSearchResult(
        @JsonProperty("channel")
        var channel: ChannelData? = null,
        @JsonProperty("epgName")
        val epgName: String? = null,
        @JsonProperty("pipedEpgInfo")
        val pipedEpgInfo: String? = null,
        @JsonProperty("order")
        val order: Int? = null
) : Serializable, IContentType {
        /**
         * A missing order sorts as 0, so an entry with order null gets the same sorter as an entry
         * with order 0.
         */
        override val sorter: Int
                get() = order ?: 0
}
