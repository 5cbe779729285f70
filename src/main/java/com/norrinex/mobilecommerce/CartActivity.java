/*
 * Reads the cart from PlatformConnection on create and again after each successful change, and
 * rebuilds every row on each read. A − or + tap is clamped by boundedQuantity and sent only when
 * the result differs from the current quantity. A delete tap sends a removal. Both report back to
 * this activity as a ConvertResponseListener, and success triggers a fresh read. The total is
 * computed here from each line's price string times its quantity. Every failure shows the
 * connection dialog without a retry button and leaves the screen as it was.
 */
package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.Utils.HelperText;
import com.norrinex.mobilecommerce.Utils.PlatformConnection;
import com.prilalix.models.PrilaLixVariation;
import com.vitrina.plataformmodels.Cart;
import com.vitrina.plataformmodels.ProductCart;
import com.vitrina.plataformmodels.ProductCartChanged;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertResponseListener;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

/**
 * The cart: its lines with their quantities, which change between 1 and the stock, the total and
 * the checkout. Every change goes to the platform, and the cart is read again after it.
 */
public class CartActivity extends Activity implements ConvertResponseListener
{
	private LinearLayout layoutLines;
	private TextView textTotal;
	private View buttonCheckout;
	private TextView textEmpty;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView; calling it after content is set throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_cart);
		HelperActionBars.configureActionBar(this, getActionBar(), false, false, getString(R.string.cart).toUpperCase());
		imageLoader = new ImageLoader(this);
		layoutLines = (LinearLayout) findViewById(R.id.activity_cart_lines);
		textTotal = (TextView) findViewById(R.id.activity_cart_total);
		textEmpty = (TextView) findViewById(R.id.activity_cart_empty);
		buttonCheckout = findViewById(R.id.activity_cart_checkout);
		buttonCheckout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelperAnimations.callCheckout(CartActivity.this);
			}
		});
		// The first read; rows, total and the empty state appear only when its callback arrives.
		getCart();
	}

	private void getCart()
	{
		PlatformConnection.getCart(this, new ConvertObjectListener()
		{
			@Override
			public void onConversionSuccess(Object object)
			{
				showCart((Cart) object);
			}

			@Override
			public void onConversionError(String errorMessage)
			{
				// Passing a null handler gives the dialog only an OK button, so nothing is retried
				// and the last shown cart stays.
				Dialogs.connectionError(CartActivity.this, null);
			}

			@Override
			public void onConnectionError(String errorMessage)
			{
				Dialogs.connectionError(CartActivity.this, null);
			}
		});
	}

	private void showCart(Cart cart)
	{
		// Each read rebuilds the list, so the old rows must go first, or every change would add a
		// second copy of them.
		layoutLines.removeAllViews();
		String currency = PlatformConnection.getPlatformCurrency(this);
		double total = 0;
		for (final ProductCart line : cart.getProducts())
		{
			View row = getLayoutInflater().inflate(R.layout.view_cart_item, layoutLines, false);
			ImageView image = (ImageView) row.findViewById(R.id.view_cart_item_image);
			// The first image of the line, or null when it has none; ImageLoader shows no_image
			// for a null address.
			imageLoader.DisplayImage(line.getImages().size() > 0 ? line.getImages().get(0) : null, image);
			setText(row, R.id.view_cart_item_name, line.getName());
			// The price arrives as a string and must parse as a decimal number; parseDouble throws
			// on anything else.
			double price = Double.parseDouble(line.getPrice());
			setText(row, R.id.view_cart_item_price, HelperText.convertonMoneyValue(currency, price));
			setText(row, R.id.view_cart_item_quantity, String.valueOf(line.getQuantity()));
			row.findViewById(R.id.view_cart_item_less).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each listener captures the line object from this read. Its quantity stays
					// current because every change is followed by a fresh read that rebuilds these
					// listeners.
					changeQuantity(line, line.getQuantity() - 1);
				}
			});
			row.findViewById(R.id.view_cart_item_more).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					changeQuantity(line, line.getQuantity() + 1);
				}
			});
			row.findViewById(R.id.view_cart_item_delete).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PlatformConnection.deleteProductsFromCart(CartActivity.this, line, CartActivity.this);
				}
			});
			layoutLines.addView(row);
			// Example: price "12.50" with quantity 3 adds 37.5 to the total.
			total += price * line.getQuantity();
		}
		// An empty cart shows the empty text and hides checkout; otherwise the reverse.
		boolean empty = cart.getProducts().isEmpty();
		textEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		buttonCheckout.setVisibility(empty ? View.GONE : View.VISIBLE);
		textTotal.setText(getString(R.string.cart_total) + ": " + HelperText.convertonMoneyValue(currency, total));
		// The action bar badge is refreshed after each read so it follows the new cart.
		HelperActionBars.updateBagge(this, HelperActionBars.getActionBarBadge());
	}

	private void setText(View row, int id, String text)
	{
		TextView textView = (TextView) row.findViewById(id);
		textView.setTypeface(HelperFonts.getAppTypeFace(this));
		textView.setText(text);
	}

	/**
	 * A line's quantity stays between 1 and, where its stock is managed, its stock.
	 */
	static int boundedQuantity(ProductCart line, int quantity)
	{
		// Only the first variation of the line's option is checked, and it is cast to
		// PrilaLixVariation.
		if (line.getOption() != null && line.getOption().getVariations().size() > 0)
		{
			PrilaLixVariation variation = (PrilaLixVariation) line.getOption().getVariations().get(0);
			if (variation.isStockManagement())
			{
				// Example: managed stock 5 and a request for 6 gives 5. A line without managed
				// stock has no upper bound.
				quantity = Math.min(quantity, variation.getStock());
			}
		}
		// Example: a request for 0 gives 1. With managed stock 0, min gives 0 and this then raises
		// it to 1.
		return Math.max(quantity, 1);
	}

	private void changeQuantity(ProductCart line, int quantity)
	{
		int bounded = boundedQuantity(line, quantity);
		// No request is sent when clamping leaves the quantity unchanged, for example + at the
		// stock limit or − at 1.
		if (bounded == line.getQuantity())
		{
			return;
		}
		ProductCartChanged changed = new ProductCartChanged();
		changed.setId(line.getId());
		changed.setNewQuantity(bounded);
		ArrayList<ProductCartChanged> changes = new ArrayList<>();
		changes.add(changed);
		// A single change is sent as a one-element list; the reply comes back to this activity's
		// listener methods.
		PlatformConnection.updateProductsOnCart(this, changes, this);
	}

	@Override
	public void onConversionSuccess()
	{
		// The cart is read again rather than patched locally, so rows and total always show what
		// the platform returned.
		getCart();
	}

	@Override
	public void onConversionError(String errorMessage)
	{
		Dialogs.connectionError(this, null);
	}

	@Override
	public void onConnectionError(String errorMessage)
	{
		Dialogs.connectionError(this, null);
	}
}
