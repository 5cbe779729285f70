package com.norrinex.mobilecommerce.Fragments;

import com.norrinex.mobilecommerce.Network.Instagram.InstagramConnection;
import com.norrinex.mobilecommerce.Resources.StoreConfig;

/**
 * Lists the media of the store's Instagram user, then those of its tag, as TwitterViewFragment
 * lists tweets.
 */
public class InstagramMediaFragment extends TwitterViewFragment {

    @Override
    protected void getFeed() {
        InstagramConnection.getMedias(StoreConfig.getInstagramUser(getActivity()), StoreConfig.getInstagramTag(getActivity()), this);
    }
}
