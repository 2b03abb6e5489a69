/*
 * Stores the reader's local library in SQLite: books, reading history, bookmarks and notes, each
 * in a table whose columns come from the matching Tables constants. A single shared instance comes
 * from getInstance, and open must run before any query or write, since every data method uses the
 * handle it sets. close releases that handle. Each group of methods turns fields into
 * ContentValues for inserts and updates and maps cursor rows back into the bean classes by column
 * name. History, bookmark and note rows carry a text timestamp that their list queries sort on,
 * newest first.
 */
package module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import module.base.LogUtil;
import module.bean.Book;
import module.bean.BookMarkItem;
import module.bean.NoteItem;
import module.bean.ReadHistory;

public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Shared instance created lazily by getInstance; open reaches the database through this field,
	 * not through the object it is called on.
	 */
	private static DBHelper dbHelper;
	/**
	 * Writable handle set by open and used by every query, insert, update and delete below; it
	 * stays null until open runs.
	 */
	private SQLiteDatabase database;
	private Context mContext;
	
	private final static String DB_NAME = "baha_library.db";
	/**
	 * Raising this value makes onUpgrade drop and rebuild all four tables on the next open, losing
	 * stored rows.
	 */
	private final static int DB_VERSION = 2;
	
	/**
	 * The table name is the simple class name of the column type, so renaming that type renames
	 * the table the queries expect.
	 */
	private final static String TABLE_BOOK = Tables.TBook.class.getSimpleName();
	/**
	 * Builds the CREATE statement from each constant's name and type(). With two constants a
	 * INTEGER and b TEXT the loop gives "create table TBook( a INTEGER, b TEXT," and cutting at
	 * the last comma yields "create table TBook( a INTEGER, b TEXT)". With no constants
	 * lastIndexOf returns -1 and substring throws.
	 */
	public static String createBookTable() {
		String sql = "create table " + TABLE_BOOK + "(";
		for(Tables.TBook t : Tables.TBook.values()) {
			sql += " " + t.name() + " " + t.type() + ",";
		}
		return sql.substring(0, sql.lastIndexOf(",")) + ")";
	}
	
	private final static String TABLE_READ_HISTORY = Tables.TReadHistory.class.getSimpleName();
	/**
	 * Same construction as createBookTable, over the reading-history constants.
	 */
	public static String createReadHistoryTable() {
		String sql = "create table " + TABLE_READ_HISTORY + "(";
		for(Tables.TReadHistory t : Tables.TReadHistory.values()) {
			sql += " " + t.name() + " " + t.type() + ",";
		}
		return sql.substring(0, sql.lastIndexOf(",")) + ")";
	}
	
	private final static String TABLE_BOOK_MARK_ITEM = Tables.TBookMarkItem.class.getSimpleName();
	/**
	 * Same construction as createBookTable, over the bookmark constants.
	 */
	public static String createBookMarkItemTable() {
		String sql = "create table " + TABLE_BOOK_MARK_ITEM + "(";
		for(Tables.TBookMarkItem t : Tables.TBookMarkItem.values()) {
			sql += " " + t.name() + " " + t.type() + ",";
		}
		return sql.substring(0, sql.lastIndexOf(",")) + ")";
	}
	
	private final static String TABLE_NOTE_ITEM = Tables.TNoteItem.class.getSimpleName();
	/**
	 * Same construction as createBookTable, over the note constants.
	 */
	public static String createNoteItemTable() {
		String sql = "create table " + TABLE_NOTE_ITEM + "(";
		for(Tables.TNoteItem t : Tables.TNoteItem.values()) {
			sql += " " + t.name() + " " + t.type() + ",";
		}
		return sql.substring(0, sql.lastIndexOf(",")) + ")";
	}
	
	/**
	 * Returns one shared helper; the context from the first call is kept, and contexts passed
	 * later are ignored.
	 */
	public static DBHelper getInstance(Context context){
		if(dbHelper == null){
			dbHelper = new DBHelper(context,DB_NAME,null,DB_VERSION);
		}
		return dbHelper;
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database file is first created; all four tables are made in one pass.
		db.execSQL(createBookTable());
		db.execSQL(createReadHistoryTable());
		db.execSQL(createBookMarkItemTable());
		db.execSQL(createNoteItemTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops every table and rebuilds it from the current constants, so
		// books, history, bookmarks and notes are discarded, not migrated.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_BOOK);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_READ_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_BOOK_MARK_ITEM);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NOTE_ITEM);
		
		onCreate(db);
	}

	/**
	 * Mirrors onUpgrade, so opening with a lower version rebuilds empty tables instead of letting
	 * SQLiteOpenHelper's default downgrade handling throw.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_BOOK);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_READ_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_BOOK_MARK_ITEM);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NOTE_ITEM);
		
		onCreate(db);
	}
	
	//====================================Common=================================================
	public void open() {
		// Goes through the shared instance, so getInstance must have run first; the handle is then
		// reused by all data methods until close.
		database = dbHelper.getWritableDatabase();
	}
	
	@Override
	public void close() {
		// Closes only the handle from open; the field still refers to it afterwards, so open must
		// be called again before further use.
		if(database != null) {
			database.close();
		}
	}
	
	//====================================DBHelper Book=================================================
	
	public int isBookAvailable(String filePath){
		// Returns the number of book rows with this exact path, not a boolean: 0 means none. More
		// than 1 is possible because insertBook does not check for duplicates.
		int count = 0;
		Cursor cursor = database.rawQuery("SELECT COUNT() FROM "+TABLE_BOOK+" WHERE "+Tables.TBook.book_path.name()+"=?", new String[]{filePath});
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Adds a row with no duplicate check; book_id and bk_image are not set here.
	 */
	public void insertBook(String book_bundle_nm,String book_nm,String book_path){
		ContentValues values = contentValueForBookRow(book_bundle_nm, book_nm, book_path);
		database.insert(TABLE_BOOK, null, values);
	}
	
	public ContentValues contentValueForBookRow(String book_bundle_nm,String book_nm,String book_path){
		ContentValues values = new ContentValues();
		values.put(Tables.TBook.book_bundle_nm.name(), book_bundle_nm);
		values.put(Tables.TBook.book_nm.name(), book_nm);
		values.put(Tables.TBook.book_path.name(), book_path);
		// New books start unselected; Android stores booleans as 0 or 1, which getBookMarkList and
		// cursorToBook test for.
		values.put(Tables.TBook.check_points.name(), false);
		return values;
	}
	
	/**
	 * Sets the selection flag on the row whose id matches; an unknown id changes nothing.
	 */
	public void updateBook(String book_id,boolean check_points){
		ContentValues values = new ContentValues();
		values.put(Tables.TBook.check_points.name(), check_points);
		
		database.update(TABLE_BOOK, values, Tables.TBook.book_id.name()+"=?", new String[]{book_id});
	}
	
	public List<Book> getBookList(){
		List<Book> items = new ArrayList<Book>();
		Cursor cursor = null;
		// Any exception is logged and the list gathered so far is returned, possibly empty.
		try {
			cursor = database.query(TABLE_BOOK, columnBook(), null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Book item = cursorToBook(cursor);
				items.add(item);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.debug("Exception = "+e);
		}
		
		return items;
	}
	
	public List<Book> getBookList(String book_bundle_nm_1,String book_bundle_nm_2,String book_bundle_nm_3,String book_bundle_nm_4,String book_bundle_nm_5,String book_bundle_nm_6,
			String book_bundle_nm_7,String book_bundle_nm_8){
		List<Book> items = new ArrayList<Book>();
		// Matches books in any of eight bundles. All eight values are bound, so to ask for fewer a
		// caller can repeat a name; for example, A,B,B,B,B,B,B,B returns rows of bundle A or B.
		String selections = "%s=? OR %s=? OR %s=? OR %s=? OR %s=? OR %s=? OR %s=? OR %s=?";
		String where = String.format(selections,
			Tables.TBook.book_bundle_nm.name(),Tables.TBook.book_bundle_nm.name(),Tables.TBook.book_bundle_nm.name(),Tables.TBook.book_bundle_nm.name(),
			Tables.TBook.book_bundle_nm.name(),Tables.TBook.book_bundle_nm.name(),Tables.TBook.book_bundle_nm.name(),Tables.TBook.book_bundle_nm.name());
		String[] whereArgs = new String[]{
				book_bundle_nm_1,book_bundle_nm_2,book_bundle_nm_3,book_bundle_nm_4,
				book_bundle_nm_5,book_bundle_nm_6,book_bundle_nm_7,book_bundle_nm_8};
		
		Cursor cursor = database.query(TABLE_BOOK, columnBook(), where, whereArgs, null, null, null);
		// On an empty result moveToFirst leaves the cursor past the end, so the loop body never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Book item = cursorToBook(cursor);
			items.add(item);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		return items;
	}
	
	public List<Book> getBookMarkList(){
		List<Book> items = new ArrayList<Book>();
		// Selects books whose flag was stored as 1, as updateBook(id, true) writes it; the "1" is
		// bound as a text argument.
		Cursor cursor = database.query(TABLE_BOOK, columnBook(), Tables.TBook.check_points.name()+"=?", new String[]{"1"}, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Book item = cursorToBook(cursor);
			items.add(item);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		return items;
	}
	
	/**
	 * Column names in constant order, the same list the create statement used, so every column is
	 * fetched.
	 */
	public String[] columnBook() {
		List<String> list = new ArrayList<String>();
		Tables.TBook[] allColumns = Tables.TBook.values();
		for(Tables.TBook t : allColumns) {
			list.add(t.name());
		}
		 
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Looks each column up by name, so projection order does not matter; any flag value other than
	 * 1 gives an unselected book.
	 */
	public Book cursorToBook(Cursor cursor){
		Book items = new Book();
		items.book_id = cursor.getString(cursor.getColumnIndex(Tables.TBook.book_id.name()));
		
		items.book_bundle_nm = cursor.getString(cursor.getColumnIndex(Tables.TBook.book_bundle_nm.name()));
		items.book_nm = cursor.getString(cursor.getColumnIndex(Tables.TBook.book_nm.name()));
		items.book_path = cursor.getString(cursor.getColumnIndex(Tables.TBook.book_path.name()));
		items.bk_image = cursor.getString(cursor.getColumnIndex(Tables.TBook.bk_image.name()));
		int check_points = cursor.getInt(cursor.getColumnIndex(Tables.TBook.check_points.name()));
		if(check_points == 1){
			items.setSelected(true);
		}else{
			items.setSelected(false);
		}
		
		return items;
	}
	
	//====================================DBHelper ReadHistory=================================================
	public int isReadHistoryBookAvailable(String filePath){
		int count = 0;
		// Same counting scheme as isBookAvailable, keyed on path in the history table.
		Cursor cursor = database.rawQuery("SELECT COUNT() FROM "+TABLE_READ_HISTORY+" WHERE "+Tables.TReadHistory.book_path.name()+"=?", new String[]{filePath});
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Writes a new history row stamped with the current time; it does not replace an existing row
	 * for the same path.
	 */
	public void insertReadHistory(String book_bundle_nm,String book_nm,String book_path,int current_page_no,int total_page_no){
		ContentValues values = contentValueForReadHistoryRow(book_bundle_nm, book_nm, book_path, current_page_no, total_page_no);
		database.insert(TABLE_READ_HISTORY, null, values);
	}
	
	public ContentValues contentValueForReadHistoryRow(String book_bundle_nm,String book_nm,String book_path,int current_page_no,int total_page_no){
		// The zero-padded year-to-second pattern makes text order match time order, which the
		// created_date DESC sorts depend on; the time is taken in the device's default zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String date = sdf.format(cal.getTime());
		
		ContentValues values = new ContentValues();
		values.put(Tables.TReadHistory.book_bundle_nm.name(), book_bundle_nm);
		values.put(Tables.TReadHistory.book_nm.name(), book_nm);
		values.put(Tables.TReadHistory.book_path.name(), book_path);
		values.put(Tables.TReadHistory.current_page_no.name(), current_page_no);
		values.put(Tables.TReadHistory.total_page_no.name(), total_page_no);
		values.put(Tables.TReadHistory.created_date.name(), date);
		return values;
	}
	
	/**
	 * Updates every history row for this path with the new page position and a fresh timestamp,
	 * which moves the book to the top of getReadHistoryList. A path with no row changes nothing;
	 * isReadHistoryBookAvailable tells whether an insert is needed instead.
	 */
	public void updateReadHistory(String book_path,int current_page_no,int total_page_no){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String date = sdf.format(cal.getTime());
		
		ContentValues values = new ContentValues();
		values.put(Tables.TReadHistory.current_page_no.name(), current_page_no);
		values.put(Tables.TReadHistory.total_page_no.name(), total_page_no);
		values.put(Tables.TReadHistory.created_date.name(), date);
		database.update(TABLE_READ_HISTORY, values, Tables.TReadHistory.book_path.name()+"=?", new String[]{book_path});
	}
	
	public List<ReadHistory> getReadHistoryList(){
		List<ReadHistory> items = new ArrayList<ReadHistory>();
		
		try {
			// Newest first by created_date; exceptions are logged and the rows collected so far
			// are returned.
			Cursor cursor = database.query(TABLE_READ_HISTORY, columnReadHistory(), null, null, null, null, Tables.TReadHistory.created_date.name()+" DESC");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ReadHistory item = cursorToReadHistory(cursor);
				items.add(item);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} catch (Exception e) {
			LogUtil.debug("Exception = "+e.getMessage());
		}
		
		
		return items;
	}
	
	public String[] columnReadHistory() {
		List<String> list = new ArrayList<String>();
		Tables.TReadHistory[] allColumns = Tables.TReadHistory.values();
		for(Tables.TReadHistory t : allColumns) {
			list.add(t.name());
		}
		 
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * check_points is not read, so every returned item is unselected; created_date is not copied
	 * either.
	 */
	public ReadHistory cursorToReadHistory(Cursor cursor){
		ReadHistory items = new ReadHistory();
		items.read_history_id = cursor.getString(cursor.getColumnIndex(Tables.TReadHistory.read_history_id.name()));
		
		items.book_bundle_nm = cursor.getString(cursor.getColumnIndex(Tables.TReadHistory.book_bundle_nm.name()));
		items.book_nm = cursor.getString(cursor.getColumnIndex(Tables.TReadHistory.book_nm.name()));
		items.book_path = cursor.getString(cursor.getColumnIndex(Tables.TReadHistory.book_path.name()));
		
		items.current_page_no = cursor.getInt(cursor.getColumnIndex(Tables.TReadHistory.current_page_no.name()));
		items.total_page_no = cursor.getInt(cursor.getColumnIndex(Tables.TReadHistory.total_page_no.name()));
		return items;
	}
	
	//====================================DBHelper Book Mark =================================================
	
	public void insertBookMarkItem(String book_bundle_nm,String book_nm,String book_path,String book_info,int current_page_no,int total_page_no){
		// A bookmark without book_info is dropped silently and no row is written.
		if(book_info == null){
			return;
		}
		ContentValues values = contentValueForBookMarkItemRow(book_bundle_nm, book_nm, book_path, book_info, current_page_no, total_page_no);
		database.insert(TABLE_BOOK_MARK_ITEM, null, values);
	}
	
	/**
	 * Uses the same timestamp format as history rows, so getBookMarkItemList can sort on it as
	 * text.
	 */
	public ContentValues contentValueForBookMarkItemRow(String book_bundle_nm,String book_nm,String book_path,String book_info,int current_page_no,int total_page_no){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String date = sdf.format(cal.getTime());
		
		ContentValues values = new ContentValues();
		values.put(Tables.TBookMarkItem.book_bundle_nm.name(), book_bundle_nm);
		values.put(Tables.TBookMarkItem.book_nm.name(), book_nm);
		values.put(Tables.TBookMarkItem.book_path.name(), book_path);
		values.put(Tables.TBookMarkItem.book_info.name(), book_info);
		values.put(Tables.TBookMarkItem.current_page_no.name(), current_page_no);
		values.put(Tables.TBookMarkItem.total_page_no.name(), total_page_no);
		values.put(Tables.TBookMarkItem.created_date.name(), date);
		return values;
	}
	
	public List<BookMarkItem> getBookMarkItemList(){
		List<BookMarkItem> items = new ArrayList<BookMarkItem>();
		// No filter by book is applied, so bookmarks for all books come back, newest first.
		Cursor cursor = database.query(TABLE_BOOK_MARK_ITEM, columnBookMarkItem(), null, null, null, null, Tables.TBookMarkItem.created_date.name()+" DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BookMarkItem item = cursorToBookMarkItem(cursor);
			items.add(item);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		return items;
	}
	
	public String[] columnBookMarkItem() {
		List<String> list = new ArrayList<String>();
		Tables.TBookMarkItem[] allColumns = Tables.TBookMarkItem.values();
		for(Tables.TBookMarkItem t : allColumns) {
			list.add(t.name());
		}
		 
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Maps by column name like the other mappers; created_date is fetched but not copied to the
	 * bean.
	 */
	public BookMarkItem cursorToBookMarkItem(Cursor cursor){
		BookMarkItem items = new BookMarkItem();
		items.book_mark_item_id = cursor.getString(cursor.getColumnIndex(Tables.TBookMarkItem.book_mark_item_id.name()));
		
		items.book_bundle_nm = cursor.getString(cursor.getColumnIndex(Tables.TBookMarkItem.book_bundle_nm.name()));
		items.book_nm = cursor.getString(cursor.getColumnIndex(Tables.TBookMarkItem.book_nm.name()));
		items.book_path = cursor.getString(cursor.getColumnIndex(Tables.TBookMarkItem.book_path.name()));
		
		items.book_info = cursor.getString(cursor.getColumnIndex(Tables.TBookMarkItem.book_info.name()));
		items.current_page_no = cursor.getInt(cursor.getColumnIndex(Tables.TBookMarkItem.current_page_no.name()));
		items.total_page_no = cursor.getInt(cursor.getColumnIndex(Tables.TBookMarkItem.total_page_no.name()));
		return items;
	}
	
	/**
	 * Deletes only rows where both id and book_info match; a mismatch in either one deletes
	 * nothing.
	 */
	public void deleteBookMarkItem(String bookmark_item_id,String book_info){
		database.delete(TABLE_BOOK_MARK_ITEM, Tables.TBookMarkItem.book_mark_item_id.name()+"=? AND "+Tables.TBookMarkItem.book_info.name()+"=?", new String[]{bookmark_item_id,book_info});
	}
	
	//====================================DBHelper Note=================================================
	
	public int isNoteItemAvailable(String note_title,String note_info){
		int count = 0;
		// Notes are found by the title and info pair, not by id; the count tells whether that pair
		// already exists.
		Cursor cursor = database.rawQuery("SELECT COUNT() FROM "+TABLE_NOTE_ITEM+" WHERE "+Tables.TNoteItem.note_title.name()+"=? AND "+Tables.TNoteItem.note_info.name()+"=?", new String[]{note_title,note_info});
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Inserts without consulting isNoteItemAvailable, so the same title and info pair can be
	 * stored twice.
	 */
	public void insertNoteItem(String book_bundle_nm,String book_nm,String book_path,String note_title,String note_info,int current_page_no,int total_page_no){
		ContentValues values = contentValueForNoteItemRow(book_bundle_nm, book_nm, book_path, note_title, note_info, current_page_no, total_page_no);
		database.insert(TABLE_NOTE_ITEM, null, values);
	}
	
	public ContentValues contentValueForNoteItemRow(String book_bundle_nm,String book_nm,String book_path,String note_title,String note_info,int current_page_no,int total_page_no){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String date = sdf.format(cal.getTime());
		
		ContentValues values = new ContentValues();
		values.put(Tables.TNoteItem.book_bundle_nm.name(), book_bundle_nm);
		values.put(Tables.TNoteItem.book_nm.name(), book_nm);
		values.put(Tables.TNoteItem.book_path.name(), book_path);
		
		values.put(Tables.TNoteItem.note_title.name(), note_title);
		values.put(Tables.TNoteItem.note_info.name(), note_info);
		values.put(Tables.TNoteItem.current_page_no.name(), current_page_no);
		values.put(Tables.TNoteItem.total_page_no.name(), total_page_no);
		values.put(Tables.TNoteItem.created_date.name(), date);
		return values;
	}
	
	/**
	 * Finds notes by their old title and info, replaces both and refreshes the timestamp so they
	 * sort first; the book and page fields stay as they were. Every row that shares the old pair
	 * is changed.
	 */
	public void updateNoteItem(String old_note_title,String old_note_info,String note_title,String note_info){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String date = sdf.format(cal.getTime());
		
		ContentValues values = new ContentValues();
		values.put(Tables.TNoteItem.note_title.name(), note_title);
		values.put(Tables.TNoteItem.note_info.name(), note_info);
		values.put(Tables.TNoteItem.created_date.name(), date);
		
		database.update(TABLE_NOTE_ITEM, values, Tables.TNoteItem.note_title.name()+"=? AND "+Tables.TNoteItem.note_info.name()+"=?", new String[]{old_note_title,old_note_info});
	}
	
	/**
	 * Removes every row holding this title and info pair, duplicates included.
	 */
	public void deleteNoteItem(String note_title,String note_info){
		database.delete(TABLE_NOTE_ITEM, Tables.TNoteItem.note_title.name()+"=? AND "+Tables.TNoteItem.note_info.name()+"=?", new String[]{note_title,note_info});
	}
	
	public List<NoteItem> getNoteItemList(){
		List<NoteItem> items = new ArrayList<NoteItem>();
		// All notes across all books, the most recently created or edited first.
		Cursor cursor = database.query(TABLE_NOTE_ITEM, columnNoteItem(), null, null, null, null, Tables.TNoteItem.created_date.name()+" DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NoteItem item = cursorToNoteItem(cursor);
			items.add(item);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		
		return items;
	}
	
	public String[] columnNoteItem() {
		List<String> list = new ArrayList<String>();
		Tables.TNoteItem[] allColumns = Tables.TNoteItem.values();
		for(Tables.TNoteItem t : allColumns) {
			list.add(t.name());
		}
		 
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Reads by column name like the other mappers; created_date is not copied.
	 */
	public NoteItem cursorToNoteItem(Cursor cursor){
		NoteItem items = new NoteItem();
		items.book_note_item_id = cursor.getString(cursor.getColumnIndex(Tables.TNoteItem.book_note_item_id.name()));
		
		items.book_bundle_nm = cursor.getString(cursor.getColumnIndex(Tables.TNoteItem.book_bundle_nm.name()));
		items.book_nm = cursor.getString(cursor.getColumnIndex(Tables.TNoteItem.book_nm.name()));
		items.book_path = cursor.getString(cursor.getColumnIndex(Tables.TNoteItem.book_path.name()));
		
		items.note_title = cursor.getString(cursor.getColumnIndex(Tables.TNoteItem.note_title.name()));
		items.note_info = cursor.getString(cursor.getColumnIndex(Tables.TNoteItem.note_info.name()));
		items.current_page_no = cursor.getInt(cursor.getColumnIndex(Tables.TNoteItem.current_page_no.name()));
		items.total_page_no = cursor.getInt(cursor.getColumnIndex(Tables.TNoteItem.total_page_no.name()));
		return items;
	}
	

}
