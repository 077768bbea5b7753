/*
 * Carries an id, a flag and nine string keys as plain mutable properties, each read and written
 * through a getter and setter that pass the value through unchanged.
 */
package com.jalsalia.vchat2.bean;

public class ConfigBean {
    /**
     * This is the only field without an initializer, so getCf_id returns null until it is set.
     */
    private String cf_id;
    /**
     * Starts as the string "0", so a new bean reports that value rather than null.
     */
    private String cf_flag = "0";
    /**
     * Each of the nine keys starts as an empty string, so its getter never returns null unless a
     * caller explicitly sets null.
     */
    private String cf_key1 = "";
    private String cf_key2 = "";
    private String cf_key3 = "";
    private String cf_key4 = "";
    private String cf_key5 = "";
    private String cf_key6 = "";
    private String cf_key7 = "";
    private String cf_key8 = "";
    private String cf_key9 = "";

    public String getCf_id() {
        return cf_id;
    }

    public void setCf_id(String cf_id) {
        this.cf_id = cf_id;
    }

    public String getCf_flag() {
        return cf_flag;
    }

    public void setCf_flag(String cf_flag) {
        this.cf_flag = cf_flag;
    }

    public String getCf_key1() {
        return cf_key1;
    }

    public void setCf_key1(String cf_key1) {
        this.cf_key1 = cf_key1;
    }

    public String getCf_key2() {
        return cf_key2;
    }

    public void setCf_key2(String cf_key2) {
        this.cf_key2 = cf_key2;
    }

    public String getCf_key3() {
        return cf_key3;
    }

    public void setCf_key3(String cf_key3) {
        this.cf_key3 = cf_key3;
    }

    public String getCf_key4() {
        return cf_key4;
    }

    public void setCf_key4(String cf_key4) {
        this.cf_key4 = cf_key4;
    }

    public String getCf_key5() {
        return cf_key5;
    }

    public void setCf_key5(String cf_key5) {
        this.cf_key5 = cf_key5;
    }

    public String getCf_key6() {
        return cf_key6;
    }

    public void setCf_key6(String cf_key6) {
        this.cf_key6 = cf_key6;
    }

    public String getCf_key7() {
        return cf_key7;
    }

    public void setCf_key7(String cf_key7) {
        this.cf_key7 = cf_key7;
    }

    public String getCf_key8() {
        return cf_key8;
    }

    public void setCf_key8(String cf_key8) {
        this.cf_key8 = cf_key8;
    }

    public String getCf_key9() {
        return cf_key9;
    }

    public void setCf_key9(String cf_key9) {
        this.cf_key9 = cf_key9;
    }
}
