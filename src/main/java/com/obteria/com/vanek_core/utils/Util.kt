/*
 * Gathers stateless helpers in a companion object: network checks, date and duration formatting,
 * pixel conversions, asset and image file storage, logout, and the rights checks that decide
 * whether a programme may be watched live, replayed, restarted, recorded or played back as a
 * recording. Most rights checks share one shape. A getXRights method tests the channel with the
 * programme's own EPG data and returns Right.ALLOWED. It then tests channel.subChannel with
 * entry.fallbackEPG and returns Right.ONLY_SD, and otherwise returns Right.NOT_ALLOWED. The
 * isXAllowed wrappers reduce that result to a Boolean, and the ProgramEntry overloads unwrap
 * entry.epg. Recording rights call into the timeshift rights, and getEmissionRightIcons combines
 * four checks into one label string. The only state is constants plus isTV, which is read once
 * when the companion is initialised.
 */
package com.obteria.com.vanek_core.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.media3.common.C

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Period

import timber.log.Timber

class Util {
    companion object {
        /**
         * DateFormat-style pattern with abbreviated weekday, two-digit day followed by a dot, full
         * month name and four-digit year.
         */
        const val EPG_MATRIX_FORMAT = "EE, dd. MMMM yyyy"
        val logoWidth = 250
        /**
         * Chosen once from the SDK level: 700 on Android 7.0 (API 24) and later, 250 on older
         * releases.
         */
        val epgImageWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            700
        } else {
            250
        }

        /**
         * Fixed streaming identifiers. lowestEncryptionLevel is lowercase, the same form that
         * getEncryptionLevel returns, so the two can be compared directly.
         */
        val streamingProtocol: String = "dash"
        val streamingEncryption = "widevine"
        val streamingEncryptionMode = "cenc"
        val lowestEncryptionLevel = "l3"

        /**
         * Evaluated once when the companion object initialises. If VanekCore.default or its
         * buildFlavor is still null at that moment, the value stays false for the life of the
         * process.
         */
        val isTV: Boolean =
            VanekCore.default?.buildFlavor?.isTV ?: false
        /**
         * Returns null for a null context or when no network is active, so hasWifi and
         * hasMobileNetworkConnection both report false in either case.
         */
        private fun getNetworkInfo(context: Context?): NetworkInfo? {
            val connectivityManager =
                context?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
            return connectivityManager?.activeNetworkInfo
        }

        /**
         * Converts through Joda in the default time zone, so two instants on the same calendar day
         * compare equal whatever their time of day.
         */
        private fun calendarDate(calendar: Calendar) =
            DateTime(calendar.timeInMillis).toLocalDate()


        /**
         * A sample size of 2 decodes at half width and half height, which is a quarter of the
         * pixels.
         */
        fun getBitmapFactoryOptions(): BitmapFactory.Options {
            val opts = BitmapFactory.Options()
            opts.inSampleSize = 2
            return opts
        }

        /**
         * True only when the active network type is Wi-Fi. Any other active type, such as
         * ethernet, counts as not Wi-Fi.
         */
        fun hasWifi(context: Context?): Boolean {
            val networkInfo = getNetworkInfo(context)
            return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
        }

        /**
         * Used by the in-home checks below: a channel with inhomeCheckRequired is refused only
         * while this returns true.
         */
        fun hasMobileNetworkConnection(context: Context?): Boolean {
            val networkInfo = getNetworkInfo(context)
            return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE
        }

        /**
         * Returns null when streaming may proceed, or a Throwable carrying a localized message
         * otherwise. The !! below means callers on non-TV builds must pass a non-null context,
         * because hasWifi(null) is false and so reaches it.
         */
        fun checkMobileStreamingAllowedFromUser(context: Context?): Throwable? {
            val wifi = hasWifi(context)
            var throwable: Throwable? = null
            if (!wifi && !isTV) {
                val prefManager = PrefManager.getInstance(context!!)
                if (!prefManager.isMobileNetworkEnabled()) {
                    throwable =
                        Throwable(context.getLabel(Label.txt_streaming_error_no_wifi))
                }
            }
            return throwable
        }

