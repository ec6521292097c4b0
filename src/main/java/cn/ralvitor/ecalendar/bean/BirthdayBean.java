package cn.ralvitor.ecalendar.bean;

/**
 * A contact's birthday offered for import. birthdayType 0 is a solar date, 1 a lunar one.
 */
public class BirthdayBean {
    private String birthday = "";
    private String name = "";
    private String phone = "";
    private int birthdayType = 0;
    private boolean select = false;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getBirthdayType() {
        return birthdayType;
    }

    public void setBirthdayType(int birthdayType) {
        this.birthdayType = birthdayType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
