package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.ViewsTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackFragmentPressed;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.CategoryClickControl;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperImages;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.Locale;

/**
 * A classe {@code CategoriesView} é responsável por exibir todos os fabricantes (categorias) cadastrados na loja.
 */

public class CategoriesView implements onBackPressedListener, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Duration of the slide-in, in milliseconds, used when a child is inserted with animation.
     */
    private static final int ANIMATION_TIME_ACTION_INSERT_PRODUCT = 600;
    /**
     * Delay in milliseconds between each step that follows a click on a child: remove, reinsert,
     * clear and refill.
     */
    private static final int ANIMATION_TIME_TO_REMOVE_VIEW = 500;
    private Activity context;
    private View rootView;
    private LinearLayout layoutCategoriesChildrens;
    /**
     * Every delayed click step is posted here, so doBack can cancel all of them with one call.
     */
    private Handler animationHandler = new Handler(Looper.getMainLooper());
    /**
     * The delayed runnables read this value when they run, not when they are posted, so a click
     * is ignored while they are pending.
     */
    private int indexToInsert;
    private boolean isToRemove;
    private onScrolledList onScrolledList;
    private onBackFragmentPressed onBackFragmentPressed;
    private ScrollView scrollView;

    /**
     * Cria uma instancia da classe CategoriesView.
     */
    public CategoriesView(onBackFragmentPressed onBackFragmentPressed) {
        this.onBackFragmentPressed = onBackFragmentPressed;

    }


    /**
     * Cria a view que conterá todas as categorias.
     *
     * @param contextActivity A activity chamadora.
     */
    public void createCategoryMenus(Activity contextActivity, View rootView, Bitmap imageBackground) {
        this.rootView = rootView;
        this.context = contextActivity;
        setupView(imageBackground);

    }


    /**
     * Configura a View
     */
    private void setupView(Bitmap imageBackground) {

        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        TextView categoryParentTitle = (TextView) rootView.findViewById(R.id.view_category_name);
        ImageView categoryParentImage = (ImageView) rootView.findViewById(R.id.view_category_image);
        ImageView categoryParentIcon = (ImageView) rootView.findViewById(R.id.view_category_icon_less);


        categoryParentImage.setImageBitmap(imageBackground);
        categoryParentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                doBack();


            }
        });


        scrollView = (ScrollView) rootView.findViewById(R.id.view_category_scroll);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        // The activity must be a HomeActivityEnterprise, or this cast throws ClassCastException.
        setOnScrolledList((HomeActivityEnterprise) context);
        categoryParentTitle.setTypeface(HelperFonts.getAppTypeFace(context));
        categoryParentTitle.setText(context.getResources().getString(com.prilalix.R.string.app_name).toUpperCase(Locale.getDefault()));
        categoryParentIcon.setImageBitmap(HelperImages.createImageIconLess(context, StoreConfig.getStoreColor(context), 200));

        // Inicializa as views para receber os submenus
        layoutCategoriesChildrens = (LinearLayout) rootView.findViewById(R.id.view_category_layout_itens);

        insertInitialCategoriesChildren();


    }

    /**
     * Adiciona as subcategorias.
     */
    private void insertInitialCategoriesChildren() {
        LayoutInflater inflate = context.getLayoutInflater();

        // Fills the list with ten children at positions 0 to 9. None is animated and none is
        // marked as parent.
        for (int count = 0; count < 10; count++) {
            insertChildren(inflate, count, false);


        }
    }

    /**
     * Adiciona as subcategorias.
     */
    private void insertCategoriesChildren() {
        LayoutInflater inflate = context.getLayoutInflater();

        // Each refill adds ten more children with positions 0 to 9 again, so positions are not
        // unique across the list.
        for (int count = 0; count < 10; count++) {
            insertChildren(inflate, count, false);


        }


    }


    /**
     * Adiciona subcategorias a lista de subcategorias
     *
     * @param inflate LayoutInflater para converter xml em views
     * @param position A posição da subcategoria
     */
    private void insertChildren(LayoutInflater inflate, int position, boolean animate) {

        // View que representa a subcategoria.
        View convertView = inflate.inflate(R.layout.view_category_childrens, layoutCategoriesChildrens, false);

        // Seta o evento para o view.
        convertView.setOnClickListener(this);
        // Every child must carry a CategoryClickControl tag, because getFirstIndex and
        // removeCategoryChildren cast the tag without checking.
        convertView.setTag(new CategoryClickControl(false, position));

        ImageView imageIcon = (ImageView) convertView.findViewById(R.id.view_category_children_image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, which is a quarter of the pixels. The resource is
        // decoded again for every child.
        options.inSampleSize = 2;

        imageIcon.setImageBitmap(HelperImages.getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.product1, options)));

        TextView textName = (TextView) convertView.findViewById(R.id.view_category_children_text);

        textName.setTypeface(HelperFonts.getAppTypeFace(context));
        textName.setText(context.getResources().getString(com.prilalix.R.string.app_name).toUpperCase(Locale.getDefault()));
        layoutCategoriesChildrens.addView(convertView);

        if (animate) {
            // Slides the row up from one full display height below its place to its final
            // position.
            Animation animation = new TranslateAnimation(0, 0, context.getResources().getDisplayMetrics().heightPixels, 0);
            animation.setDuration(ANIMATION_TIME_ACTION_INSERT_PRODUCT);
            convertView.startAnimation(animation);

        }


    }


    /**
     * Retorna o primeiro index possivel
     * @return O primeiro index possivel
     */
    private int getFirstIndex() {
        // Returns the index of the first child after the last parent. Example: with [parent,
        // parent, child, child, child] the scan stops at index 1 and returns 2. With no parent it
        // returns 0. If the last child is a parent it returns that parent's index, and on an empty
        // layout it returns -1.
        int position = layoutCategoriesChildrens.getChildCount() - 1;
        // Percorre a lista de trás para frente até encontrar o último item pai.
        for (int count = layoutCategoriesChildrens.getChildCount() - 1; count >= 0; count--) {
            View v = layoutCategoriesChildrens.getChildAt(count);
            CategoryClickControl control = (CategoryClickControl) v.getTag();
            if (control.isParent()) {
                break;
            }

            position = count;
        }
        return position;

    }


    /**
     * Remove as views filhas menos o item selecionado para ser o pai das futuras subcategorias.
     *
     * @param v O view clicado que se tornará pai
     */
    private void removeCategoryChildren(final View v) {
        // A click while the steps of the last one are still pending is ignored.
        if (animationHandler.hasMessages(0)) {
            return;
        }

        // A click on a child marks it as parent and removes it. After 500 ms it goes back at the
        // first child slot, 500 ms later the rest is cleared, and 500 ms after that ten new
        // children are added, about 1.5 s in total.
        indexToInsert = getFirstIndex();
        isToRemove = true;


        // Verificando se item selecionado é filho ou pai
        if (layoutCategoriesChildrens.indexOfChild(v) < indexToInsert) {
            // A view before the first child is already a parent. The list is cut back to it at
            // once, with no delay and no new marker.
            indexToInsert = layoutCategoriesChildrens.indexOfChild(v);
            isToRemove = false;
        } else {

            // Item selecionado se torna pai de novas subcategorias
            CategoryClickControl control = (CategoryClickControl) v.getTag();
            control.setParent(true);
            v.setTag(control);
            TextView marker = (TextView) v.findViewById(R.id.view_category_children_marker);
            marker.setTextColor(StoreConfig.getStoreColor(context));


        }


        // Removendo filhos
        if (isToRemove) {
            // Removing and then reinserting the clicked child moves it to indexToInsert, directly
            // after the last parent.
            layoutCategoriesChildrens.removeView(v);

            animationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    layoutCategoriesChildrens.addView(v, indexToInsert);
                    animationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            removeViewsFromLayout(v);
                        }
                    }, ANIMATION_TIME_TO_REMOVE_VIEW);
                }
            }, ANIMATION_TIME_TO_REMOVE_VIEW);
        } else {

            removeViewsFromLayout(v);
        }


    }

    /**
     * Remove as views do layout.
     * @param v View pai que deve permanecer dentro do layout
     */
    private void removeViewsFromLayout(View v) {
        // Walks backwards so that removals do not shift children still to be visited. Everything
        // from indexToInsert on is removed except v.
        for (int count = layoutCategoriesChildrens.getChildCount() - 1; count >= indexToInsert; count--) {
            View view = layoutCategoriesChildrens.getChildAt(count);
            if (!view.equals(v)) {
                layoutCategoriesChildrens.removeView(view);
            }
        }

        // Also runs when a parent was clicked, so going back up a level still ends with ten fresh
        // children.
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                insertCategoriesChildren();

            }


        }, ANIMATION_TIME_TO_REMOVE_VIEW);
    }

    /**
     * Da resposta ao comando voltar.
     */
    @Override
    public void doBack() {
        // Limpa as categorias e cancela as animações pendentes após um breve intervalo.

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 300 ms after back on its own Handler, so the cancel below does not remove
                // this runnable.
                layoutCategoriesChildrens.removeAllViews();
                // Drops any click step still pending, so no reinsert or refill runs on the cleared
                // list.
                animationHandler.removeCallbacksAndMessages(null);

            }
        }, 300L);

        // Reports offset 0 once and drops the listener. Later scroll events are no longer
        // forwarded until setupView sets the listener again.
        if (onScrolledList != null) {
            onScrolledList.onScrolled(0, false);
            onScrolledList = null;
        }

        if (onBackFragmentPressed != null) {
            onBackFragmentPressed.onBackPressed(ViewsTag.VIEW_CATEGORY);

        }


    }

    /**
     * Da resposta ao clique em cada categoria da lista
     *
     * @param v View clicada
     */
    @Override
    public void onClick(View v) {

        // Only the children use this listener; the parent image calls doBack directly.
        removeCategoryChildren(v);
    }

    @Override
    public void onScrollChanged() {
        // The tree observer fires for a scroll anywhere in the view tree, but the value sent is
        // always scrollView's own offset.
        if (onScrolledList != null) {
            onScrolledList.onScrolled(scrollView.getScrollY(), false);

        }
    }


    public void setOnScrolledList(onScrolledList onScrolledList) {
        this.onScrolledList = onScrolledList;
    }
}
