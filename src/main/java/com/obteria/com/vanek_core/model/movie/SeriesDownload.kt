/*
 * Holds a downloaded series with its episodes and total byte size, shows that size as text, and
 * turns the download into a Movie flagged as a download.
 */
package com.obteria.com.vanek_core.model.movie

import com.obteria.com.vanek_core.model.IContentType
import com.obteria.com.vanek_core.model.util.formatAsFileSize

import java.io.Serializable

data class SeriesDownload(
    val name: String,
    val id: Int,
    val seriesId: Int,
    val episodeCount: Int,
    val totalDownloadSizeBytes: Long,
    val landscapePoster: ImageProxy?,
    val poster: ImageProxy?,
    val episodes: List<Episode>
) : IContentType, Serializable{

    /**
     * Mutable sort key required by IContentType. It starts at 0 and, being declared in the body,
     * is left out of equals, hashCode and copy.
     */
    override var sorter: Int = 0

    /**
     * Recomputed on every read from totalDownloadSizeBytes.
     */
    val sizeText: String
        get() = totalDownloadSizeBytes.formatAsFileSize

    fun toMovie() : Movie {
        // Arguments are positional and must follow Movie's constructor order. Only id, name, both
        // posters and seriesId come from this download; the rest are empty, zero or null, and the
        // type is Series.
        val m = Movie(
            id,
            name,
            poster,
            false,
            false,
            null,
            null,
            null,
            emptyList(),
            landscapePoster,
            emptyList(),
            emptyList(),
            null,
            null,
            seriesId,
            0,
            0,
            emptyList(),
            0,
            null,
            null,
            null,
            false,
            0,
            "",
            "",
            VodEventType.Series,
            null,
            null,
            null,
            null
        )
        m.isDownload = true
        return m
    }

}
