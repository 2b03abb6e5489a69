/*
 * Holds one reading-history row with the book's bundle, name, path and page position; check_points
 * backs isSelected and setSelected. release clears the other fields but leaves the flag as it was.
 */
package module.bean;

public class ReadHistory extends ResponseData{
	private static final long serialVersionUID = 1L;
	public String read_history_id;
	
	public String book_bundle_nm;
	public String book_nm;
	public String book_path;
	
	public int current_page_no;
	public int total_page_no;
	public boolean check_points;
	
	public boolean isSelected(){
		return check_points;
	}
	public void setSelected(boolean bln){
		this.check_points = bln;
	}
	@Override
	public void release() {
		read_history_id = null;
		book_bundle_nm = null;
		book_nm = null;
		book_path = null;
		current_page_no = 0;
		total_page_no = 0;
		
		super.release();
		callGC();
	}
}
