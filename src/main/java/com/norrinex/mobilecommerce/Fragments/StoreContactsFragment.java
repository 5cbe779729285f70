/*
 * Lists the store's e-mail addresses and then its phone numbers; a tap opens an e-mail app or a
 * call for the chosen entry. The list built in getAllItens is kept in items so that a tapped
 * position maps back to its entry. The entry's tag picks the action, and its object carries the
 * Email or Phones. Both actions go through openIntent, which starts nothing when no app can handle
 * the intent.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinex.mobilecommerce.Adapters.AdapterStoreContacts;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.vitrina.plataformmodels.Email;
import com.vitrina.plataformmodels.Phones;
import com.vitrina.plataformmodels.Store;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.List;

public class StoreContactsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Kept in the same order as the adapter's rows, so a row position indexes this list directly.
     */
    private ArrayList<ViewItemModel> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.view_store_information, container, false);
        items = getAllItens();
        listView.setAdapter(new AdapterStoreContacts(getActivity(), items));
        listView.setOnItemClickListener(this);
        return listView;
    }


    /**
     * E-mails come first, then phones, and either group is skipped when the store returns null for
     * it. A phone shows as the area code in parentheses, a space and the number: area code 11 and
     * number 5550100 give "(11) 5550100".
     */
    private ArrayList<ViewItemModel> getAllItens() {
        ArrayList<ViewItemModel> items = new ArrayList<ViewItemModel>();

        Store store = StoreConfig.getStore(getActivity());

        if (store.getEmails() != null) {
            for (Email email : store.getEmails()) {
                items.add(new ViewItemModel(R.drawable.email_gray, email.getTitle(), email.getEmail(), MenusTag.EMAIL_VIEW, email));
            }
        }

        if (store.getPhones() != null) {
            for (Phones phone : store.getPhones()) {
                items.add(new ViewItemModel(R.drawable.phone_gray, phone.getTitle(), "(" + phone.getAreaCode() + ") " + phone.getNumber(), MenusTag.PHONE_VIEW, phone));
            }
        }

        return items;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewItemModel item = items.get(position);

        // Any tag other than EMAIL_VIEW is treated as a phone entry.
        if (item.getTag() == MenusTag.EMAIL_VIEW) {
            SendEmailToStore((Email) item.getObject());
        } else {
            callToStore((Phones) item.getObject());
        }

    }


    /**
     * Only the recipient is filled in. The second setType replaces the first, so the intent is
     * resolved as message/rfc822.
     */
    private void SendEmailToStore(Email email) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.getEmail()});
        emailIntent.setType("message/rfc822");
        openIntent(emailIntent);


    }


    private void callToStore(Phones phone) {
        Intent callStore = new Intent(getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
        // ACTION_CALL places the call directly instead of opening the dialer; until the user grants
        // the CALL_PHONE permission it needs, the dialer opens with the number. Uri.encode turns the
        // leading "+" into %2B.
        callStore.setData(Uri.parse("tel:" + Uri.encode("+" + phone.getFullNumber())));
        callStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent(callStore);
    }


    /**
     * queryIntentActivities returns the activities that can handle the intent. When that list is
     * empty the tap does nothing, rather than calling startActivity with an intent no app handles.
     */
    private void openIntent(Intent intent) {
        boolean isIntentSafe;
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            startActivity(intent);
        }
    }


}
