package cn.ralvitor.ecalendar.bean;

/**
 * A city row of the city database (the list under a province), with its weather key.
 */
public class DistrictBean {
    public int districtId;
    public String districtName = "";
    public String districtKey = "";
}
