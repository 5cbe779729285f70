package com.prilalix.models;

import com.vitrina.plataformmodels.Variation;

/**
 * A variation with its stock; the stock bounds a cart line only where stock is managed.
 */
public class PrilaLixVariation extends Variation
{
	private boolean stockManagement;
	private int stock;

	public boolean isStockManagement()
	{
		return stockManagement;
	}

	public void setStockManagement(boolean stockManagement)
	{
		this.stockManagement = stockManagement;
	}

	public int getStock()
	{
		return stock;
	}

	public void setStock(int stock)
	{
		this.stock = stock;
	}
}
