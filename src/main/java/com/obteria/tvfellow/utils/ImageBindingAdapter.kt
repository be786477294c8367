/*
 * Data-binding adapters that let layout XML push image URLs, drawables, background resources,
 * program times, series numbers, device kinds and label keys onto views. Image paths arrive
 * relative and are prefixed with a base URL from PrefManager before Glide loads them. The switcher
 * variants load into their own target and make the view visible themselves. Each method is a
 * @JvmStatic extension on this singleton, so generated binding code can call it statically, and
 * most leave the view untouched when the bound value is null.
 */
package com.obteria.tvfellow.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.R

object ImageBindingAdapter {
    /**
     * Loads a channel logo and swaps it with the sibling TextView program_overview_text_channel in
     * the same parent: the logo is shown once an image is ready, and the text is shown instead on
     * failure.
     */
    @BindingAdapter(value = ["app:logoUrl", "app:logoSizeWidth", "app:logoSizeHeight"], requireAll = false)
    @JvmStatic
    fun ImageView.setLogoUrl(url: String?, width: Int=0, height: Int=0) {
        url?.let {
            // An empty URL hides the logo and shows the channel text before the request below is
            // started.
            if(it.isEmpty()) {
                this.visibility = View.INVISIBLE
                (this.parent as? ViewGroup)?.findViewById<TextView>(R.id.program_overview_text_channel)?.visibility = View.VISIBLE
            }

            GlideApp.with(this)
                .load(it)
                .fitCenter()
                .centerInside()
                .override(250,250)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        this@setLogoUrl.visibility = View.INVISIBLE
                        (this@setLogoUrl.parent as? ViewGroup)?.findViewById<TextView>(R.id.program_overview_text_channel)?.visibility = View.VISIBLE

                        // Returning false lets Glide go on with its normal failure handling on the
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
                        // Every successful load, cached or not, brings the logo back and hides the
                        // text, undoing an earlier failure on the same view.
                        this@setLogoUrl.visibility = View.VISIBLE
                        (this@setLogoUrl.parent as? ViewGroup)?.findViewById<TextView>(R.id.program_overview_text_channel)?.visibility = View.INVISIBLE

                        return false
                    }
                })
                .into(this)
        }

    }

    /**
     * Loads the part before the first "|" into an ImageSwitcher. The pending Glide target is kept
     * in the view's tag, so the next binding clears it first and an older request cannot land
     * after a newer one.
     */
    @BindingAdapter(value = ["app:epgUrl", "app:imageAnimation"], requireAll = false)
    @JvmStatic
    fun ImageSwitcher.setEpgUrl(url: String?, withAnimation: Boolean = false) {
        (tag as? Target<*>)?.let { GlideApp.with(this).clear(it) }
        if (url == null) return
        // append url
        val finalEpgUrl = PrefManager.getInstance(context).getEpgImageUrl() + url?.substringBefore("|", "")
        val finalLogoUrl = PrefManager.getInstance(context).getLogoImageUrl() + url?.substringAfter("|", "")

        // The memory cache is skipped; the switcher keeps its old image until the resource
        // arrives, and a failed load changes nothing.
        tag = GlideApp.with(this)
            .load(finalEpgUrl)
            .skipMemoryCache(true)
            .into(object: SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // ImageSwitcher.setImageDrawable puts the drawable on the next child and shows
                    // it, so any in/out animations set on the switcher run.
                    this@setEpgUrl.setImageDrawable(resource)
                    this@setEpgUrl.visibility = View.VISIBLE

                }

            })
    }

    /**
     * Loads a path relative to the local image base URL straight into this ImageView; a null path
     * leaves the view unchanged.
     */
    @BindingAdapter("app:setImageUrl")
    @JvmStatic
    fun ImageView.setImage(url: String?) {
        url?.let  {
            // append url
            val finalEpgUrl = PrefManager.getInstance(context).getLocalImageUrl() + url

            GlideApp.with(this)
                .load(finalEpgUrl)
                .fitCenter()
                .into(this)
        }
    }

    /**
     * Same switcher loading as setEpgUrl, but the whole value is appended to the video image base
     * URL without splitting on "|".
     */
    @BindingAdapter("app:movieUrl")
    @JvmStatic
    fun ImageSwitcher.setMovieUrl(url: String?) {
        if (url == null) return
        // append url
        val finalEpgUrl = PrefManager.getInstance(context).getVodImageUrl() + url

        GlideApp.with(this)
            .load(finalEpgUrl)
            .skipMemoryCache(true)
            .into(object: SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    this@setMovieUrl.setImageDrawable(resource)
                    this@setMovieUrl.visibility = View.VISIBLE

                }

            })
    }

    @BindingAdapter("app:srcDrawable")
    @JvmStatic
    fun ImageButton.setDrawable(drawable: Drawable) {
        this@setDrawable.setImageDrawable(drawable)
    }

    /**
     * A resource id of 0 clears the background instead of being passed to setBackgroundResource.
     */
    @BindingAdapter("app:background")
    @JvmStatic
    fun View.setBackground(resource: Int) {
        if(resource == 0)
            this.background = null
        else
            this.setBackgroundResource(resource)
    }

    /**
     * Writes the program start: withDate picks getStartDateFormatted, with the weekday if
     * withWeekday is set, otherwise startTimeFormatted; both flags default to false when unbound,
     * and a null entry keeps the current text.
     */
    @BindingAdapter(value = ["app:formattedDateText", "app:withDate", "app:withWeekday"], requireAll = false)
    @JvmStatic
    fun TextView.setFormattedDate(data: ProgramEntry.Epg?, withDate: Boolean = false, withWeekday: Boolean = false) {
        data?.let {
            this.text = when (withDate) {
                true -> data.getStartDateFormatted(this, withWeekDay = withWeekday)
                false -> data.startTimeFormatted
            }
        }
    }

    @BindingAdapter("app:formattedSeriesText")
    @JvmStatic
    fun TextView.setFormattedSeriesText(data: ProgramEntry.Epg?) {
        // No series hides the view with GONE, so it takes no layout space.
        if(data?.series == null)
            this.visibility = View.GONE
        else {
            this.visibility = View.VISIBLE
            val season = context?.getLabel(Label.txt_season)
            val episode = context?.getLabel(Label.txt_episode)
            var seasonstr = ""
            data?.series?.let {
                // The season part appears only for a positive relay; with labels "Season" and
                // "Episode", relay 2 and number 5 give "Season 2, Episode 5", while relay 0 gives
                // "Episode 5".
                if(it.relay > 0)
                    seasonstr = "$season ${it.relay}, "
            }

            this.text = seasonstr + "$episode ${data?.series?.number}"
        }
    }

    /**
     * Picks a device label: the current-device flag wins over the type, and a null device or an
     * unmatched type falls to the else branch.
     */
    @BindingAdapter("app:deviceTypeText")
    @JvmStatic
    fun TextView.setDeviceTypeText(device: RemoteDevice?) {
        if(device?.currentDevice == true)
            this.text = context.getLabel(Label.txt_remote_device_phone)
        else
            when(device?.type) {
                RemoteDevice.DeviceType.Unknown.type -> this.text = "Unbekannt"
                RemoteDevice.DeviceType.Mobile.type -> this.text = "Smartphone"
                RemoteDevice.DeviceType.STB.type -> this.text = context.getLabel(Label.txt_remote_device_settopbox)
                RemoteDevice.DeviceType.DMC.type -> this.text = "Desktop Media Client"
                RemoteDevice.DeviceType.WebClient.type -> this.text = "Webclient"
                RemoteDevice.DeviceType.SmartClient.type -> this.text = "Smart TV"
                RemoteDevice.DeviceType.AppleTv.type -> this.text = "Apple TV"
                RemoteDevice.DeviceType.FireTv.type -> this.text = "Fire TV"
                RemoteDevice.DeviceType.Chromecast.type -> this.text = context.getLabel(Label.txt_remote_device_chromecast)
                else -> this.text = "Unbekannt"
            }
    }

    /**
     * Resolves the key through getLabel; a null key keeps the current text.
     */
    @BindingAdapter("app:getLabelForKey")
    @JvmStatic
    fun TextView.getLabelForKey(key: String?) {
        key?.let {
            this.text = this.context.getLabel(key)
        }
    }
}
