/*
 * Public calls build a path and, for checkout, a JSON body, then give request a Converter. request
 * runs send on a shared pool, lets the Converter parse the answer there, and posts the resulting
 * Runnable to the main looper. An IOException becomes onConnectionError and any other exception
 * becomes onConversionError. The store fetched by getStoreInformation is saved through
 * ServiceStoreStorage, and getPlatformCurrency and getProductViewType read that saved copy back.
 * Cart calls go straight to ServiceStoreStorage without a request; only confirmCheckoutWithCart
 * posts the cart, and it stores the session cookie that getStoreCookies later returns.
 */
package com.prilalix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.prilalix.Storage.ServiceStoreStorage;
import com.prilalix.models.PrilaLixStore;
import com.prilalix.models.PrilaLixVariation;
import com.vitrina.plataformmodels.Address;
import com.vitrina.plataformmodels.Cart;
import com.vitrina.plataformmodels.Category;
import com.vitrina.plataformmodels.Email;
import com.vitrina.plataformmodels.Enums.ProductViewType;
import com.vitrina.plataformmodels.Option;
import com.vitrina.plataformmodels.Phones;
import com.vitrina.plataformmodels.Product;
import com.vitrina.plataformmodels.ProductCart;
import com.vitrina.plataformmodels.ProductCartChanged;
import com.vitrina.plataformmodels.interfaces.AppModel;
import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertResponseListener;
import com.vitrina.plataformmodels.interfaces.SendMessagesInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the store's e-commerce platform. Requests go over HTTP on a background
 * thread, to the address and with the token of the app's string resources; the listeners are
 * called on the main thread. The cart stays on the device until checkout.
 */
public class ServiceApiMapper
{
	/**
	 * Static, so it is shared by every instance: at most two requests run at once across the app,
	 * and further ones wait in the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	/**
	 * Milliseconds, applied to connecting and, separately, to each read of the answer; running out
	 * throws an IOException, which is reported as a connection error.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Source of the platform address, the token and error texts, and the handle passed to
	 * ServiceStoreStorage.
	 */
	private final Activity context;
	/**
	 * Bound to the main looper, so every Runnable posted here, successes and errors alike, runs on
	 * the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ServiceApiMapper(Activity context)
	{
		this.context = context;
	}

	/**
	 * Returns a fresh instance on each call; only the context and handler belong to an instance,
	 * while the thread pool is static.
	 */
	public static ServiceApiMapper getApi(Activity context)
	{
		return new ServiceApiMapper(context);
	}

	/**
	 * An HTTP answer the platform gave, with the session cookie it set, if any.
	 */
	private static class Answer
	{
		String body;
		String cookie;
	}

	/**
	 * What a request does with the platform's answer, off the main thread. The Runnable it returns
	 * is run on the main thread; an answer it can't read makes a conversion error.
	 */
	private interface Converter
	{
		Runnable convert(Answer answer) throws JSONException;
	}

	private String platformUrl()
	{
		return context.getString(R.string.platform_url);
	}

