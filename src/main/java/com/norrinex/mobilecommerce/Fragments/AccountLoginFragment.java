package com.norrinex.mobilecommerce.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vitrinapro.prilalix.apolloracing.R;

/**
 * Stand-in for the account screen: sign-in is a service that is not rebuilt, and the platform has
 * no sign-in call, so this only says that signing in is not available.
 */
public class AccountLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(R.string.account_unavailable);
        return text;
    }
}
