package com.cyneria.app.universal.bean;

import java.io.Serializable;

/**
 * A VIP plan as getServiceList sends it; handed to PaymentDetailsActivity as the "vip" extra.
 */
public class OpenVip implements Serializable {

    private String Id;
    private String Name;
    private String Price;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }
}
