package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Interfaces.onMenuSelected;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

/**
 * A classe {@code LeftMenuView} é responsável por controlar e inflar menu esquerdo, contendo todas as informações necessárias, como links para as lojas físicas, redes sociais, dados de contato etc.
 */

public class LeftMenuView implements View.OnClickListener, OnChildViewBackPressed {

    /**
     * Contexto da activity que controla a view.
     */
    private Activity context;

    /**
     * Views que serão conteiners para os itens do menu.
     */
    private LinearLayout layoutItens;
    private LinearLayout container;
    private View rootView;
    private onMenuSelected menuSelected;
    private ImageLoader imageLoader;

    /**
     * Height of the bottom spacer in raw pixels, not dp, because LayoutParams takes pixels.
     */
    private static final int MARGIN_BOTTOM = 100;

    /**
     * Cria uma instancia da classe LeftMenuView.
     */
    public LeftMenuView(Activity context) {
        this.context = context;


    }


    public void ShowMenu(View container, onMenuSelected menuSelected) {

        this.menuSelected = menuSelected;

        // The container must be a LinearLayout, or this cast throws ClassCastException.
        this.container = (LinearLayout) container;
        setupView();
    }

    /**
     * Cria uma view que exibirá as opcões do menu.
     */
    private void setupView() {
        // Inflated with attachToRoot false so the container's layout params apply. The view is
        // added to the container explicitly below.
        rootView = context.getLayoutInflater().inflate(R.layout.view_left_menu, container, false);

        // Configura o container root deste menu.
        layoutItens = (LinearLayout) rootView.findViewById(R.id.view_left_menu_parent_content);

        rootView.setBackgroundColor(StoreConfig.getStoreColor(context));


        insertMenusItens(context.getLayoutInflater(), createModels());

        //Inseri o layout dentro de um container que permite exibir ou não de acordo com os outros menus do aplicativo.
        container.addView(rootView);

        // Instancia o carregador de imagens.
        imageLoader = new ImageLoader(context);

        // Faz o download da logomarca da loja.
        if (StoreConfig.getStore(context).getLogo() != null) {

            // The logo is only requested when the store has one; otherwise the layout's image
            // stays as it is.
            ImageView imageViewLogo = (ImageView) rootView.findViewById(R.id.view_left_menu_store_logo);
            imageLoader.DisplayImage(StoreConfig.getStore(context).getLogo(), imageViewLogo);

        }

    }


    private ArrayList<ViewItemModel> createModels() {
        ArrayList<ViewItemModel> itens = new ArrayList<>();

        // Explore is always shown and always first. The other rows follow in a fixed order, each
        // only when its data exists.
        itens.add(new ViewItemModel(R.drawable.explore, context.getResources().getString(R.string.explore), MenusTag.MENU_EXPLORE));

        // Caso pelo menos um usuario das redes socieas estejam disponiveis o menu será exibido.
        if (StoreConfig.getInstagramTag(context) != null || StoreConfig.getInstagramUser(context) != null || StoreConfig.getFacebookPage(context) != null || StoreConfig.getTwitterUser(context) != null) {
            // Shown when at least one of the four social settings is non-null.
            itens.add(new ViewItemModel(R.drawable.social, context.getResources().getString(R.string.social), MenusTag.MENU_SOCIAL));
        }

        if (StoreConfig.getYouTubePlayListID(context) != null) {
            itens.add(new ViewItemModel(R.drawable.videos, context.getResources().getString(R.string.videos), MenusTag.MENU_VIDEOS));
        }

        if (StoreConfig.getStore(context).getAddresses() != null && StoreConfig.getStore(context).getAddresses().size() > 0) {
            itens.add(new ViewItemModel(R.drawable.stores, context.getResources().getString(R.string.stores), MenusTag.MENU_STORES));

        }

        // Uses the same conditions as the rows ContactView builds, so this entry never opens a
        // list holding only the back row.
        if ((StoreConfig.getStore(context).getPhones() != null && StoreConfig.getStore(context).getPhones().size() > 0) || (StoreConfig.getStore(context).getEmails() != null && StoreConfig.getStore(context).getEmails().size() > 0)) {
            itens.add(new ViewItemModel(R.drawable.email, context.getResources().getString(R.string.contact), MenusTag.MENU_CONTACT));

        }
        return itens;


    }

