/*
 * Holds the result of a category sync: a status, a description and two SynCategoryBean lists that
 * start empty rather than null.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * 用户分类同步-返回结果实体类
 */
public class SynCategoryListBean extends BaseBean {

    public String status = "";
    public String desc = "";
    public ArrayList<SynCategoryBean> addList = new ArrayList<SynCategoryBean>();
    public ArrayList<SynCategoryBean> fullList = new ArrayList<SynCategoryBean>();
}
