/*
 * Holds an income summary: monthly, total and one further amount, a list of recent daily incomes,
 * and a list of payment rows. Each amount is a boxed Double that may be null, and it is offered
 * both raw and as display text. Most text getters go through MoneyUtil, while getIncomeExtStr1
 * uses a local DecimalFormat. PaymentListEntity doubles as the payment record that MsgBaseBean
 * builds from a pay push.
 */
package com.obbelor.driver.bean;

import com.obbelor.driver.util2.MoneyUtil;
import com.obbelor.driver.util2.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MyIncomeInfo {
    /**
     * 本月收入
     */

    private Double incomeMon;
    /**
     * 总收入（元）
     */

    private Double incomeSum;

    private Double incomeExt;
    /**
     * 近5天的收入
     */
    private List<Integer> fiveIncome;
    private List<PaymentListEntity> paymentList;

    /**
     * Formats with up to two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456 gives
     * "3.46" and 7.0 gives "7". A null amount gives "0". The pattern uses the default locale's
     * symbols, so the decimal separator can be a comma.
     */
    private String getMoneyStr(Double monye)
    {
        if (null == monye)
        {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(monye);
    }

    public List<Integer> getFiveIncome() {
        return fiveIncome;
    }

    public Double getIncomeExt() {
        return  incomeExt;
    }

    public String getIncomeExtStr() {
       return getMoneyFormat(incomeExt);
    }

    /**
     * String.valueOf picks the Object overload for a Double, so 12.5 reaches MoneyUtil as "12.5"
     * and null reaches it as the text "null".
     */
    private String getMoneyFormat(Double money)
    {
        return MoneyUtil.formatMoney(String.valueOf(money));
    }

    /**
     * The same amount as getIncomeExtStr, but formatted through getMoneyStr, so null shows as "0".
     */
    public String getIncomeExtStr1() {
        return getMoneyStr(incomeExt);
    }

    public Double getIncomeMon() {
        return incomeMon;
    }

    public String getIncomeMonStr() {
        return getMoneyFormat(incomeMon);
    }

    public Double getIncomeSum() {
        return incomeSum;
    }

    public String getIncomeSumStr() {
        return getMoneyFormat(incomeSum);
    }

    public List<PaymentListEntity> getPaymentList() {
        return paymentList;
    }

    public void setFiveIncome(List<Integer> fiveIncome) {
        this.fiveIncome = fiveIncome;
    }

    public void setIncomeExt(Double incomeExt) {
        this.incomeExt = incomeExt;
    }

    public void setIncomeMon(Double incomeMon) {
        this.incomeMon = incomeMon;
    }

    public void setIncomeSum(Double incomeSum) {
        this.incomeSum = incomeSum;
    }

    public void setPaymentList(List<PaymentListEntity> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * One payment row. Besides arriving in paymentList, one is built by MsgBaseBean.parseData for
     * a code 5 push, which sets only orderId, message and money, so every other field keeps its
     * default of 0 or null.
     */
    public static class PaymentListEntity {

        private String typeName;
        private String balance;
        private int cashInId;
        private Long createdOn;
        private int id;
        private int itemType;
        private String message;
        private Double money;
        /**
         * An int here, while the pay push sends text; MsgBaseBean converts it with
         * Integer.valueOf.
         */
        private int orderId;
        private String paymentId;
        private int type;
        private Long updatedBy;
        private Long updatedOn;
        private int userId;
        /**
         * Stored on its own and never derived from money, so it stays null until setMoneyStr is
         * called.
         */
        private String moneyStr;
        private int payCode;
        private String title;

        public int getPayCode() {
            return payCode;
        }

        public void setPayCode(int payCode) {
            this.payCode = payCode;
        }

        public String getMoneyStr() {
            return moneyStr;
        }

        public void setMoneyStr(String moneyStr) {
            this.moneyStr = moneyStr;
        }

        /**
         * Returns typeName, the same value as getTypeName.
         */
        public String getTypeStr() {
            return typeName;
        }

        /**
         * createdOn is passed to TimeUtil even when null.
         */
        public String getTimeStr() {
            return TimeUtil.formatTime(createdOn);
        }

        public String getBalance() {
            return balance;
        }

        public int getCashInId() {
            return cashInId;
        }

        public Long getCreatedOn() {
            return createdOn;
        }

        public int getId() {
            return id;
        }

        public int getItemType() {
            return itemType;
        }

        public String getMessage() {
            return message;
        }

        public Double getMoney() {
            return money;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public int getType() {
            return type;
        }

        public Long getUpdatedBy() {
            return updatedBy;
        }

        public Long getUpdatedOn() {
            return updatedOn;
        }

        public int getUserId() {
            return userId;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setCashInId(int cashInId) {
            this.cashInId = cashInId;
        }

        public void setCreatedOn(Long createdOn) {
            this.createdOn = createdOn;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdatedBy(Long updatedBy) {
            this.updatedBy = updatedBy;
        }

        public void setUpdatedOn(Long updatedOn) {
            this.updatedOn = updatedOn;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTitle() {
            return title;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
