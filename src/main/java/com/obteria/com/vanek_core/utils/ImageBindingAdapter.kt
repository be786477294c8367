/*
 * Binding adapters for data-bound layouts. setLogoUrl loads a logo through Glide and switches
 * between the logo image and a sibling channel-name TextView, which it finds through the image's
 * parent. An empty URL or a failed load shows the text instead, and a successful load shows the
 * image. An optional width or height is sent to the server as a query parameter.
 */
package com.obteria.com.vanek_core.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import kotlin.jvm.JvmStatic

object ImageBindingAdapter {

    /**
     * @param url - Image Url
     * @param width - Image width
     * @param height - Image height
     *
     *
     * Load the image using the URL
     */
    @BindingAdapter(value = ["app:logoUrl", "app:logoSizeWidth", "app:logoSizeHeight"], requireAll = false)
    @JvmStatic
    fun setLogoUrl(view: ImageView, url: String?, width: Int = 0, height: Int = 0) {

        // A null URL leaves the image and the text untouched, so they keep whatever an earlier
        // binding set. Because requireAll is false, data binding passes 0 for any size attribute
        // that is not set, so 0 means no size was given.
        if (url == null) return

        // An empty URL means there is no logo. The image is hidden but keeps its space, and the
        // TextView with the channel id under the same parent is shown instead. If the parent is
        // not a ViewGroup or has no such TextView, only the image changes.
        if (url.isEmpty()) {
            view.visibility = View.INVISIBLE
            (view.parent as? ViewGroup)?.findViewById<TextView>(R.id.program_overview_text_channel)?.visibility = View.VISIBLE
            return
        }

        // Only one size is sent, and width wins. With width 120 and height 40, "a/logo" becomes
        // "a/logo?width=120"; with width 0 and height 40, it becomes "a/logo?height=40".
        val realUrl = when {
            width != 0 -> "$url?width=$width"
            height != 0 -> "$url?height=$height"
            else -> url
        }

        Glide.with(view)
            .load(realUrl)
            .fitCenter()
            .centerInside()
            .listener(object : RequestListener<Drawable> {
                // A failed load falls back to the text, the same as the empty-URL case.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    view.visibility = View.INVISIBLE
                    (view.parent as? ViewGroup)?.findViewById<TextView>(R.id.program_overview_text_channel)?.visibility = View.VISIBLE
                    // Returning false lets Glide carry on with its normal failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Success undoes the fallback, which matters when the same view was earlier
                    // bound to an empty or failing URL.
                    view.visibility = View.VISIBLE
                    (view.parent as? ViewGroup)?.findViewById<TextView>(R.id.program_overview_text_channel)?.visibility = View.INVISIBLE
                    // Returning false lets Glide put the drawable into the view itself.
                    return false
                }
            })
            .into(view)
    }

    @BindingAdapter(
        value = ["app:epgUrl", "app:imageAnimation"],
        requireAll = false
    )
    @JvmStatic
    fun setEpgUrl(view: ImageView, url: String?, withAnimation: Boolean = false) {
        // ignore
    }

    @BindingAdapter("app:setImageUrl")
    @JvmStatic
    fun setImage(view: ImageView, url: String?) {
        // ignore
    }

    @BindingAdapter("app:srcDrawable")
    @JvmStatic
    fun setDrawable(imageButton: ImageButton, drawable: Drawable) {
        // ignore
    }

    @BindingAdapter("app:items")
    @JvmStatic
    fun updateItems(list: RecyclerView, movies: List<Movie>) {
        // ignore
    }

    @BindingAdapter("app:movieUrl")
    @JvmStatic
    fun setMovieUrl(view: ImageView, url: String?) {
        // ignore
    }

    @BindingAdapter("app:background")
    @JvmStatic
    fun setBackground(view: View, resource: Int) {
        // ignore
    }

    @BindingAdapter(
        value = ["app:formattedDateText", "app:withDate", "app:withWeekday"],
        requireAll = false
    )
    @JvmStatic
    fun setFormattedDate(view: TextView, data: ProgramEntry.Epg?, withDate: Boolean = false, withWeekday: Boolean = false) {
        // ignore
    }

    @BindingAdapter("app:getLabelForKey")
    @JvmStatic
    fun getLabelForKey(view: TextView, key: String?) {
        // ignore
    }

    @BindingAdapter("app:formattedSeriesText")
    @JvmStatic
    fun setFormattedSeriesText(view: TextView, data: ProgramEntry.Epg?) {
        // ignore
    }

    @BindingAdapter("app:deviceTypeText")
    @JvmStatic
    fun setDeviceTypeText(view: TextView, type: Int) {
        // ignore
    }
}
