/*
 * Immutable-by-convention record of one expense, built with all four values at once through its
 * only constructor. The accessor names differ from the fields: getName and setName use
 * ProductName, getObject and setObject use UserName, getMoney and setMoney use OrderMoney, and
 * getTime and setTime use UpdateTime.
 */
package com.valrarix.demo.baseutils.bean;

public class ExpensesRecord {
    private String ProductName;//名字
    private String UserName;//对象
    /**
     * The amount stays a String, so any sum or comparison needs parsing first.
     */
    private String OrderMoney;//消费
    private String UpdateTime;//时间

    /**
     * There is no no-arg constructor, so every instance starts with exactly the four values given
     * here, nulls included.
     */
    public ExpensesRecord(String ProductName, String UserName, String OrderMoney, String UpdateTime){
        this.ProductName=ProductName;
        this.UserName=UserName;
        this.OrderMoney=OrderMoney;
        this.UpdateTime=UpdateTime;
    }

    @Override
    public String toString() {
        return "ExpensesRecord{" +
                "ProductName='" + ProductName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", OrderMoney='" + OrderMoney + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                '}';
    }

    public String getName() {
        return ProductName;
    }

    public void setName(String name) {
        this.ProductName = name;
    }

    public String getObject() {
        return UserName;
    }

    public void setObject(String object) {
        this.UserName = object;
    }

    public String getMoney() {
        return OrderMoney;
    }

    public void setMoney(String money) {
        this.OrderMoney = money;
    }

    public String getTime() {
        return UpdateTime;
    }

    public void setTime(String time) {
        this.UpdateTime = time;
    }
}
