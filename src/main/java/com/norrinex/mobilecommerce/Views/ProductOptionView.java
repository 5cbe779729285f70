/*
 * Builds a single-group expandable list of the product's option variations, lets the user set a
 * quantity for each, and sends every variation with a positive quantity to the cart. showView
 * inflates the layout, runs setupView and then setupExpandableListView, and only then attaches the
 * layout to the container. Quantity taps reach onClick, which writes into the shared options list
 * that confirmInsertItems later reads. setEnable locks the controls while the cart request is
 * pending, and each failure path unlocks them again.
 */
package com.norrinex.mobilecommerce.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norrinex.mobilecommerce.Adapters.AdapterExpandableListView;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Models.OptionChangeQuantity;
import com.norrinex.mobilecommerce.Models.ProductOptionModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.mobfirst.eventtracker.GlobalEventTracker;
import com.vitrina.plataformmodels.Option;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.ProductCart;
import com.vitrina.plataformmodels.Variation;
import com.vitrina.plataformmodels.interfaces.ConvertResponseListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class manage expandListView response events and display choosedProduct options
 */
public class ProductOptionView implements View.OnClickListener, ExpandableListView.OnGroupCollapseListener {
    private Activity context;
    private Product product;
    private View viewOption;
    private ExpandableListView listView;
    private View confirm;
    private ProgressBar barLoad;
    private AdapterExpandableListView adapter;
    private FrameLayout viewContent;
    /**
     * Holds one group at index ID_VIEW_OPTION whose children are the variations; quantities
     * written by eventChangeQuantity live here until confirmInsertItems reads them.
     */
    private ArrayList<ProductOptionModel> options;

    /**
     * Index of the only group getProductOptions builds; it is used both to expand that group and
     * to read its children on confirm.
     */
    private static final int ID_VIEW_OPTION = 0;

    public ProductOptionView(Activity context, Product product){
        this.context = context;
        this.product    = product;
    }

    /**
     * Show ProductOptionView
     * Method which shows the ProductOptionView to choose a product
     * @param viewContent - object representing the content that will be added view box options.
     **/
    public void showView(View viewContent){
        this.viewContent = (FrameLayout)viewContent;
        // Inflated with attachToRoot false, so the view is added only at the end of showView,
        // after it is fully set up.
        viewOption = context.getLayoutInflater().inflate(R.layout.view_product_options, this.viewContent, false);
        // setupView must run first, because setupExpandableListView uses the listView that
        // setupView looks up.
        setupView();
        setupExpandableListView();
        this.viewContent.addView(viewOption);
    }
    /**
     * True once the container has any child; successInsertCart nulls viewContent, so after a
     * successful insert this returns false.
     */
    public boolean isShowing(){
        return viewContent != null && viewContent.getChildCount() > 0;
    }

