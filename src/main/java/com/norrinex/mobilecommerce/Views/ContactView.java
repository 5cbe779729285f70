package com.norrinex.mobilecommerce.Views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrina.plataformmodels.Email;
import com.vitrina.plataformmodels.Phones;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A classe {@code ContactView} é responsável por inflate e exibir as informações de contato da loja.
 */
public class ContactView implements View.OnClickListener {


    private Activity context;
    private LayoutInflater inflater;
    private ViewGroup viewContent;
    private OnChildViewBackPressed onBackPressed;


    /**
     * Cria uma instância da classe.
     *
     * @param context A activity que o controla.
     */
    public ContactView(Activity context) {
        this.context = context;
    }


    /**
     * Exibe a view. Esta view é exibida dentro da view LeftMenuView.
     *
     * @param view            O root view filho.
     * @param marginBotom     A margem inferior.
     * @param onBackPressedLM A referência para resposta ao comando voltar.
     */
    public void showView(ViewGroup view, View marginBotom, OnChildViewBackPressed onBackPressedLM) {
        this.onBackPressed = onBackPressedLM;
        inflater = context.getLayoutInflater();

        viewContent = view;

        // The back row always comes first, then one row per email, then one per phone. A null or
        // empty list adds nothing.
        ArrayList<ViewItemModel> itens = new ArrayList<>();

        itens.add(new ViewItemModel(R.drawable.back_arrow, context.getResources().getString(R.string.contact), MenusTag.BACK_VIEW));


        if (StoreConfig.getStore(context).getEmails() != null && StoreConfig.getStore(context).getEmails().size() > 0) {

            for (Email email : StoreConfig.getStore(context).getEmails()) {


                itens.add(new ViewItemModel(R.drawable.email, null, MenusTag.EMAIL_VIEW, new ModelContact(email.getTitle(), email.getEmail())));


            }


        }


        if (StoreConfig.getStore(context).getPhones() != null && StoreConfig.getStore(context).getPhones().size() > 0) {

            for (Phones phone : StoreConfig.getStore(context).getPhones()) {
                String phoneToShow;

                // A number with a non-empty area code is shown and dialled in full; otherwise only
                // the bare number is used.
                if (phone.getAreaCode() != null && phone.getAreaCode().length() > 0) {
                    phoneToShow = phone.getFullNumber();
                } else {
                    phoneToShow = phone.getNumber();

                }
                itens.add(new ViewItemModel(R.drawable.phone, null, MenusTag.PHONE_VIEW, new ModelContact(phone.getTitle(), phoneToShow)));


            }


        }

        setupView(itens, marginBotom);


    }


    /**
     * Configura a view.
     */
    private void setupView(ArrayList<ViewItemModel> itens, View marginBotom) {
        for (ViewItemModel item : itens) {
            View contentItem;
            // Only the back row uses the plain menu layout. Every other item must hold a
            // ModelContact.
            if (item.getTag() == MenusTag.BACK_VIEW) {
                contentItem = inflater.inflate(R.layout.view_item_left_menu, viewContent, false);

                TextView textView = contentItem.findViewById(R.id.view_item_left_menu_text);
                textView.setText(item.getText());
                textView.setTypeface(HelperFonts.getAppTypeFace(context));
            } else {
                contentItem = inflater.inflate(R.layout.view_item_left_menu_contact, viewContent, false);
                ModelContact contact = (ModelContact) item.getObject();
                TextView textViewTitle = contentItem.findViewById(R.id.view_item_left_menu_text);
                textViewTitle.setTypeface(HelperFonts.getAppTypeFace(context));
                // Title and information must be non-null, or toUpperCase throws. Only the
                // displayed text is upper-cased; the model keeps the original string for the call
                // or email.
                textViewTitle.setText(contact.getTitle().toUpperCase(Locale.getDefault()));
                TextView textViewInformation = contentItem.findViewById(R.id.view_item_left_menu_text_information);
                textViewInformation.setTypeface(HelperFonts.getAppTypeFace(context));
                textViewInformation.setText(contact.getInformation().toUpperCase(Locale.getDefault()));

            }

            // Define tag to item view
            contentItem.setTag(item);

            ImageView imageIcon = contentItem.findViewById(R.id.view_item_left_menu_icon);
            imageIcon.setImageResource(item.getIcon());

            contentItem.setOnClickListener(this);

            viewContent.addView(contentItem);

        }
        // The spacer goes last. A view can have only one parent, so the caller must pass a fresh
        // one each time, or addView throws IllegalStateException.
        viewContent.addView(marginBotom);

    }


    @Override
    public void onClick(View v) {
        // The tag is the whole ViewItemModel set in setupView. Any tag other than back or email is
        // handled as a phone.
        ViewItemModel item = (ViewItemModel) v.getTag();

        if (item.getTag() == MenusTag.BACK_VIEW) {
            if (onBackPressed != null) {
                onBackPressed.onBackPressed();
            }
        } else {
            ModelContact modelContact = (ModelContact) item.getObject();
            if (item.getTag() == MenusTag.EMAIL_VIEW) {
                sendEmailToStore(modelContact.getInformation());
            } else {
                callToStore(modelContact.getInformation());

            }

        }

    }


    /**
     * Realiza chamada telefônica para o numero apresentado
     *
     * @param phone Número que será realizado a chamada.
     */
    private void callToStore(String phone) {
        // ACTION_CALL places the call without showing the dialer and requires the CALL_PHONE
        // permission; until the user grants it, the dialer opens with the number instead.
        Intent callStore = new Intent(context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
        // Uri.encode escapes spaces and '+', so "+55 11" becomes "%2B55%2011" in the tel: URI.
        callStore.setData(Uri.parse("tel:" + Uri.encode(phone)));
        callStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (isSafeIntent(callStore)) {
            context.startActivity(callStore);
        }


    }

    /**
     * Envia script de email, com um email dentro do parâmetto
     *
     * @param email Email para o qual será enviado o e-mail.
     */
    private void sendEmailToStore(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        // This replaces the type set above, so the intent is resolved as message/rfc822.
        emailIntent.setType("message/rfc822");


        // With no matching app the email or call is silently skipped. Calling startActivity anyway
        // would throw ActivityNotFoundException.
        if (isSafeIntent(emailIntent)) {
            context.startActivity(emailIntent);
        }

    }

    /**
     * Verifica se existe algum app capaz de tratar a intent.
     *
     * @return Verdadeiro caso seja possivel chamar o app e que realmente exista um app para lidar com a chamada.
     */
    private boolean isSafeIntent(Intent intent) {
        boolean isIntentSafe = false;

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        if (resInfo.size() > 0) {
            // Safe to start activity
            isIntentSafe = true;
        }
        return isIntentSafe;

    }


    /**
     * This is a non-static inner class, so each instance holds a reference to its ContactView. The
     * two-argument constructor leaves object null.
     */
    public class ModelContact {
        private String title;
        private String information;
        private Object object;

        public ModelContact(String title, String information) {
            setInformation(information);
            setTitle(title);
        }

        public ModelContact(String title, String information, Object object) {
            setInformation(information);
            setTitle(title);
            setObject(object);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;

        }


        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }
    }


}
