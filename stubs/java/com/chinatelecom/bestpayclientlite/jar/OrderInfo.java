// Stand-in for the BestPay client's order, written from the app's callers; it has no payment and never reports one made.
package com.chinatelecom.bestpayclientlite.jar;

/** The order fields, as in the app's PayMoneyResultBean.PayMoneyBean. */
public class OrderInfo {
    public String PartnerId;
    public String OrderId;
    public String PartnerorderId;
    public String PartnerName;
    public String GoodsName;
    public String GoodsCount;
    public String Txnamount;
    public String Rating;
    public String Sig;
    public String PhoneNo;
    public String PunishSheetNo;
}
