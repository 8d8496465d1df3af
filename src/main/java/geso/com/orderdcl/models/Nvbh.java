/*
 * Serializable bag of public strings defaulting to empty, plus an int flag starting at 0.
 */
package geso.com.orderdcl.models;

import java.io.Serializable;

public class Nvbh implements Serializable{

	public String ten = "";
	public String id = "";
	public String khuvuc = "";
	public String vung = "";
	public String bm = "";
	public String asm = "";
	public String gsbh = "";
	public int isSearchChupAnh = 0;

}
