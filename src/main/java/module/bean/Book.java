/*
 * Holds one book-table row in public fields; check_points backs isSelected and setSelected.
 * release nulls the text fields, keeping the flag, then runs the base release.
 */
package module.bean;

public class Book extends ResponseData{
	private static final long serialVersionUID = 1L;
	public String book_id;
	
	public String book_bundle_nm;
	public String book_nm;
	public String book_path;
	
	public String bk_image;
	public boolean check_points;
	
	public boolean isSelected(){
		return check_points;
	}
	public void setSelected(boolean bln){
		this.check_points = bln;
	}
	@Override
	public void release() {
		book_id = null;
		book_bundle_nm = null;
		book_nm = null;
		book_path = null;
		bk_image = null;
		
		super.release();
		callGC();
	}
}
