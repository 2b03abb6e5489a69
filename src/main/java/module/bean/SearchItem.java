/*
 * Carries one search hit: the book's id, bundle, name and path, the searched text, page position
 * and image. release nulls and zeroes each field, then runs the base release.
 */
package module.bean;

public class SearchItem extends ResponseData {
	private static final long serialVersionUID = 1L;
	public String book_id;
	
	public String book_bundle_nm;
	public String book_nm;
	public String book_path;
	
	public String search_txt;
	public int current_page_no;
	public int total_page_no;
	
	public String bk_image;

	@Override
	public void release() {
		book_id = null;
		book_bundle_nm = null;
		book_nm = null;
		book_path = null;
		search_txt = null;
		current_page_no = 0;
		total_page_no = 0;
		
		bk_image = null;
		
		super.release();
		callGC();
	}
}
