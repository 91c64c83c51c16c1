package com.minonia.promo.card.api;

/**
 * The screens that show a promo card; each value is the name of the card slot that the screen asks
 * the ad container to fill.
 */
public enum Screens {
    PROMO_CARD_HOME_SCREEN_UPPER("home_screen_upper"),
    PROMO_CARD_HOME_SCREEN_LOWER("home_screen_lower"),
    PROMO_CARD_HAMBURGER("hamburger_menu"),
    PROMO_CARD_PASSWORD_MANAGER_SCREEN("password_manager_screen"),
    PROMO_CARD_MUSIC_SCREEN("music_screen"),
    PROMO_CARD_MESSAGES_SCREEN("messages_screen"),
    PROMO_CARD_PHOTOS_VIDEOS_SCREEN("photos_videos_screen"),
    PROMO_CARD_DOCS_SCREEN("documents_screen"),
    PROMO_CARD_CALL_LOGS_SCREEN("call_logs_screen"),
    ONBOARDING_PROMOTION_ALIAS_NAME("onboarding_promotion");

    private final String value;

    Screens(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
