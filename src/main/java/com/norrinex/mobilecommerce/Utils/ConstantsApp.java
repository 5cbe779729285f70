/*
 * Shared constants and static helpers for the app. Besides the paging size, alpha levels, badge
 * sizes, error texts and provider keys, it builds request URLs for YouTube, Instagram, Twitter and
 * Facebook on a host that a system property can replace. It also has category-tree helpers that
 * flatten, sort, extend and search lists of Category, and it formats an Address as two lines of
 * text.
 */
package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;

import com.vitrina.plataformmodels.Address;
import com.vitrina.plataformmodels.Category;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ConstantsApp {

    // Number of products per request
    public static final int NUMBER_OF_PRODUCTS_REQUEST = 6 ;

    // Alpha values
    public static final float ALPHA_SELECT = 1F ;
    public static final float ALPHA_NOT_SELECT = 0.3F ;

    //ActionBar CartBadge
    public static final int ACTION_BAR_BADGE_IMAGE_SIZE = 50 ;
    /**
     * Added to ACTION_BAR_BADGE_IMAGE_SIZE, this gives the outer badge circle's size: 50 + 14 =
     * 64.
     */
    public static final int ACTION_BAR_BADGE_IMAGE_SIZE_PADDING = 14 ;

    // Error msg
    public static final String TOKEN_NULL = "TOKEN NULL" ;
    public static final String MESSAGE_NULL = "MSG NULL";

    // Provider Keys
    public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";

    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY" ;

    public static final String FACEBOOK_CLIENT_ID = "YOUR_FACEBOOK_CLIENT_ID" ;
    public static final String FACEBOOK_CLIENT_SECRET = "YOUR_FACEBOOK_CLIENT_SECRET" ;

    private static final String INSTAGRAM_SECRET_KEY = "YOUR_INSTAGRAM_CLIENT_ID" ;

    // Provider RequestURls
    /**
     * The provider's host: the system property of that name where it is set, the real host
     * otherwise.
     */
    private static String host(String property, String realHost) {
        // The property is read on every call, so a value set at run time affects every URL built
        // afterwards.
        return System.getProperty(property, realHost);
    }

    public static String getYouTubeUrlChannelIdFromIdentifier(String name) {
        // The arguments are concatenated into the query string as given.
        return host("youtube.host", "https://www.googleapis.com") + "/youtube/v3/channels?part=contentDetails&forUsername=" + name + "&key=" + YOUTUBE_DEVELOPER_KEY;
    }

    public static String getYouTubeUrlVideoFromChannelId(String id) {
        // maxResults=50 caps a single response at 50 playlist items.
        return host("youtube.host", "https://www.googleapis.com") + "/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=" + id + "&key=" + YOUTUBE_DEVELOPER_KEY;
    }

    public static String getYouTubeUrlVideo() {
        // Ends with "&id=", so the caller appends the video ids to complete the URL.
        return host("youtube.host", "https://www.googleapis.com") + "/youtube/v3/videos?part=contentDetails,statistics&maxResults=50&key=" + YOUTUBE_DEVELOPER_KEY + "&id=";
    }

    public static String getInstagramMediasUrlFromTag(String TAG) {
        return host("instagram.host", "https://api.instagram.com") + "/v1/tags/"+TAG+"/media/recent?client_id="+INSTAGRAM_SECRET_KEY;
    }

    public static String getInstagramUserByName(String Name) {
        return host("instagram.host", "https://api.instagram.com") + "/v1/users/search?q="+Name+"&client_id="+INSTAGRAM_SECRET_KEY;
    }

    public static String getInstagramUserMediaByUserId(String userId) {
        return host("instagram.host", "https://api.instagram.com") + "/v1/users/"+userId+"/media/recent/?client_id="+INSTAGRAM_SECRET_KEY;
    }

    public static String getTwitterAuthURL(){
        return host("twitter.host", "https://api.twitter.com") + "/oauth2/token";
    }

    public static String getTwitterURLTimeLine(String user){
        return host("twitter.host", "https://api.twitter.com") + "/1.1/statuses/user_timeline.json?screen_name="+user;
    }

    public static String getFacebookAuthUrl(){
        // Requests an app token with the client_credentials grant, using the client id and secret
        // above.
        return host("facebook.host", "https://graph.facebook.com") + "/oauth/access_token?grant_type=client_credentials&client_id="+FACEBOOK_CLIENT_ID+"&client_secret="+FACEBOOK_CLIENT_SECRET;
    }

    public static String getFacebookPageFeedURL(String page,String token){
        // The token is appended as the access_token query parameter.
        return host("facebook.host", "https://graph.facebook.com") + "/"+page+"/feed?access_token="+token;
    }

    // Product Categories
    public static final String DEFAULT_CATEGORY = "-1000";
    public static final String SEARCH_CATEGORY = "-2000";
    /**
     * Mutates the given list by inserting the "all products" entry at index 0, and returns that
     * same list.
     */
    public static ArrayList<Category> insertDefaultCategory(Activity context, ArrayList<Category> categories) {
                Category category = new Category();
                category.setName(context.getString(R.string.all_products));
                category.setId(DEFAULT_CATEGORY);
                categories.add(0, category);
        return categories;
    }
    /**
     * Pre-order walk that adds the parent before its children, depth first. For example, A with
     * children B (which has child C) and D gives A, B, C, D.
     */
    private static void checkCategoryInside(ArrayList<Category> newCategories ,  Category category){
        newCategories.add(category);
        if (category.getChildrens() != null && category.getChildrens().size() > 0) {
            for (Category child : category.getChildrens()) {
                checkCategoryInside(newCategories ,child);
            }
        }
    }
    /**
     * Builds a new flat list in pre-order; the input tree is left unchanged.
     */
    public static ArrayList<Category> setPlainToCategories(Activity context, ArrayList<Category> categories) {
        ArrayList<Category> newCategories = new ArrayList<>();
        for(Category c : categories){
            checkCategoryInside(newCategories,c);
        }
        return newCategories;
    }
    /**
     * Children are sorted first, through the recursion, and then this level is sorted by name
     * whenever at least one of its entries has children. A level where no entry has children keeps
     * its order. The loop walks a copy, because sorting the list it iterated would throw
     * ConcurrentModificationException. compareTo is case-sensitive, so "Zeta" sorts before
     * "apple".
     */
    public static ArrayList<Category> orderCategoriesList(ArrayList<Category> categories) {
        for (Category cat : new ArrayList<>(categories)) {
            if (cat.getChildrens() != null && cat.getChildrens().size() > 0) {
                orderCategoriesList(cat.getChildrens());
                Collections.sort(categories, new Comparator<Category>() {
                    @Override
                    public int compare(Category c1, Category c2) {
                        return c1.getName().compareTo(c2.getName());
                    }
                });
            }
        }
        return categories;
    }
    /**
     * Each category that has children gets a new first child with the same id and the name
     * "<parent> - <all products>". For example, Shoes with children Boots and Sandals becomes
     * Shoes - all products, Boots, Sandals. The new entry has no children of its own.
     */
    public static ArrayList<Category> insertAllProductsOnCategories(ArrayList<Category> categories, Activity context) {
        for (Category cat : categories) {
            if (cat.getChildrens() != null && cat.getChildrens().size() > 0) {
                Category catDefault = new Category();
                catDefault.setId(cat.getId());
                catDefault.setName(cat.getName() + " - " + context.getString(R.string.all_products));
                insertAllProductsOnCategories(cat.getChildrens(), context);
                cat.getChildrens().add(0, catDefault);
            }
        }
        return categories;
    }

    /**
     * Depth-first search that returns the first category whose direct children include one with
     * the same id, or null if there is none. A top-level category therefore gives null.
     */
    public static Category getParentList(ArrayList<Category> categoriesParent, Category category) {
        Iterator<Category> iterator = categoriesParent.iterator();
        while (iterator.hasNext()) {
            Category categoryChild = iterator.next();
            if (categoryChild.getChildrens() != null && categoryChild.getChildrens().size() > 0) {
                if (listContainsCategory(categoryChild.getChildrens(), category)) {
                    return categoryChild;
                } else {
                    Category item = getParentList(categoryChild.getChildrens(), category);
                    if (item != null) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private static boolean listContainsCategory(ArrayList<Category> list, Category category) {
        for (Category categoryChild : list) {
            // Categories are matched by id only.
            if (categoryChild.getId().equals(category.getId())) {
                return true;
            }
        }
        return false;
    }

    // Address
    public static  String convertAddressToString(Address address){
        // Produces line1, number, then ", line2" only when line2 is non-null, and on a second line
        // "CEP " followed by the postal code, city, " - " and state.
        return address.getAddressLine1()+", "+address.getNumber()+(address.getAddressLine2() != null ? ", "+address.getAddressLine2() : "")+"\nCEP "+address.getPostalCode()+", "+address.getCity()+" - "+address.getState();
    }
}
