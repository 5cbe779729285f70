package com.norrinex.mobilecommerce.Fragments;

import com.norrinex.mobilecommerce.Network.Facebook.FacebookConnection;
import com.norrinex.mobilecommerce.Resources.StoreConfig;

/**
 * Lists the posts of the store's Facebook page, as TwitterViewFragment lists tweets.
 */
public class FacebookViewFragment extends TwitterViewFragment {

    @Override
    protected void getFeed() {
        FacebookConnection.getPageFeed(StoreConfig.getFacebookPage(getActivity()), this);
    }
}
