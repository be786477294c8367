/*
 * Gives names to single-character strings, each written as one Unicode escape, so callers pick a
 * glyph by name rather than by code point. Every entry is a const val in the companion object, so
 * it is a compile-time constant copied into each use site, and a changed value only takes effect
 * in code recompiled against it.
 */
package com.obteria.com.vanek_core.model.util

class FACode {
    companion object {
        /**
         * Close, ClosePlayer and DeleteHistory hold the same character, so a comparison or when on
         * the value cannot tell them apart; the same holds for each group of equal values noted
         * below.
         */
        const val Close = "\uF00D"
        const val ClosePlayer = "\uF00D"
        const val DeleteHistory = "\uF00D"
        const val CirclePlus = "\uF055"
        const val NewMessage = "\uF4B2"
        const val HamburgerMenu = "\uF0C9"
        const val InfoCircle = "\uF05A"
        const val Settings = "\uF013"
        const val AddRecording = "\uF192"
        /**
         * Channels, LiveTV and StbDevice are equal.
         */
        const val Channels = "\uF26C"
        const val Recorder = "\uF03D"
        const val LiveTV = "\uF26C"
        const val TvGuide = "\uF03A"
        const val TimeSelection = "\uF017"
        /**
         * Watch and Play are equal.
         */
        const val Watch = "\uF04B"
        const val Pause = "\uF04C"
        const val Play = "\uF04B"
        const val Resume = "\uE22F"
        const val Remote = "\uE1F0"
        const val Replay = "\uF1DA"
        const val InstantRestart = "\uF048"
        const val Star = "\uF005"
        const val Logout = "\uF08B"
        const val DeleteRecording = "\uF1F8"
        const val AvailableFrom = "\uF271"
        const val SkipToNext = "\uF051"
        /**
         * SkipToPrevious equals InstantRestart.
         */
        const val SkipToPrevious = "\uF048"
        /**
         * New equals Star.
         */
        const val New = "\uF005"
        const val AvailableUntil = "\uE0D2"
        const val PictureInPicture = "\uE0CB"
        const val WatchTrailer = "\uE132"
        const val HD = "\uE1AE"
        const val SD = "\uE28A"
        const val Search = "\uF002"
        const val HidePassword = "\uF070"
        const val ShowPassword = "\uF06E"
        const val Unlock = "\uF09C"
        const val Lock = "\uF023"
        /**
         * PasswordInput equals Lock.
         */
        const val PasswordInput = "\uF023"
        const val Help = "\uF059"
        const val Dropdown = "\uF078"
        const val ExclamationTriangle = "\uF071"
        const val Domain = "\uF0AC"
        const val QrCode = "\uF029"
        const val Circle = "\uF111"
        const val StbDevice = "\uF26C"
        const val MobileDevice = "\uF3CE"
        const val User = "\uF007"
        const val CirclePlay = "\uF144"
        const val Download = "\uF34A"
        /**
         * DeleteDownload equals Download.
         */
        const val DeleteDownload = "\uF34A"
        const val Stop = "\uF04D"
        const val AddSeriesRecording = "\uE4A3"
        const val DeleteSeriesJob = "\uE2B1"
        const val Back = "\uF053"
        const val Stream = "\uE23E"
        const val ChevronRight = "\uF054"
        const val CAP_End = "\uE41B"
        const val FastForward = "\uF04E"
        const val FastRewind = "\uF04A"
        const val NearbyDevices = "\uF87A"
        const val Delete = "\uF057"
        const val Checkmark = "\uF00C"
        const val AddToWatchlist = "\uF02E"
        /**
         * RemoveFromWatchlist equals AddToWatchlist.
         */
        const val RemoveFromWatchlist = "\uF02E"
        const val MoreDots = "\uF39C"
        const val Videothek = "\uF008"
        const val OtherDevices = "\uE089"
        const val OwnedContentIcon = "\uF058"
        const val MyContent = "\uE197"
        /**
         * Lowercase hex digits in a Unicode escape give the same character as uppercase ones.
         */
        const val SortingHandle = "\uf7a4"
        const val Power = "\uf011"
        const val Radio = "\uf8d7"
    }
}
