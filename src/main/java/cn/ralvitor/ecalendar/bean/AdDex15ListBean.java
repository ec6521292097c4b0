/*
 * Wraps a list of AdDex15Bean entries that starts empty rather than null.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class AdDex15ListBean {

	public ArrayList<AdDex15Bean> adDex15List = new ArrayList<AdDex15Bean>();

	public AdDex15ListBean() {
		super();
	}

}
