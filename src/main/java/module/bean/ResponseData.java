/*
 * Base of the row beans; each subclass clears its own fields, then calls release here.
 */
package module.bean;

public class ResponseData implements DataInterface {
	private static final long serialVersionUID = 1L;
	
	
	public void release() {
		callGC();
	}
	public void callGC(){
	
	}
}
