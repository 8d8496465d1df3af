/*
 * Contract with one method, dispose, which takes no arguments and returns nothing.
 */
package geso.com.orderdcl.utils;

public interface IDisposable {
	void dispose();
}
