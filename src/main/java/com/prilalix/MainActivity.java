/*
 * Loads the activity layout, then chains two remote calls. It first asks for the store information
 * and requests the product list only after that conversion succeeds. It logs the products it
 * receives, or the message of any conversion or connection error.
 */
package com.prilalix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.vitrina.plataformmodels.interfaces.ConvertListObjectListener;
import com.vitrina.plataformmodels.interfaces.ConvertObjectListener;

import java.util.ArrayList;

public class MainActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ServiceApiMapper.getApi(this).getStoreInformation( new ConvertObjectListener()
		{
			
			@Override
			public void onConversionSuccess(Object entity)
			{
				getProducts();
			}
			
			@Override
			public void onConversionError(String message)
			{
				Log.v("APP", message.toString());
				
			}
			
			@Override
			public void onConnectionError(String message)
			{
				Log.v("APP", message.toString());
				
			}
		});
	}
	
	/**
	 * Called only from the store-information success callback, so products are never requested
	 * before the store information has arrived; the results are only logged.
	 */
	private void getProducts()
	{
		ServiceApiMapper.getApi(this).getAllProducts(new ConvertListObjectListener()
		{

			@Override
			public void onConversionSuccess(ArrayList<?> entities)
			{
				Log.v("APP", entities.toString());
			}

			@Override
			public void onConversionError(String message)
			{
				Log.v("APP", message.toString());
			}

			@Override
			public void onConnectionError(String message)
			{
				Log.v("APP", message.toString());
			}
        }, 1 , 10);
    }
	
	
}
