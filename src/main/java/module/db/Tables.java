package module.db;

/**
 * Table layouts for DBHelper: each enum is a table named after it, each constant a column, in
 * declaration order.
 */
public class Tables {

	/**
	 * The *_id columns are integer primary keys that SQLite fills; the flag and page columns are
	 * integers, the rest text.
	 */
	static String typeOf(String column) {
		if (column.endsWith("_id")) {
			return "integer primary key";
		}
		if (column.equals("check_points") || column.endsWith("_page_no")) {
			return "integer";
		}
		return "text";
	}

	public enum TBook {
		book_id, book_bundle_nm, book_nm, book_path, bk_image, check_points;

		public String type() {
			return typeOf(name());
		}
	}

	public enum TReadHistory {
		read_history_id, book_bundle_nm, book_nm, book_path, current_page_no, total_page_no, created_date;

		public String type() {
			return typeOf(name());
		}
	}

	public enum TBookMarkItem {
		book_mark_item_id, book_bundle_nm, book_nm, book_path, book_info, current_page_no, total_page_no, created_date;

		public String type() {
			return typeOf(name());
		}
	}

	public enum TNoteItem {
		book_note_item_id, book_bundle_nm, book_nm, book_path, note_title, note_info, current_page_no, total_page_no,
		created_date;

		public String type() {
			return typeOf(name());
		}
	}
}
