/*
 * Serializable pair of empty-default strings with an int flag at 0.
 */
package geso.com.orderdcl.models;

import java.io.Serializable;

public class Vung implements Serializable{
	public String id = "";
	public String ten = "";
	public int isSearchChupAnh = 0;
}
