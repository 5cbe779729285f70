package com.prilalix.models;

import com.vitrina.plataformmodels.Enums.ProductViewType;
import com.vitrina.plataformmodels.Store;

/**
 * The store as the platform gives it, with the token and platform address the app talks to it with.
 */
public class PrilaLixStore extends Store
{
	private String token;
	private String prilaLixUrl;
	private String currency;
	private ProductViewType productViewType;

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getPrilaLixUrl()
	{
		return prilaLixUrl;
	}

	public void setPrilaLixUrl(String prilaLixUrl)
	{
		this.prilaLixUrl = prilaLixUrl;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public ProductViewType getProductViewType()
	{
		return productViewType;
	}

	public void setProductViewType(ProductViewType productViewType)
	{
		this.productViewType = productViewType;
	}
}
