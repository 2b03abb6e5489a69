/*
 * Holds one note row: the book's bundle, name and path, note_title, note_info and page position.
 * release nulls or zeroes each field, then runs the base release.
 */
package module.bean;

public class NoteItem extends ResponseData {
	private static final long serialVersionUID = 1L;
	public String book_note_item_id;
	
	public String book_bundle_nm;
	public String book_nm;
	public String book_path;
	
	public String note_title;
	public String note_info;
	public int current_page_no;
	public int total_page_no;

	@Override
	public void release() {
		book_note_item_id = null;
		book_bundle_nm = null;
		book_nm = null;
		book_path = null;
		note_title = null;
		note_info = null;
		current_page_no = 0;
		total_page_no = 0;
		
		super.release();
		callGC();
	}
}
