/*
 * Holds one bookmark row: the book's bundle, name and path, book_info and page position. release
 * nulls the strings and zeroes both page numbers before the base release.
 */
package module.bean;

public class BookMarkItem extends ResponseData{
	private static final long serialVersionUID = 1L;
	public String book_mark_item_id = null;
	
	public String book_bundle_nm = null;
	public String book_nm = null;
	public String book_path = null;
	
	public String book_info = null;
	public int current_page_no = 0;
	public int total_page_no = 0;
	
	@Override
	public void release() {
		book_mark_item_id = null;
		book_bundle_nm = null;
		book_nm = null;
		book_path = null;
		book_info = null;
		current_page_no = 0;
		total_page_no = 0;
		
		super.release();
		callGC();
	}
}