        /**
         * Produces a relative label (today, tomorrow, yesterday) or the formatted date, then
         * optionally appends " HH:mm". For a programme tomorrow at 20:15 with withTime true, the
         * result is the tomorrow label, a space, then "20:15".
         */
        fun getFormattedDate(
            context: Context,
            millis: Long,
            withTime: Boolean,
            withWeekDay: Boolean = true,
            datePattern: String? = null,
        ): String {
            // An explicit datePattern wins. Otherwise the weekday flag picks between the two
            // built-in patterns.
            val format = datePattern ?: if (withWeekDay) {
                "EEEE, dd.MM.yyyy"
            } else {
                "dd.MM.yyyy"
            }

            val broadCastTime = DateTime.now().withMillis(millis)
            val todayDateTime = DateTime.now()
            // The shifts are applied to the broadcast time. If the broadcast minus one day is
            // today, the broadcast is tomorrow; if the broadcast plus one day is today, it is
            // yesterday.
            val datePrefix = if (broadCastTime.toLocalDate() == todayDateTime.toLocalDate()) {
                context.resources.getLabel(Label.txt_today)
            } else if (broadCastTime.minusDays(1).toLocalDate() == todayDateTime.toLocalDate()) {
                context.resources.getLabel(Label.txt_tomorrow)
            } else if (broadCastTime.plusDays(1).toLocalDate() == todayDateTime.toLocalDate()) {
                context.resources.getLabel(Label.txt_yesterday)
            } else {
                DateFormat.format(format, broadCastTime.millis).toString()
            }

            return if (withTime)
                datePrefix + " " + DateFormat.format("HH:mm", broadCastTime.millis)
            else
                datePrefix
        }

        /**
         * A call with exactly (context, millis, String) resolves to the three-parameter overload
         * below, because Kotlin prefers the candidate that needs no default arguments. Pass
         * replaceWeekday or weekDayPattern explicitly to reach this one.
         */
        fun getFormattedDate(
            context: Context,
            millis: Long,
            pattern: String,
            replaceWeekday: Boolean = true,
            weekDayPattern: String = "EE"
        ): String {
            val broadCastTime = Calendar.getInstance()
            broadCastTime.timeInMillis = millis
            val todayDateTime = Calendar.getInstance()
            var datePrefix = ""
            // With replaceWeekday set, the output is a prefix, then ", ", then the pattern output.
            // Without it, only the pattern output is returned.
            if (replaceWeekday) {
                datePrefix = if (calendarDate(todayDateTime) == calendarDate(broadCastTime)
                ) {
                    context.resources.getLabel(Label.txt_today)
                } else if (calendarDate(todayDateTime).minusDays(1) == calendarDate(broadCastTime)) {
                    context.resources.getLabel(Label.txt_yesterday)
                } else if (calendarDate(todayDateTime).plusDays(1) == calendarDate(broadCastTime)) {
                    context.resources.getLabel(Label.txt_tomorrow)
                } else {
                    // Outside yesterday–tomorrow the prefix is the weekday text from
                    // weekDayPattern, which is an abbreviated weekday with the default "EE".
                    DateFormat.format(weekDayPattern, broadCastTime).toString()
                }

                datePrefix += ", "
            }

            val date = datePrefix + DateFormat.format(pattern, broadCastTime).toString()

            return date
        }

        /**
         * Unlike the overloads above, a relative label replaces the whole result. Nothing is
         * joined and no time is appended; formatString is used only for other days.
         */
        fun getFormattedDate(context: Context, millis: Long, formatString: String): String {
            val broadCastTime = Calendar.getInstance()
            broadCastTime.timeInMillis = millis
            val todayDateTime = Calendar.getInstance()
            // Date prefix logic.
            return if (calendarDate(todayDateTime) == calendarDate(broadCastTime)) {
                context.resources.getLabel(Label.txt_today)
            } else if (calendarDate(todayDateTime).minusDays(1) == calendarDate(broadCastTime)
            ) {
                context.resources.getLabel(Label.txt_yesterday)
            } else if (calendarDate(todayDateTime).plusDays(1) == calendarDate(broadCastTime)
            ) {
                context.resources.getLabel(Label.txt_tomorrow)
            } else {
                DateFormat.format(formatString, broadCastTime).toString()
            }
        }


        /**
         * The today, yesterday and tomorrow labels receive the "HH:mm" time as a format argument.
         * Every other day yields the date and time joined by a comma with no space, ending for
         * example in ",07:05".
         */
        @SuppressLint("StringFormatInvalid")
        fun getWidgetFormattedTime(context: Context, millis: Long): String? {
            val date: String
            val broadCastTime = DateTime.now().withMillis(millis)
            val todayDateTime = DateTime.now()
            val dateTimePlusDay = DateTime.now().plusDays(1)
            val dateTimeMinusDay = DateTime.now().minusDays(1)
            val timeDate = broadCastTime.toLocalDate()
            // The comparison uses LocalDate values in the default zone, so the result depends on
            // the calendar day, not on a 24-hour distance.
            if (timeDate == todayDateTime.toLocalDate()) {
                date = context.resources.getLabel(Label.txt_today_on_v2,
                    DateFormat.format("HH:mm", broadCastTime.toDate())
                        .toString()
                )
            } else if (timeDate == dateTimeMinusDay.toLocalDate()) {
                date = context.resources.getLabel(Label.txt_yesterday_on_v2,
                    DateFormat.format("HH:mm", broadCastTime.toDate())
                        .toString()
                )
            } else if (timeDate == dateTimePlusDay.toLocalDate()) {
                date = context.resources.getLabel(Label.txt_tomorrow_at_v2,
                    DateFormat.format("HH:mm", broadCastTime.toDate())
                        .toString()
                )
            } else {
                val month = DateFormat.format("dd.MM.yyyy", broadCastTime.toDate()).toString()
                val year = DateFormat.format("HH:mm", broadCastTime.toDate()).toString()
                date = "$month,$year"
            }
            return date
        }

