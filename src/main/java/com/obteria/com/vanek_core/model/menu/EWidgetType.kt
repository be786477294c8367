/*
 * Numeric widget type codes, together with a fixed list of the types marked as supported; unlike
 * ActionType, this enum has no lookup by code.
 */
package com.obteria.com.vanek_core.model.menu

enum class EWidgetType(val value: Int) {
    None(0),
    DigitalSignageWidget(10),
    ListWidget(20),
    PvrWidget(21),
    PictureWidget(30),
    VodPictureWidget(31),
    EpgWidget(40),
    PvrSpaceWidget(50),
    StreamingWidget(70),
    VodBannerGenreWidget(80),
    VodBannerSubsetWidget(81),
    VodBannerAdultWidget(82),
    SelfserviceWidget(90),
    RegionalChannelWidget(91),
    SelfservicePromotionWidget(92),
    RecommendationWidget(100),
    BookmarkWidget(101),
    MessageWidget(102);

    companion object {
        /**
         * Lists eight of the eighteen types, None among them; types such as DigitalSignageWidget
         * (10), StreamingWidget (70) and MessageWidget (102) are not in it.
         */
        val supportList = listOf(
            None,
            EpgWidget,
            PictureWidget,
            PvrSpaceWidget,
            PvrWidget,
            VodPictureWidget,
            VodBannerGenreWidget,
            VodBannerSubsetWidget
        )
    }
}