	/**
	 * Returns at once. The Converter runs on a pool thread, and one Runnable per request, either
	 * the Converter's result or an error, is posted to the main thread.
	 */
	private void request(final String method, final String path, final String body, final Converter converter, final Errors errors)
	{
		EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Runnable result;
				try
				{
					// Parsing happens here, off the main thread; any exception it throws, JSON or
					// otherwise, falls into the catches below.
					result = converter.convert(send(method, path, body));
				}
				catch (final IOException e)
				{
					result = new Runnable()
					{
						@Override
						public void run()
						{
							// String.valueOf turns a null message into the text "null", so the
							// listener is never handed a null string.
							errors.onConnectionError(String.valueOf(e.getMessage()));
						}
					};
				}
				catch (final Exception e)
				{
					// Catches everything else as a conversion error, including JSONException and
					// the IllegalArgumentException that valueOf throws for an unknown enum name.
					result = new Runnable()
					{
						@Override
						public void run()
						{
							errors.onConversionError(String.valueOf(e.getMessage()));
						}
					};
				}
				mainHandler.post(result);
			}
		});
	}

	private Answer send(String method, String path, String body) throws IOException
	{
		// The path is appended without a separator, so "store" after a base ending in "/api/"
		// gives ".../api/store".
		HttpURLConnection connection = (HttpURLConnection) new URL(platformUrl() + path).openConnection();
		try
		{
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			// Every request carries the platform_token resource in the X-Token header.
			connection.setRequestProperty("X-Token", context.getString(R.string.platform_token));
			// Only the checkout POST passes a body; GET requests pass null and never open the
			// output stream.
			if (body != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream output = connection.getOutputStream())
				{
					output.write(body.getBytes("UTF-8"));
				}
			}
			int code = connection.getResponseCode();
			// Any status but 200, including 201 or 204, throws, so the listener gets
			// onConnectionError with text such as "HTTP 404 products/7".
			if (code != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + code + " " + path);
			}
			Answer answer = new Answer();
			try (InputStream input = connection.getInputStream())
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Collects the whole answer in memory in 8 KiB chunks before decoding it once as
				// UTF-8, so a multi-byte character split across two chunks still decodes
				// correctly.
				for (int read; (read = input.read(buffer)) != -1; )
				{
					bytes.write(buffer, 0, read);
				}
				answer.body = bytes.toString("UTF-8");
			}
			// Where the answer sets several cookies, HttpURLConnection returns only the last
			// Set-Cookie header.
			String cookie = connection.getHeaderField("Set-Cookie");
			if (cookie != null)
			{
				// Keeps only the name=value pair, so "sid=abc; Path=/; HttpOnly" becomes
				// "sid=abc".
				answer.cookie = cookie.split(";")[0];
			}
			return answer;
		}
		finally
		{
			// Runs on success and on every throw, including the one for a non-200 status.
			connection.disconnect();
		}
	}

	/**
	 * The two error callbacks that the three listener types share.
	 */
	private interface Errors
	{
		void onConversionError(String message);

		void onConnectionError(String message);
	}

	/**
	 * Adapts a listener to Errors so that request can report failures the same way for every
	 * listener type.
	 */
	private static Errors errorsOf(final ConvertObjectListener listener)
	{
		return new Errors()
		{
			@Override
			public void onConversionError(String message)
			{
				listener.onConversionError(message);
			}

			@Override
			public void onConnectionError(String message)
			{
				listener.onConnectionError(message);
			}
		};
	}

	private static Errors errorsOf(final ConvertListObjectListener listener)
	{
		return new Errors()
		{
			@Override
			public void onConversionError(String message)
			{
				listener.onConversionError(message);
			}

			@Override
			public void onConnectionError(String message)
			{
				listener.onConnectionError(message);
			}
		};
	}

	/**
	 * Wraps the callback so that the Converter can return it to request, which posts it to the
	 * main thread.
	 */
	private static Runnable success(final ConvertObjectListener listener, final Object object)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				listener.onConversionSuccess(object);
			}
		};
	}

	private static Runnable success(final ConvertListObjectListener listener, final ArrayList<?> objects)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				listener.onConversionSuccess(objects);
			}
		};
	}

	//region store
	public void getStoreInformation(final ConvertObjectListener listener)
	{
		request("GET", "store", null, new Converter()
		{
			@Override
			public Runnable convert(Answer answer) throws JSONException
			{
				// A missing required field or an unknown enum name fails here, on the pool thread,
				// before anything is saved.
				final PrilaLixStore store = convertStore(new JSONObject(answer.body));
				return new Runnable()
				{
					@Override
					public void run()
					{
						// The store is saved before the listener hears of it, so a listener that
						// calls getPlatformCurrency or getProductViewType already reads the new
						// values.
						ServiceStoreStorage.getInstance().saveStore(context, store);
						listener.onConversionSuccess(store);
					}
				};
			}
		}, errorsOf(listener));
	}

	/**
	 * Required fields use the get methods and throw when absent; optional ones go through text and
	 * may be null. The token and platform address come from the app's resources, not from the
	 * answer.
	 */
	private PrilaLixStore convertStore(JSONObject json) throws JSONException
	{
		PrilaLixStore store = new PrilaLixStore();
		store.setToken(context.getString(R.string.platform_token));
		store.setPrilaLixUrl(platformUrl());
		store.setName(json.getString("name"));
		store.setActive(json.getBoolean("active"));
		// The answer's text has to match a constant name exactly, such as "BUSINESS"; anything
		// else throws IllegalArgumentException.
		store.setModel(AppModel.valueOf(json.getString("model")));
		store.setColor(json.getString("color"));
		store.setCurrency(json.getString("currency"));
		// The answer gives only the suffix: "CAROUSSEL" maps to PRODUCT_VIEW_CAROUSSEL and
		// "DEFAULT" to PRODUCT_VIEW_DEFAULT.
		store.setProductViewType(ProductViewType.valueOf("PRODUCT_VIEW_" + json.getString("product_view_type")));
		store.setUrl(text(json, "url"));
		store.setLogo(text(json, "logo"));
		store.setYoutube(text(json, "youtube"));
		store.setInstagram(text(json, "instagram"));
		store.setInstagramTag(text(json, "instagram_tag"));
		store.setFacebook(text(json, "facebook"));
		store.setTwitter(text(json, "twitter"));

		JSONArray addresses = json.optJSONArray("addresses");
		// An absent or non-array addresses field adds nothing and leaves the store's list empty;
		// the emails and phones loops below behave the same way.
		for (int count = 0; addresses != null && count < addresses.length(); count++)
		{
			JSONObject item = addresses.getJSONObject(count);
			Address address = new Address();
			address.setAddressLine1(item.getString("address_line1"));
			address.setAddressLine2(text(item, "address_line2"));
			address.setNumber(item.getString("number"));
			address.setPostalCode(item.getString("postal_code"));
			address.setCity(item.getString("city"));
			address.setState(item.getString("state"));
			store.getAddresses().add(address);
		}
		JSONArray emails = json.optJSONArray("emails");
		for (int count = 0; emails != null && count < emails.length(); count++)
		{
			JSONObject item = emails.getJSONObject(count);
			Email email = new Email();
			email.setTitle(item.getString("title"));
			email.setEmail(item.getString("email"));
			store.getEmails().add(email);
		}
		JSONArray phones = json.optJSONArray("phones");
		for (int count = 0; phones != null && count < phones.length(); count++)
		{
			JSONObject item = phones.getJSONObject(count);
			Phones phone = new Phones();
			phone.setTitle(item.getString("title"));
			phone.setAreaCode(text(item, "area_code"));
			phone.setNumber(item.getString("number"));
			store.getPhones().add(phone);
		}
		return store;
	}

	/**
	 * A text field, or null where the answer has none.
	 */
	private static String text(JSONObject json, String name)
	{
		// isNull is true both for a missing key and for a JSON null; any other value is turned
		// into text, so the number 5 yields "5".
		return json.isNull(name) ? null : json.optString(name);
	}

	/**
	 * Casts whatever ServiceStoreStorage holds, so the stored object has to be a PrilaLixStore,
	 * such as the one getStoreInformation saves.
	 */
	private PrilaLixStore savedStore()
	{
		return (PrilaLixStore) ServiceStoreStorage.getInstance().getStore(context);
	}

	public String getPlatformCurrency()
	{
		return savedStore().getCurrency();
	}

	public ProductViewType getProductViewType()
	{
		return savedStore().getProductViewType();
	}
	//endregion

	//region categories
	public void getCategories(final ConvertListObjectListener listener)
	{
		request("GET", "categories", null, new Converter()
		{
			@Override
			public Runnable convert(Answer answer) throws JSONException
			{
				return success(listener, convertCategories(new JSONArray(answer.body)));
			}
		}, errorsOf(listener));
	}

	/**
	 * Recurses into each children array, so the tree is as deep as the answer's nesting; a
	 * category without children gets an empty list, never null.
	 */
	private static ArrayList<Category> convertCategories(JSONArray json) throws JSONException
	{
		ArrayList<Category> categories = new ArrayList<>();
		for (int count = 0; count < json.length(); count++)
		{
			JSONObject item = json.getJSONObject(count);
			Category category = new Category();
			category.setId(item.getString("id"));
			category.setName(item.getString("name"));
			JSONArray children = item.optJSONArray("children");
			category.setChildrens(children != null ? convertCategories(children) : new ArrayList<Category>());
			categories.add(category);
		}
		return categories;
	}

	public void getCategoriesImage(Category category, final ConvertObjectListener listener)
	{
		// The id is URL-encoded, so an id "a b" is sent as "a+b".
		request("GET", "categories/image?id=" + encode(category.getId()), null, new Converter()
		{
			@Override
			public Runnable convert(Answer answer) throws JSONException
			{
				// The listener receives null when the answer's image is missing or is JSON null.
				return success(listener, text(new JSONObject(answer.body), "image"));
			}
		}, errorsOf(listener));
	}
	//endregion

	//region products
	public void getAllProducts(ConvertListObjectListener listener, int page, int numberOfProducts)
	{
		// An empty filter lists every product for the page.
		getProducts("", listener, page, numberOfProducts);
	}

	public void getProductsByCategoryID(Category category, ConvertListObjectListener listener, int page, int numberOfProducts)
	{
		getProducts("&category=" + encode(category.getId()), listener, page, numberOfProducts);
	}

	public void getProductBySearch(String search, ConvertListObjectListener listener, int page, int numberOfProducts)
	{
		getProducts("&q=" + encode(search), listener, page, numberOfProducts);
	}

	private void getProducts(String filter, final ConvertListObjectListener listener, int page, int numberOfProducts)
	{
		// Page 2 with 20 per page, filtered by category "a b", builds
		// "products?page=2&per_page=20&category=a+b"; page and count are sent without any check.
		request("GET", "products?page=" + page + "&per_page=" + numberOfProducts + filter, null, new Converter()
		{
			@Override
			public Runnable convert(Answer answer) throws JSONException
			{
				// The list answer is an object holding a products array, unlike getProductByID,
				// whose answer is the product object itself.
				JSONArray json = new JSONObject(answer.body).getJSONArray("products");
				ArrayList<Product> products = new ArrayList<>();
				for (int count = 0; count < json.length(); count++)
				{
					// One malformed product fails the whole page with a conversion error, and no
					// partial list is delivered.
					products.add(convertProduct(json.getJSONObject(count)));
				}
				return success(listener, products);
			}
		}, errorsOf(listener));
	}

	public void getProductByID(Product product, final ConvertObjectListener listener)
	{
		request("GET", "products/" + encode(product.getId()), null, new Converter()
		{
			@Override
			public Runnable convert(Answer answer) throws JSONException
			{
				return success(listener, convertProduct(new JSONObject(answer.body)));
			}
		}, errorsOf(listener));
	}

	/**
	 * Needs id, name, price and an option with a variations array; description, special_price,
	 * images and each variation's stock are optional.
	 */
	private static Product convertProduct(JSONObject json) throws JSONException
	{
		Product product = new Product();
		product.setId(json.getString("id"));
		product.setName(json.getString("name"));
		product.setDescription(text(json, "description"));
		product.setPrice(json.getString("price"));
		product.setSpecialPrice(text(json, "special_price"));
		JSONArray images = json.optJSONArray("images");
		for (int count = 0; images != null && count < images.length(); count++)
		{
			product.addImages(images.getString(count));
		}
		JSONObject optionJson = json.getJSONObject("option");
		Option option = new Option();
		option.setId(optionJson.getString("id"));
		option.setName(optionJson.getString("name"));
		JSONArray variations = optionJson.getJSONArray("variations");
		for (int count = 0; count < variations.length(); count++)
		{
			JSONObject item = variations.getJSONObject(count);
			PrilaLixVariation variation = new PrilaLixVariation();
			variation.setId(item.getString("id"));
			variation.setValue(item.getString("value"));
			variation.setStockManagement(item.getBoolean("stock_management"));
			// optInt gives 0 when stock is absent or is not a number.
			variation.setStock(item.optInt("stock"));
			// Each variation is stored as a PrilaLixVariation, even though Option types its list
			// as Variation.
			option.addVariations(variation);
		}
		product.setOption(option);
		return product;
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (IOException e)
		{
			// Every Java platform must support UTF-8, so the checked exception is rethrown
			// unchecked rather than declared.
			throw new IllegalStateException(e);
		}
	}
	//endregion

	//region cart
	public void getCart(ConvertObjectListener listener)
	{
		// Built from the lines stored on the device; no request is made.
		Cart cart = new Cart();
		cart.setProducts(ServiceStoreStorage.getInstance().getProductOnCart(context));
		// Posted rather than called directly, so the listener runs on the main thread and, when
		// getCart is called from that thread, only after getCart has returned.
		mainHandler.post(success(listener, cart));
	}

	public void insertProductsOnCart(ArrayList<ProductCart> products, ConvertResponseListener listener)
	{
		answerStorage(ServiceStoreStorage.getInstance().saveProductsOnCart(context, products), listener);
	}

	public void updateProductOnCart(ProductCartChanged product, String quantity, ConvertResponseListener listener)
	{
		// quantity has to be a decimal integer such as "3"; any other text throws
		// NumberFormatException before storage is touched.
		product.setQuantity(Integer.parseInt(quantity));
		answerStorage(ServiceStoreStorage.getInstance().updateProductOnCart(context, product), listener);
	}

	public void deleteProductFromCart(ProductCart product, ConvertResponseListener listener)
	{
		answerStorage(ServiceStoreStorage.getInstance().deleteProductFromCart(context, product), listener);
	}

	/**
	 * Turns the storage call's boolean into either the response listener's success or the
	 * cart_not_saved error message.
	 */
	private void answerStorage(boolean saved, final ConvertResponseListener listener)
	{
		if (saved)
		{
			SendMessagesInterface.sendSuccessOnResponseListener(true, listener);
		}
		else
		{
			SendMessagesInterface.sendConversionErrorOnResponseListener(null, null, null, null, context.getString(R.string.cart_not_saved), listener, true);
		}
	}

	/**
	 * Sends the cart's lines to the platform, which answers with the address of the order's
	 * checkout page. The session cookie it sets is kept for that page.
	 */
	public void confirmCheckoutWithCart(Cart cart, final ConvertObjectListener listener)
	{
		JSONArray lines = new JSONArray();
		try
		{
			for (ProductCart product : cart.getProducts())
			{
				// Each line is sent as id, name, price text and integer quantity, e.g.
				// [{"id":"7","name":"Shirt","price":"19.90","quantity":2}].
				lines.put(new JSONObject().put("id", product.getId()).put("name", product.getName()).put("price", product.getPrice()).put("quantity", product.getQuantity()));
			}
		}
		catch (JSONException e)
		{
			// Reported at once on the calling thread, not through the main handler, and no request
			// is made.
			listener.onConversionError(e.getMessage());
			return;
		}
		request("POST", "checkout", lines.toString(), new Converter()
		{
			@Override
			public Runnable convert(final Answer answer) throws JSONException
			{
				// The answer has to carry a url field; without it the cookie is not saved and the
				// listener gets a conversion error.
				final String url = new JSONObject(answer.body).getString("url");
				return new Runnable()
				{
					@Override
					public void run()
					{
						// The cookie is stored before the listener gets the url, so a checkout
						// page opened from that callback can already read it.
						if (answer.cookie != null)
						{
							ServiceStoreStorage.getInstance().saveSessionCookie(context, answer.cookie);
						}
						listener.onConversionSuccess(url);
					}
				};
			}
		}, errorsOf(listener));
	}

	/**
	 * Returns an empty list when no session cookie is stored, and otherwise a list holding just
	 * that one cookie.
	 */
	public ArrayList<Object> getStoreCookies()
	{
		ArrayList<Object> cookies = new ArrayList<>();
		String cookie = ServiceStoreStorage.getInstance().getSessionCookie(context);
		if (cookie != null)
		{
			cookies.add(cookie);
		}
		return cookies;
	}
	//endregion
}
