package com.ixnezo.shoushua.data;

/**
 * Card lookup reply: cardType DEBIT_CARD or CREDIT_CARD and its bank.
 */
public class ZhiHnagData {

    private String cardType;
    private String bankId;

    public String getCardType() {
        return cardType;
    }

    public String getBankId() {
        return bankId;
    }
}
