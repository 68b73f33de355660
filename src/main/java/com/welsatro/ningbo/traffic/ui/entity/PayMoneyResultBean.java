/*
 * Wraps one payment order record, an inner class extending BaseInfo, with partner, order, goods,
 * amount, rating and signature fields all held as strings.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class PayMoneyResultBean extends BaseResult{

    private static final long serialVersionUID = 8219442916235807727L;

    /**
     * Null until assigned; unlike some sibling beans, it is not created when the result is built.
     */
    public PayMoneyBean OrderInfo;
    
    public class PayMoneyBean extends BaseInfo{

        private static final long serialVersionUID = 6072300462888559187L;

        public String PartnerId;
        public String PunishSheetNo;
        public String PhoneNo;
        public String OrderId;
        public String PartnerorderId;
        public String PartnerName;
        public String GoodsName;
        public String GoodsCount;
        public String Txnamount;
        public String Rating;
        public String Sig;
    }
}
