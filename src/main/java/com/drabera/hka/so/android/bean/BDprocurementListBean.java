/*
 * One procurement line: commodity, specification, unit, unit price, stock and requested
 * quantities, total and suggestion, all strings.
 */
package com.drabera.hka.so.android.bean;

public class BDprocurementListBean {
	public String commodityName;
	public String specification;
	public String unit;
	public String unitPrice;
	public String inventoryQuantity;
	public String requestedQuantity;
	public String totalValue;
	public String suggestProcurement;
}