        fun getFormattedPlayerTime(millis: Long): String {
            // Period(long) with the standard type fills only the precise time fields, so hours are
            // not folded into days. 3,725,000 ms gives "01:02:05" and 90,000,000 ms gives
            // "25:00:00".
            val period = Period((millis))
            val hours = formatTimeString(period.hours)
            val minutes = formatTimeString(period.minutes)
            val seconds = formatTimeString(period.seconds)
            return "$hours:$minutes:$seconds"
        }

        /**
         * With a start offset, this formats elapsed time rather than a clock time. With
         * recStartMillis 0, it formats the absolute instant as a wall-clock time in the device
         * zone.
         */
        fun getFormattedPlayerTime24h(
            millis: Long,
            recStartMillis: Long = 0L,
            showSeconds: Boolean = true
        ): String {
            val format = if (showSeconds) "HH:mm:ss" else "HH:mm"
            // The elapsed value is rendered as a UTC time of day, so 65,000 ms becomes "00:01:05".
            // It wraps after 24 hours: 25 h shows as "01:00:00". A start of exactly 0 falls
            // through to the absolute branch.
            return if (recStartMillis != 0L) {
                DateTime.now(DateTimeZone.UTC).withMillis(millis - recStartMillis).toString(format)
            } else {
                DateTime.now(DateTimeZone.getDefault()).withMillis(millis).toString(format)
            }
        }

        /**
         * Hours are not wrapped at 24. For example, 90,061,000 ms gives "25:01:01", or "25:01"
         * with showSeconds false.
         */
        fun millisToTimeString(millis: Long, showSeconds: Boolean = true): String {
            val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
            val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(millis) % 60

            if (showSeconds) {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }
            return String.format("%02d:%02d", hours, minutes)
        }


        /**
         * Pads to at least two characters: 7 becomes "07", while 123 stays "123".
         */
        fun formatTimeString(time: Int) =
            time.toString().padStart(2, '0')

        /**
         * The property text is taken in the default locale, so numeric fields pad as above (minute
         * 5 becomes "05"), and text fields such as weekday names come back unchanged.
         */
        fun formatTimeString(property: DateTime.Property) =
            property.getAsText(Locale.getDefault()).padStart(2, '0')


        /**
         * Falls back to /data/data/<package> when the package lookup fails. The context must be
         * non-null because of the !!.
         */
        fun getUserPath(context: Context?): String {
            val pm = context!!.packageManager
            val packageName = context.packageName
            var packageInfo: PackageInfo
            var packagePath = "/data/data/$packageName"
            try {
                packageInfo = pm.getPackageInfo(packageName, 0)
                packagePath = packageInfo.applicationInfo!!.dataDir
            } catch (e1: PackageManager.NameNotFoundException) {
            }
            return packagePath
        }

        /**
         * Result always ends with "/". It first tries <dataDir>/lib/, then switches to
         * applicationInfo.nativeLibraryDir.
         */
        fun getUserNativeLibPath(context: Context): String {
            val packageName = context.packageName
            var path = "/data/data/${packageName}/lib/"
            try {
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                val packagePath = packageInfo.applicationInfo!!.dataDir
                path = "$packagePath/lib/"
            } catch (e1: PackageManager.NameNotFoundException) {
            }
            // listFiles() is null when the path is not a readable directory, so a plain file or an
            // unreadable path also triggers the fallback.
            if (!File(path).exists() || File(path).listFiles() == null) {
                try {
                    val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                    path = packageInfo.applicationInfo!!.nativeLibraryDir + "/"
                } catch (e1: PackageManager.NameNotFoundException) {
                }
            }
            return path
        }


