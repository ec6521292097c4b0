package cn.ralvitor.ecalendar.bean;

/**
 * A province row of the city database.
 */
public class ProvinceBean {
    public int provinceId;
    public String provinceName = "";
}
