/*
 * Builds a list of store rows inside a given container. showView puts one back row first, then
 * adds one row for each address of the configured store. setupView then inflates each row, sets
 * this class as its click listener and appends a caller-supplied spacer view last. Each row
 * carries its payload in its view tag, and onClick uses that tag to tell the back row from store
 * rows, so only the back row reaches the OnChildViewBackPressed callback.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrina.plataformmodels.Address;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Locale;

public class StoresView implements View.OnClickListener
{

    private Activity context;
    private LayoutInflater inflater;
    private ViewGroup viewContent;
    /**
     * Set by showView; while it is null, onClick ignores every click.
     */
    private OnChildViewBackPressed onBackPressed;

    public StoresView(Activity context)
    {
        this.context = context;
    }

    public void showView(ViewGroup view, View marginBotom, OnChildViewBackPressed onBackPressed)
    {
        this.onBackPressed = onBackPressed;
        inflater = context.getLayoutInflater();
        viewContent = view;

        // The back row is always first, so when the addresses are null or empty the container
        // shows only the back row and the spacer.
        ArrayList<ViewItemModel> itens = new ArrayList<>();
        itens.add(new ViewItemModel(R.drawable.back_arrow, context.getResources().getString(R.string.stores), MenusTag.BACK_VIEW));

        if (StoreConfig.getStore(context).getAddresses() != null && StoreConfig.getStore(context).getAddresses().size() > 0)
        {
            for (Address address : StoreConfig.getStore(context).getAddresses())
            {
                // Store rows carry no text of their own; the city and the formatted address travel
                // in a ModelStore, which setupView casts back out of getObject.
                itens.add(new ViewItemModel(R.drawable.place, null, MenusTag.STORES_VIEW, new ModelStore(address.getCity(), ConstantsApp.convertAddressToString(address))));
            }
        }

        setupView(itens, marginBotom);
    }

    private void setupView(ArrayList<ViewItemModel> itens, View marginBotom)
    {
        for (ViewItemModel item : itens)
        {
            View contentItem;

            // Any item not tagged BACK_VIEW is treated as a store row, so it must carry a
            // ModelStore object for the cast below to succeed.
            if (item.getTag() == MenusTag.BACK_VIEW)
            {
                contentItem = inflater.inflate(R.layout.view_item_left_menu, viewContent, false);
                TextView textView = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
                textView.setText(item.getText());
                textView.setTypeface(HelperFonts.getAppTypeFace(context));
                contentItem.setTag(item.getTag());
            } else
            {
                contentItem = inflater.inflate(R.layout.view_item_left_menu_contact, viewContent, false);
                ModelStore contact = (ModelStore) item.getObject();

                TextView textViewTitle = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
                textViewTitle.setTypeface(HelperFonts.getAppTypeFace(context));
                textViewTitle.setText(contact.getTitle().toUpperCase(Locale.getDefault()));

                TextView textViewInformation = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text_information);
                textViewInformation.setTypeface(HelperFonts.getAppTypeFace(context));
                textViewInformation.setText(contact.getInformation().toUpperCase(Locale.getDefault()));

                // Store rows are tagged with their ModelStore rather than an enum, which keeps
                // their clicks from triggering the back callback.
                contentItem.setTag(contact);
            }

            ImageView imageIcon = (ImageView) contentItem.findViewById(R.id.view_item_left_menu_icon);
            imageIcon.setImageResource(item.getIcon());

            contentItem.setOnClickListener(this);
            viewContent.addView(contentItem);
        }
        // Appended after every row so the spacer always ends the list; Android rejects adding a
        // view that already has a parent, so each call needs a detached spacer.
        viewContent.addView(marginBotom);
    }

    @Override
    public void onClick(View v)
    {
        // The back row's tag is a MenusTag enum constant, so this check selects it; store rows,
        // tagged with a ModelStore, do nothing when clicked.
        if (v.getTag().getClass().isEnum() && onBackPressed != null)
        {
            onBackPressed.onBackPressed();
        }
    }

    /**
     * Holds the title (the city) and the information (the formatted address) shown by one store
     * row.
     */
    public class ModelStore
    {
        private String title;
        private String information;

        public ModelStore(String title, String information)
        {
            setInformation(information);
            setTitle(title);
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getInformation()
        {
            return information;
        }

        public void setInformation(String information)
        {
            this.information = information;
        }
    }

}