    private View getMarginBottom() {

        LinearLayout layoutMagin = new LinearLayout(context);
        // Each call creates a new spacer, because every child view appends its own and a view can
        // have only one parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MARGIN_BOTTOM);
        layoutMagin.setLayoutParams(params);
        return layoutMagin;
    }

    /**
     * Inseri os itens que deverão ser exibidos no menu.
     *
     * @param inflater LayoutInflater para utilizar suas configurações.
     * @param itens    Array dos itens contendo um determinado menu.
     */
    private void insertMenusItens(LayoutInflater inflater, ArrayList<ViewItemModel> itens) {
        for (ViewItemModel item : itens) {

            // Inflate o menu contido em seu xml.
            View contentItem = inflater.inflate(R.layout.view_item_left_menu, layoutItens, false);

            // Define icon image to the left item.
            ImageView imageIcon = (ImageView) contentItem.findViewById(R.id.view_item_left_menu_icon);
            imageIcon.setImageResource(item.getIcon());

            TextView textView = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
            textView.setText(item.getText());

            textView.setTypeface(HelperFonts.getAppTypeFace(context));


            // Define tag to item view
            contentItem.setTag(item.getTag());

            // onClick casts the tag to MenusTag, so every row with this listener must be tagged
            // with one.
            contentItem.setOnClickListener(this);

            // Insert item to list.
            layoutItens.addView(contentItem);

        }

        // The spacer has no tag and no listener, so onClick never receives it.
        layoutItens.addView(getMarginBottom());


    }


    @Override
    public void onClick(View v) {


        MenusTag tag = (MenusTag) v.getTag();


        // Direct entries go straight to menuSelected with no extra data. Social, stores and
        // contact replace the list in place with a child view.
        switch (tag) {
            case MENU_EXPLORE:
            case MENU_VIDEOS:
            case MENU_ACCOUNT:
            case INSTAGRAM_VIEW:
            case TWITTER_VIEW:
                if (menuSelected != null) {
                    menuSelected.onMenuChoiced(tag, null);

                }
                break;
            case MENU_SOCIAL:
            case MENU_STORES:

            case MENU_CONTACT:
                callChildView(tag);
                break;
            default:
                break;


        }


    }

    /**
     * Remove todos itens.
     */
    private void removeItensChild() {
        // Verifica se tem algum item dentro do layout.
        if (layoutItens.getChildCount() > 1) {
            // Interasa contador para remover itens que estão como filho do layout que contem todos os itens do menu.
            for (int count = layoutItens.getChildCount() - 1; count > 0; count--) {
                // Remove sub item contido no menu.
                layoutItens.removeViewAt(count);
            }

        }
    }

    /**
     * Chama a view filha.
     *
     * @param tag O valor identificando qual view deverá ser aberta.
     */
    private void callChildView(MenusTag tag) {

        switch (tag) {
            case MENU_SOCIAL:
                // removeItensChild keeps the child at index 0 and removes the rest from the end.
                // With one child or none it does nothing.
                removeItensChild();
                // Passes this as the back listener, so the child view's back row restores the main
                // items through onBackPressed.
                new SocialView(context).showView(layoutItens, getMarginBottom(), this, menuSelected);
                break;
            case MENU_STORES:
                removeItensChild();
                new StoresView(context).showView(layoutItens, getMarginBottom(), this);
                break;

            case MENU_CONTACT:
                removeItensChild();
                new ContactView(context).showView(layoutItens, getMarginBottom(), this);
                break;

            default:
                break;


        }

    }


    @Override
    public void onBackPressed() {
        // Rebuilds the top-level rows from the current StoreConfig, so the entries follow any
        // config change made since the menu was first shown.
        removeItensChild();
        insertMenusItens(context.getLayoutInflater(), createModels());
    }
}
