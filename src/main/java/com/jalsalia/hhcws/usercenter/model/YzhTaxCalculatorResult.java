package com.jalsalia.hhcws.usercenter.model;

public class YzhTaxCalculatorResult {
    public String afterTaxAmount;//	String	税后收益
    public String tax;//	String	个税
}
