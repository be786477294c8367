package com.obteria.com.vanek_core.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 *
 * @property id Id of the product.
 * @property type Type of the product, e.g. Trailer.
 * @property resType Resolution information for the product: SD, HD or UHD.
 * @property title Title of the product.
 * @property price Price of the product.
 * @property owned If true, the product is owned by the user.
 * @property audioDescriptions Audio descriptions available for the product.
 * @property hasDolby Indicates whether the product has Dolby 5.1 audio.
 * @property resIndex Rank of the resolution: 1 for SD, 2 for HD, 3 for UHD, 0 otherwise.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class MovieProduct(

    @param:JsonProperty("id") var id: String,
    @param:JsonProperty("type") var type: String,
    @param:JsonProperty("resType") var resType: String?,
    @param:JsonProperty("title") var title: String?,
    @param:JsonProperty("price") var price: String?,
    @param:JsonProperty("owned") var owned: Boolean,
    @param:JsonProperty("audioDescriptions") var audioDescriptions: List<MovieAudioDescription>?,
    @param:JsonProperty("dolby51") var hasDolby: Boolean?
) : Serializable {
    /**
     * Stays 0 when resType is null or is not one of SD, HD or UHD.
     */
    var resIndex = 0

    init {
        // Runs once at construction, so assigning resType later leaves resIndex unchanged.
        when (resType) {
            "HD" -> resIndex = 2
            "SD" -> resIndex = 1
            "UHD" -> resIndex = 3
        }
    }

    /**
     * Trailers show "Trailer HD", others e.g. "HD (4.99)"; a null resType or price is printed as
     * "null".
     */
    val buttonText: String
        get() =
            if (type == "Trailer") {
                "Trailer $resType"
            } else "$resType ($price)"

}