        /**
         * Copies an asset into the app data directory under desName, replacing any existing
         * content because FileOutputStream truncates. IOExceptions are printed and swallowed, so
         * the caller cannot detect a failed copy. The context must be non-null.
         */
        fun copyfile(context: Context?, filename: String, desName: String) {

            try {
                context!!.assets.open(filename).use { `is` ->
                    val outputFile = File(getUserPath(context) + "/" + desName)
                    outputFile.createNewFile()
                    FileOutputStream(outputFile).use { os ->
                        val buffer = ByteArray(4096)
                        var count: Int
                        // Copies in 4,096-byte chunks until read returns -1. Only the count
                        // actually read is written, so the last partial chunk is exact.
                        while (`is`.read(buffer).also { count = it } != -1) {
                            os.write(buffer, 0, count)
                        }
                        os.flush()
                        os.close()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the display metrics with SP scaling, so the user's font scale applies. For example,
         * 14 sp at a scaled density of 2.0 gives 28f. A null context gives 0f.
         */
        fun spToPixel(sp: Int, context: Context?): Float {
            return context?.let { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), it.resources.displayMetrics) } ?: 0f
        }

        fun dpToPixel(dp: Int, activity: Activity?): Int {
            val metrics = DisplayMetrics()
            // getMetrics returns Unit, so the elvis branch runs only when the activity, window
            // manager or display is null. That case yields 0.
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics) ?: run {
                return 0
            }
            return dpToPixel(dp, metrics)
        }

        /**
         * The float result is truncated toward zero: 10 dp at density 1.5 gives 15, and 1 dp at
         * density 1.5 gives 1.
         */
        fun dpToPixel(dp: Int, displayMetrics: DisplayMetrics): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)
                .toInt()
        }

        /**
         * Divides by densityDpi/160 rather than using the float density. For example, 300 px at
         * 480 dpi gives 300 / 3 = 100 dp.
         */
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            val dp = px / (metrics.densityDpi / 160f)
            return dp
        }

        /**
         * Every state set either contains state_focused or does not, so exactly one of the two
         * entries matches, whatever their order.
         */
        fun getStateListDrawable(color: Int, selectedColor: Int): StateListDrawable {
            val drawable = StateListDrawable()
            drawable.addState(intArrayOf(-android.R.attr.state_focused), ColorDrawable(color))
            drawable.addState(intArrayOf(android.R.attr.state_focused), ColorDrawable(selectedColor))
            return drawable
        }

        /**
         * Clears the cache directory, then the stored direct-login credential, then starts
         * destinationClass in a fresh task and finishes this activity.
         */
        fun userLogout(activity: Activity, destinationClass: Class<*>) {
            clearCache(activity)
            val prefManager = PrefManager.getInstance(activity.applicationContext)
            prefManager.setUserCredentialForDirectLogin(null)
            val logoutIntent = Intent(activity, destinationClass)
            // CLEAR_TASK only takes effect together with NEW_TASK. Together they remove every
            // activity of the task, so Back cannot return to logged-in screens.
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(logoutIntent)
            activity.finish()
        }

        /**
         * deleteRecursively also removes the cache directory itself. The result is false for a
         * null context or when any entry could not be deleted.
         */
        fun clearCache(context: Context?): Boolean {
            return context?.cacheDir?.deleteRecursively() ?: false
        }

        /**
         * Deletes depth-first. It returns false at the first child that cannot be deleted, leaving
         * the remaining children in place, and also returns false for a path that does not exist.
         */
        private fun deleteDir(dir: File): Boolean {
            return if (dir.isDirectory) {
                val children = dir.list()
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
                dir.delete()
            } else if (dir.isFile) {
                dir.delete()
            } else {
                false
            }
        }

        /**
         * Null for a null context. Otherwise returns the width in pixels reported by
         * Display.getSize for the default display.
         */
        fun getScreenWidth(context: Context?): Int? {
            return context?.let {
                val wm = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                size.x
            }
        }

        /**
         * The return inside let leaves the function with size.y, which gives the same result as
         * using it as the let value.
         */
        fun getScreenHeight(context: Context?): Int? {
            return context?.let {
                val wm = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                return size.y
            }
        }

        /**
         * Does nothing to the keyboard when no view in the activity has focus.
         */
        fun hideKeyBoard(activity: Activity?) {
            Timber.e("hideKeyBoard")
            // Check if no view has focus:
            val view = activity?.currentFocus
            val inputManager: InputMethodManager? =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            view?.let {
                inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            // Focus is cleared only after the hide request has used the view's window token.
            view?.clearFocus()
        }

        /**
         * The printed number is value + 1, so a zero-based index shows as one-based. A
         * specifiedLeadingZeros other than -1 is used as the total width: 3 with value 4 gives
         * "005".
         */
        fun formatSorterWithLeadingZeros(maxValue: Int, value: Int, specifiedLeadingZeros: Int = -1): String {
            // Formatting with Locale.GERMANY keeps the digits independent of the device locale.
            specifiedLeadingZeros.takeIf { it != -1 }?.let {required ->
                val format = "%0" + required + "d"
                return String.format(java.util.Locale.GERMANY,format, value +1)
            }
            var sorterText = (value +1).toString()
            // The padding count is the digit count of maxValue minus that of value. For maxValue
            // 99 and value 4 that is one zero, giving "05". A negative difference adds nothing.
            val diff = maxValue.toString().length - value.toString().length
            repeat(diff) {
                sorterText = "0$sorterText"
            }
            return sorterText
        }

        /**
         * Counts both ALLOWED and ONLY_SD as permitted. The ProgramEntry overload only unwraps
         * entry.epg.
         */
        fun isProgramRecordingAllowed(
            channel: ChannelData?,
            entry: ProgramEntry?,
            deviceType: DeviceType,
            context: Context
        ): Boolean {
            return isProgramRecordingAllowed(
                channel,
                entry?.epg,
                deviceType,
                context
            )
        }

        fun isProgramRecordingAllowed(
            channel: ChannelData?,
            entry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context
        ): Boolean {
            return getProgramRecordingRights(channel, entry, deviceType, context) != Right.NOT_ALLOWED
        }

        /**
         * Tests the channel for ALLOWED, then the subChannel with fallbackEPG for ONLY_SD. When
         * seriesPVRFallback is true, both channel tests are skipped, so the result can only be
         * ONLY_SD or NOT_ALLOWED.
         */
        fun getProgramRecordingRights(
            channel: ChannelData?,
            entry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context,
            seriesPVRFallback: Boolean = false
        ): Right {
            // A missing channel or EPG entry denies recording outright, before any subChannel is
            // considered.
            if (entry == null || channel == null) return Right.NOT_ALLOWED

            // The first channel path needs pvr, a programme that has not yet ended, and NPVR
            // rights for this device type.
            if (channel.pvr && Date().before(entry.endDate) && entry.isNPVRAllowed(deviceType) && !seriesPVRFallback) return Right.ALLOWED
            // The second channel path covers programmes that may have ended but whose end still
            // lies inside the timeshift range. It requires recordTs and timeshift rights, with
            // both timeshift flags false so the start-date check applies.
            if (channel.pvr && channel.recordTs && channel.isInTimeshiftRange(entry.endDate) && isWatchingTimeShiftAllowed(
                    channel,
                    entry,
                    deviceType,
                    context,
                    false,
                    false
                ) && entry.isNPVRAllowed(deviceType) && !seriesPVRFallback
            ) return Right.ALLOWED

            // The timing still comes from entry.endDate. Only the NPVR and timeshift rights are
            // taken from the subChannel and its fallback EPG.
            channel.subChannel?.let { subChannel ->
                entry.fallbackEPG?.let { subEpg ->
                    if (subChannel.pvr && Date().before(entry.endDate) && subEpg.isNPVRAllowed(
                            deviceType
                        )
                    ) return Right.ONLY_SD
                    // This mirrors the second channel path for the subChannel. When fallbackEPG is
                    // null, this whole block is skipped.
                    if (subChannel.pvr && subChannel.recordTs && subChannel.isInTimeshiftRange(
                            entry.endDate
                        ) && isWatchingTimeShiftAllowed(
                            subChannel,
                            subEpg,
                            deviceType,
                            context,
                            false,
                            false
                        ) && subEpg.isNPVRAllowed(deviceType)
                    ) return Right.ONLY_SD
                }
            }

            return Right.NOT_ALLOWED
        }

        fun isProgramSeriesRecordingAllowed(
            channel: ChannelData?,
            entry: ProgramEntry?,
            deviceType: DeviceType,
            context: Context
        ): Boolean {
            return isProgramSeriesRecordingAllowed(
                channel,
                entry?.epg,
                deviceType,
                context
            )
        }

        fun isProgramSeriesRecordingAllowed(
            channel: ChannelData?,
            entry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context,
        ): Boolean {
            return getProgramSeriesRecordingRights(
                channel,
                entry,
                deviceType,
                context
            ) != Right.NOT_ALLOWED
        }

        /**
         * Series recording requires seriesPvr on the channel or its subChannel. The final decision
         * is then delegated to getProgramRecordingRights.
         */
        fun getProgramSeriesRecordingRights(
            channel: ChannelData?,
            entry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context
        ): Right {
            if (entry == null || channel == null) return Right.NOT_ALLOWED

            // A null subChannel makes the comparison false, so only channel.seriesPvr can pass in
            // that case.
            if (!channel.seriesPvr && channel.subChannel?.seriesPvr != true) {
                return Right.NOT_ALLOWED
            }

            // True when only the subChannel offers series recording. The recording check then
            // skips the channel paths, so the result is at most ONLY_SD.
            val fallBackToTrickPlayByTwitch =
                !channel.seriesPvr && channel.subChannel?.seriesPvr == true

            return getProgramRecordingRights(
                channel,
                entry,
                deviceType,
                context,
                fallBackToTrickPlayByTwitch
            )
        }

        /**
         * Any result other than NOT_ALLOWED counts, so falling back to the subChannel still
         * returns true.
         */
        fun isWatchingLiveAllowed(
            channel: ChannelData?,
            programEntry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context
        ): Boolean {
            return getWatchingLiveRights(channel, programEntry, deviceType, context) != Right.NOT_ALLOWED
        }

        fun isWatchingLiveAllowed(
            channel: ChannelData?,
            programEntry: ProgramEntry?,
            deviceType: DeviceType,
            context: Context
        ): Boolean {
            return isWatchingLiveAllowed(channel, programEntry?.epg, deviceType, context)
        }

        /**
         * Live viewing requires streaming on the channel and live rights for the device. MobileOtt
         * devices also need networkStreaming. When inhomeCheckRequired is true, viewing is refused
         * while on a mobile network; a null value is treated as not required.
         */
        fun getWatchingLiveRights(
            channel: ChannelData?,
            programEntry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context
        ): Right {
            if (programEntry == null || channel == null) return Right.NOT_ALLOWED

            if (channel.streaming && programEntry.isLiveAllowed(deviceType)
                && (deviceType != DeviceType.MobileOtt || channel.networkStreaming)
                && (channel.inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(
                    context
                ))
            ) return Right.ALLOWED

            // The subChannel is tested only with the entry's fallbackEPG. If either is null, the
            // result is NOT_ALLOWED.
            channel.subChannel?.let { subChannel ->
                programEntry.fallbackEPG?.let { fallbackEPG ->
                    if (subChannel.streaming
                        && fallbackEPG.isLiveAllowed(deviceType)
                        && (deviceType != DeviceType.MobileOtt || subChannel.networkStreaming)
                        && (subChannel.inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(
                            context
                        ))
                    ) return Right.ONLY_SD
                }

            }

            return Right.NOT_ALLOWED
        }

        /**
         * Playback of a recording has no subChannel fallback. A null channel makes pvrStreaming ==
         * true false, so the method returns false.
         */
        fun isWatchingAllowed(
            channel: ChannelData?,
            recording: Recording,
            deviceType: DeviceType,
            context: Context
        ): Boolean {

            if (recording.isNPVRAllowed(deviceType).not()) return false

            // Requires a recording that has already started, has no schedule and is not in the
            // Error state, plus the same MobileOtt and in-home network rules as live viewing.
            return channel?.pvrStreaming == true &&
                    recording.startDate.before(Date()) &&
                    recording.schedule == null &&
                    (recording.recordingState == null || recording.recordingState != ProgramEntry.Epg.RecordingState.Error) &&
                    (deviceType != DeviceType.MobileOtt || channel.networkStreaming) &&
                    (channel.inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(
                        context
                    ))
        }

        /**
         * Checks if Trickplay is allowed for the received channel and programEntry
         *
         */
        fun isWatchingTimeShiftAllowed(
            channel: ChannelData?,
            programEntry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context,
            ignoreTimeshiftStartDateCheck: Boolean = false,
            includeIncompleteProgram: Boolean = false,
        ): Boolean {
            // ONLY_SD also counts as allowed. The two flags are passed through unchanged.
            return getWatchingTimeShiftRights(
                channel,
                programEntry,
                deviceType,
                context,
                ignoreTimeshiftStartDateCheck,
                includeIncompleteProgram
            ) != Right.NOT_ALLOWED
        }

        /**
         * Checks if Trickplay is allowed for the received channel and programEntry
         *
         */
        fun isWatchingTimeShiftAllowed(
            channel: ChannelData?,
            programEntry: ProgramEntry?,
            deviceType: DeviceType,
            context: Context,
            ignoreTimeshiftStartDateCheck: Boolean = false,
            includeIncompleteProgram: Boolean = false
        ): Boolean {
            return isWatchingTimeShiftAllowed(
                channel,
                programEntry?.epg,
                deviceType,
                context,
                ignoreTimeshiftStartDateCheck,
                includeIncompleteProgram
            )
        }

        /**
         * Checks if Trickplay is allowed for the received channel and programEntry
         *
         */
        fun getWatchingTimeShiftRights(
            channel: ChannelData?,
            programEntry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context,
            ignoreTimeshiftStartDateCheck: Boolean = false,
            includeIncompleteProgram: Boolean = false
        ): Right {
            // Beyond the null and future checks, ALLOWED comes only from the channel branch.
            // ONLY_SD can come either from that branch or from the subChannel branch.
            if (programEntry == null || channel == null) return Right.NOT_ALLOWED

            // Check if the program is not in future
            if (programEntry.actualStartDate.toDateTime().compareTo(DateTime.now()) > 0) return Right.NOT_ALLOWED

            channel.apply {
                // With includeIncompleteProgram, the programme's actual end is tested against the
                // timeshift range instead of its actual start.
                if (streaming && isInTimeshiftRange(if (includeIncompleteProgram.not()) programEntry.actualStartDate else programEntry.actualEndDate)
                    && programEntry.isReplayAllowed(deviceType)
                    && (deviceType != DeviceType.MobileOtt || networkStreaming)
                    && (inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(context))
                )
                {

                    // Even when the channel passes, ONLY_SD is returned if the programme started
                    // before the channel's timeshiftStartDate and the subChannel keeps a longer
                    // timeshift duration. ignoreTimeshiftStartDateCheck disables this step.
                    channel.subChannel?.let { subChannelData ->
                        if (programEntry.actualStartDate.toDateTime()
                                .compareTo(timeshiftStartDate) < 0 && !ignoreTimeshiftStartDateCheck
                            && subChannelData.getTimeshiftDuration() > getTimeshiftDuration()
                        ) return Right.ONLY_SD
                    }

                    return Right.ALLOWED
                }
            }

            // Reached only when the channel branch failed. A subChannel that fails the tests, or a
            // null fallbackEPG, returns NOT_ALLOWED at once. Passing returns ONLY_SD.
            channel.subChannel?.apply {
                val subChannelData = this.takeIf {
                    it.streaming
                            && it.isInTimeshiftRange(
                        if (includeIncompleteProgram.not())
                            programEntry.actualStartDate else programEntry.actualEndDate
                    )
                            && programEntry.fallbackEPG?.isReplayAllowed(deviceType) == true
                            && (deviceType != DeviceType.MobileOtt || it.networkStreaming)
                            && (it.inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(
                        context
                    ))
                }
                    ?: return Right.NOT_ALLOWED

                return Right.ONLY_SD
            }

            return Right.NOT_ALLOWED
        }

        fun isInstantRestartAllowed(
            channel: ChannelData?,
            programEntry: ProgramEntry?,
            deviceType: DeviceType,
            context: Context,
            ignoreActualProgramCheck: Boolean = false
        ): Boolean {
            return isInstantRestartAllowed(
                channel,
                programEntry?.epg,
                deviceType,
                context,
                ignoreActualProgramCheck
            )
        }

        fun isInstantRestartAllowed(
            channel: ChannelData?,
            programEntry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context,
            ignoreActualProgramCheck: Boolean = false
        ): Boolean {
            return getInstantRestartRights(
                channel,
                programEntry,
                deviceType,
                context,
                ignoreActualProgramCheck
            ) != Right.NOT_ALLOWED
        }

        /**
         * Instant restart does not test the timeshift range. Instead it requires the programme to
         * be the current one unless ignoreActualProgramCheck is set.
         */
        fun getInstantRestartRights(
            channel: ChannelData?,
            programEntry: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context,
            ignoreActualProgramCheck: Boolean = false
        ): Right {
            if (channel == null || programEntry == null) return Right.NOT_ALLOWED

            channel.apply {
                // instantRestart is compared with true, so a null value denies restart on this
                // channel.
                if (instantRestart == true
                    && programEntry.isInstantRestartAllowed(deviceType)
                    && (programEntry.isActualProgram || ignoreActualProgramCheck)
                    && (deviceType != DeviceType.MobileOtt || channel.networkStreaming)
                    && (channel.inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(
                        context
                    ))
                ) {
                    return Right.ALLOWED
                }
            }

            // Rights come from fallbackEPG, but isActualProgram is still read from the main entry.
            channel.subChannel?.let { subChannelData ->
                if (subChannelData.instantRestart == true
                    && programEntry.fallbackEPG?.isInstantRestartAllowed(deviceType) == true
                    && (programEntry.isActualProgram || ignoreActualProgramCheck)
                    && (deviceType != DeviceType.MobileOtt || subChannelData.networkStreaming)
                    && (subChannelData.inhomeCheckRequired != true || !Util.hasMobileNetworkConnection(
                        context
                    ))
                ) {
                    return Right.ONLY_SD
                }
            }


            return Right.NOT_ALLOWED

        }

        /**
         * Fixed single-character markers appended by getEmissionRightIcons, one per right.
         */
        private val INSTANT_RESTART_ICON = "\uf048"
        private val REPLAY_ICON = "\uf1da"
        private val PVR_ICON = "\uf192"
        private val PAUSE_ICON = "\uf28b"

        /**
         * Returns an empty string, or the markers for the granted rights in this order: restart,
         * replay, recording, pause. Markers are separated by two spaces and followed by " | ". For
         * timeshift alone, the result is the replay marker, two spaces, the pause marker, then " |
         * ".
         */
        fun getEmissionRightIcons(
            channel: ChannelData?,
            epg: ProgramEntry.Epg?,
            deviceType: DeviceType,
            context: Context
        ): String {

            // Missing provider params or a disabled showEmissionRightIcons flag skip all four
            // rights checks.
            val vanekParams = PrefManager.getInstance(context).getProviderParams() ?: return ""

            if (vanekParams.showEmissionRightIcons.not()) return ""

            val timeShift = isWatchingTimeShiftAllowed(
                channel,
                epg,
                deviceType,
                context
            )

            val instantRestart = isInstantRestartAllowed(
                channel,
                epg,
                deviceType,
                context
            )

            val recordingAllowed = isProgramRecordingAllowed(
                channel,
                epg,
                deviceType,
                context
            )

            val seriesRecordingAllowed = isProgramSeriesRecordingAllowed(
                channel,
                epg,
                deviceType,
                context
            )


            // The recording marker also appears when only series recording is allowed and the EPG
            // entry belongs to a series.
            return mutableListOf<String>().apply {
                if (instantRestart) add(INSTANT_RESTART_ICON)
                if (timeShift) add(REPLAY_ICON)
                if (recordingAllowed || (seriesRecordingAllowed && epg?.series != null)
                ) add(PVR_ICON)
                // Pause is shown whenever timeshift is allowed. With restart alone, it needs a
                // positive livePauseDurationIncludingFallback; a null channel or value counts as
                // 0.
                if (timeShift || (instantRestart && (channel?.livePauseDurationIncludingFallback
                        ?: 0L) > 0L)) add(PAUSE_ICON)
            }.joinToString(
                "  "
            ).let {
                // An empty list joins to "", so no separator is appended.
                return@let if (it.isNotEmpty()) "${it} | " else ""
            }
        }

        /**
         * Only Activity instances are inspected. Any other non-null context passes without a
         * check.
         */
        @Suppress("DEPRECATION")
        fun isValidContextForGlide(context: Context?): Boolean {
            if (context == null) {
                return false
            } else if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                return false
            }

            return true
        }

        /**
         * Returns the Widevine security level lowercased, in the same form as
         * lowestEncryptionLevel. Exceptions from creating MediaDrm reach the caller; the finally
         * block runs only after construction succeeds.
         */
        fun getEncryptionLevel(): String {
            val drm = MediaDrm(C.WIDEVINE_UUID)
            try {
                return drm.getPropertyString("securityLevel")
                    .lowercase(Locale.ROOT)
            } finally {
                // close() exists from Android 9 (API 28). Older releases need release().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drm.close()
                } else {
                    @Suppress("DEPRECATION")
                    drm.release()
                }
            }
        }

        /**
         * Builds "<username>-<id>_movie". Without a stored user, the template inserts "null" as
         * the username. The suffix keeps movie and episode IDs apart even when the inner IDs
         * match.
         */
        fun getDownloadId(context: Context, movie: Movie) =
            "${PrefManager.getInstance(context).getUserForDirectLogin()?.username}-${movie.getMovieDownloadId()}_movie"

        fun getDownloadId(context: Context, episode: Episode) =
            "${PrefManager.getInstance(context).getUserForDirectLogin()?.username}-${episode.getEpisodeDownloadId()}_episode"

        /**
         * Writes the bitmap as JPEG at quality 100, whatever the source format, into the private
         * directory that getDir creates with an "app_" prefix. It returns that directory's path,
         * not the file's path.
         */
        fun saveImageToInternalStorage(filename: String, bitmapImage: Bitmap, context: Context): String {
            // path to the app's private offlineImageDir
            val directory = ContextWrapper(context).getDir("offlineImageDir", Context.MODE_PRIVATE)
            // replaceBeforeLast keeps the last "/", so "a/b/c.jpg" becomes "/c.jpg".
            // File(directory, "/c.jpg") still resolves inside directory. A name without "/" is
            // used unchanged.
            val iName = filename.replaceBeforeLast("/", "")
            Timber.e("imageName = $iName")
            val mypath = File(directory, iName)
            if (!mypath.exists()) {
                try {
                    mypath.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The stream truncates any existing file. A failure to open it is not caught here and
            // propagates to the caller.
            val fos: FileOutputStream = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            try {
                // Compression errors are only printed, which can leave an empty or partial file
                // behind.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }catch (e: Exception) {
                e.printStackTrace()

            }finally {
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Callers that need the image later pass the same filename to
            // loadImageFromInternalStorage, which derives the same file name.
            return directory.absolutePath
        }

        /**
         * Uses the same directory and name derivation as saveImageToInternalStorage. A missing
         * file is printed and yields null.
         */
        fun loadImageFromInternalStorage(filename: String, context: Context): Bitmap? {
            // path to the app's private offlineImageDir
            val directory = ContextWrapper(context).getDir("offlineImageDir", Context.MODE_PRIVATE)
            val iName = filename.replaceBeforeLast("/", "")
            Timber.e("imageName = $iName")
            try {
                val file = File(directory, iName)
                // decodeStream can also return null when the file exists but holds undecodable
                // data. use closes the stream in either case.
                val b = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                return b
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            return null
        }

        val epgImageCache: String = "epg"
    }
}