    private void setupView(){
        listView = (ExpandableListView)viewOption.findViewById(R.id.view_product_options_expandable_list_view);
        confirm = viewOption.findViewById(R.id.view_product_options_continue_title);
        View layoutConfirm = viewOption.findViewById(R.id.view_product_options_continue_layout);
        layoutConfirm.setBackgroundColor(StoreConfig.getStoreColor(context));
        barLoad = (ProgressBar)viewOption.findViewById(R.id.view_product_options_continue_progress_bar);

        confirm.setBackgroundColor(StoreConfig.getStoreColor(context));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInsertItems();
            }
        });

    }
    @SuppressLint("NewApi")
    private void setupExpandableListView(){
        int widthDisplay = context.getResources().getDisplayMetrics().widthPixels;

        // Below JELLY_BEAN_MR2 only the absolute setter is used. Either way, the indicator sits between 35
        // dp and 5 dp from the right edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) listView.setIndicatorBounds(widthDisplay - getPixelsFromDips(35), widthDisplay - getPixelsFromDips(5));
        else listView.setIndicatorBoundsRelative(widthDisplay- getPixelsFromDips(35), widthDisplay- getPixelsFromDips(5));

        // This same list instance is given to the adapter and later read by eventChangeQuantity
        // and confirmInsertItems, so all three see the same quantities.
        options = getProductOptions();
        // The adapter receives this object, which implements View.OnClickListener; onClick expects
        // each tapped view's tag to be an OptionChangeQuantity.
        adapter = new AdapterExpandableListView(context, options, this);
        listView.setAdapter(adapter);
        listView.setOnGroupCollapseListener(this);
        // Expands the single group without animation, so the variations show at once.
        listView.expandGroup(ID_VIEW_OPTION, false);
    }

    /**
     * Converts dp to pixels, rounding half up. For example, 35 at density 1.5 gives
     * (int)(52.5 + 0.5) = 53.
     */
    private int getPixelsFromDips(float dips)
    {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /** Method which populates all choosed product data **/
    private ArrayList<ProductOptionModel> getProductOptions(){
        ArrayList<ProductOptionModel> options = new ArrayList<>();
        ProductOptionModel option = new ProductOptionModel();
        // Only the product's one option becomes a group; its name is upper-cased with the device
        // locale.
        option.setName(product.getOption().getName().toUpperCase(Locale.getDefault()));

        // Each variation becomes a child that keeps the Variation object, so confirmInsertItems
        // can put it back into the cart option.
        for(Variation variation : product.getOption().getVariations()){
            ProductOptionModel subOption = new ProductOptionModel();
            subOption.setName(variation.getValue());
            subOption.setId(variation.getId());
            subOption.setObject(variation);

            option.addChildren(subOption);
        }

        options.add(option);
        return options;
    }

    @Override
    public void onClick(View v) {
        eventChangeQuantity(v);
    }

    /** Method which fires an event according to the quantity choosed **/
    private void eventChangeQuantity(View v){
        // The current count is read back from the displayed text, not from the model.
        OptionChangeQuantity changeQuantity = (OptionChangeQuantity)v.getTag();
        int value = Integer.parseInt(changeQuantity.getTextViewValue().getText().toString());
        // TYPE_ADD increases the quantity, any other type decreases it
        if(changeQuantity.getType() == OptionChangeQuantity.TYPE_ADD) value++;
        else value--;
        // Clamps at zero but has no upper bound: with "0" shown, a decrease gives -1, which is
        // reset to 0.
        if(value < 0) value = 0;
        // Stores the new count in the model at the tag's group and child positions, then mirrors
        // it in the TextView.
        options.get(changeQuantity.getParentPosition()).getChildrens().get(changeQuantity.getChildPosition()).setQuantity(value);
        changeQuantity.getTextViewValue().setText(String.valueOf(value));
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Refreshes the adapter when the group collapses, so its rows redraw from the current
        // model.
        adapter.notifyDataSetChanged();
    }

    /** Method which handles recovery of all checked items for insertion into the shopping cart platform**/
    private void confirmInsertItems(){
        // Locks the controls first so repeated taps cannot send the request twice; every failure
        // path below unlocks them.
        setEnable(false);
        ArrayList<ProductCart> productsCart = new ArrayList<>();
        // Each child with a positive quantity becomes its own ProductCart; for example, quantities
        // 2, 0 and 1 give two entries with quantities 2 and 1.
        for(ProductOptionModel option : options.get(ID_VIEW_OPTION).getChildrens()){
            if(option.getQuantity() > 0) {
                ProductCart productCart = new ProductCart();
                productCart.setId(product.getId());
                // Only the first image is attached, and none when the product has no images.
                if (product.getImages().size() > 0)
                    productCart.addImages(product.getImages().get(0));
                productCart.setName(product.getName());
                // The special price is used when it is non-null; otherwise the regular price is
                // used.
                productCart.setPrice(product.getSpecialPrice() != null ? product.getSpecialPrice() : product.getPrice());
                productCart.setQuantity(option.getQuantity());

                // A new Option with the product option's id and name but holding only this child's
                // variation.
                Option optionProduct = new Option();
                optionProduct.setId(product.getOption().getId());
                optionProduct.setName(product.getOption().getName());

                Variation variation = (Variation) option.getObject();
                optionProduct.addVariations(variation);
                productCart.setOption(optionProduct);

                productsCart.add(productCart);
                // The tracking event fires per item before the platform call, so it fires even if
                // the insert later fails.
                GlobalEventTracker.getInstance().productAddedToCart(context, productCart);
            }
        }
        // Nothing selected: no request is sent, the controls are unlocked and an error toast is
        // shown.
        if(productsCart.size() == 0) {
            setEnable(true);
            Toast.makeText(context,context.getString(R.string.insert_product_cart_error), Toast.LENGTH_SHORT).show();
        }
        else PlatformConnection.insertProductsOnCart(context, productsCart, new ConvertResponseListener() {
            @Override
            public void onConnectionError(String errorMessage) {
                // Unlocks the controls so the user can retry after the connection error dialog.
                setEnable(true);
                Dialogs.connectionError(context, null);
            }

            @Override
            public void onConversionError(String errorMessage) {
                // Unlocks the controls and shows the platform's error message.
                setEnable(true);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConversionSuccess() {
                // The controls are not unlocked here because successInsertCart leaves the screen.
                successInsertCart();
            }
        });
    }

    private void setEnable(boolean enable){
        // The progress bar and the confirm button swap visibility, so exactly one of the two
        // shows.
        barLoad.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        confirm.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        listView.setEnabled(enable);
        viewContent.setEnabled(enable);
        adapter.setEnable(enable);
    }
    private void successInsertCart(){
        Toast.makeText(context,"Produto adicionado com sucesso", Toast.LENGTH_SHORT).show();
        // Refreshes the action bar badge after the cart changed.
        HelperActionBars.updateBagge(context, HelperActionBars.getActionBarBadge());
        // Clearing the container makes isShowing false before the activity handles back.
        viewContent = null;
        context.onBackPressed();
    }
}
