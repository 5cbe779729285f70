package com.norrinex.mobilecommerce.Enums;

/**
 * Tags of the menu rows, which tell what a tap on each row does.
 */
public enum MenusTag {
    MENU_EXPLORE,
    MENU_SOCIAL,
    MENU_VIDEOS,
    MENU_STORES,
    MENU_CONTACT,
    MENU_ACCOUNT,
    MENU_LOGO_STORE,
    MENU_DIVIDER,
    MENU_SEARCH,
    BACK_VIEW,
    FACEBOOK_VIEW,
    INSTAGRAM_VIEW,
    TWITTER_VIEW,
    STORES_VIEW,
    EMAIL_VIEW,
    PHONE_VIEW
}
