package geso.com.orderdcl.info;

import java.io.Serializable;

public class MainInfo implements Serializable {

	/**
	 * Fields start as empty strings and 0 rather than null. The flags hold "1" for a level the
	 * user sees (logistic, muc1 to muc9) or may approve (duyet1 to duyet9).
	 */
	public String url = "";
	public String nvId = "";
	public String nvTen = "";
	public String mafast = "";
	public int loai = 0;
	public int cao = 0;
	public int rong = 0;
	public String logistic = "";
	public String muc1 = "", muc2 = "", muc3 = "", muc4 = "", muc5 = "", muc6 = "", muc7 = "", muc8 = "", muc9 = "";
	public String duyet1 = "", duyet2 = "", duyet3 = "", duyet4 = "", duyet5 = "", duyet6 = "", duyet7 = "", duyet8 = "", duyet9 = "";
}
