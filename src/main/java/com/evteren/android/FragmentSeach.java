/*
 * Lets the user filter the library's books by category, open one, or search every filtered book
 * for a phrase. Each category checkbox writes its state to prefs and reloads pdfList from the
 * database through searchBookList. Pressing search copies pdfList into searchPdfList and walks it
 * one book at a time. For each book, searchText opens it with MuPDF, first copying it from the app
 * assets to external storage if needed, and createUI starts a SearchTask that scans pages forward
 * until it finds a hit. Each hit adds rows to searchItemList and the scan resumes at the next
 * page; when a book yields no more hits, its core is destroyed, searchCount moves on, and after
 * the last book a dialog reports the outcome.
 */
package com.evteren.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.artifex.mupdfdemo.SearchTaskResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import module.adapter.AdapterSearchBook;
import module.adapter.SearchTextRecycleAdapter;
import module.base.FragmentBase;
import module.base.LogUtil;
import module.bean.Book;
import module.bean.SearchItem;

/**
 * Uses prefs and dbHelper from FragmentBase, which are not declared here. The fragment is its own
 * click listener only for the upload icon.
 */
public class FragmentSeach extends FragmentBase implements View.OnClickListener {

    /**
     * Root view from onCreateView. It stays null until then, which setUserVisibleHint checks
     * before reloading.
     */
    private View view;

    private ListView listviewSearchBookList;
    private EditText editTextSearchInfo;
    private CheckBox checkboxSearchBahaULlah, checkboxSearchTheBab, checkboxSearchAbdulBaha, checkboxSearchShoghiEffendi,
            checkboxSearchTheUniversalHouse, checkboxSearchOfficialStatements, checkboxSearchPeriodicals,
            checkboxSearchPublicationsByIndividuals;
    private ImageView imageLibraryUploadBook;

    private LinearLayout linearLayoutSearch;
    private RecyclerView recyclerViewSearch;

    private AdapterSearchBook adapterSearchBook;
    /**
     * Books matching the enabled categories, shown in the book list; the list's click positions
     * index into it.
     */
    private ArrayList<Book> pdfList = new ArrayList<Book>();
    /**
     * The books of the running search, copied from pdfList when it starts, so a reload of the
     * list cannot move it to other books.
     */
    private ArrayList<Book> searchPdfList = new ArrayList<Book>();
    private SearchTextRecycleAdapter searchTextRecycleAdapter;
    /**
     * Backing list of searchTextRecycleAdapter, holding one row per hit rectangle. Every change to
     * it is followed by notifyDataSetChanged.
     */
    private List<SearchItem> searchItemList;


    // dynamic parameter
    private String bahaULlah = "Bahá’u’lláh";
    private String theBab = "The Báb";
    private String abdulBaha = "‘Abdu’l-Bahá";
    private String shoghiEffendi = "Shoghi Effendi";
    private String theUniversalHouse = "The Universal House of Justice";
    private String compilations = "Compilations";
    private String otherAuthors = "Other Authors";
    private String importedPDFs = "Imported PDFs";

    /**
     * Document of the book being searched. It is null between books and after a book fails to
     * open, and createUI reads null as "pass this book over".
     */
    private MuPDFCore core;
    /**
     * Scanner bound to core. createUI replaces it for each book, and the search action stops it
     * when a new search begins.
     */
    private SearchTask mSearchTask;
    /**
     * Base folder for book files on external storage. A book's relative book_path is appended to
     * it both when opening the file and when copying it from assets.
     */
    private String mainPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.nbl/";
    /**
     * Relative path of the book being searched, set by searchText. copyAssets reads it as both the
     * asset name and the target file under mainPath.
     */
    private String bookPath = null;
    private String searchTxt = null;
    /**
     * Index into searchPdfList of the book currently being searched. Valid only while it is below
     * searchPdfList.size().
     */
    private int searchCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, null);
        // Runs after inflation because it looks up every widget inside view.
        initComponent();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive outside the fragment lifecycle, before onCreateView has built the
        // views, so the reload waits until both the views and the database helper exist.
        if (isVisibleToUser && dbHelper != null && view != null) {
            searchBookList();
        }
    }

    private void initComponent() {

        listviewSearchBookList = (ListView) view.findViewById(R.id.listviewSearchBookList);
        editTextSearchInfo = (EditText) view.findViewById(R.id.editTextSearchInfo);
        checkboxSearchBahaULlah = (CheckBox) view.findViewById(R.id.checkboxSearchBahaULlah);
        checkboxSearchTheBab = (CheckBox) view.findViewById(R.id.checkboxSearchTheBab);
        checkboxSearchAbdulBaha = (CheckBox) view.findViewById(R.id.checkboxSearchAbdulBaha);
        checkboxSearchShoghiEffendi = (CheckBox) view.findViewById(R.id.checkboxSearchShoghiEffendi);
        checkboxSearchTheUniversalHouse = (CheckBox) view.findViewById(R.id.checkboxSearchTheUniversalHouse);
        checkboxSearchOfficialStatements = (CheckBox) view.findViewById(R.id.checkboxSearchOfficialStatements);
        checkboxSearchPeriodicals = (CheckBox) view.findViewById(R.id.checkboxSearchPeriodicals);
        checkboxSearchPublicationsByIndividuals = (CheckBox) view.findViewById(R.id.checkboxSearchPublicationsByIndividuals);
        imageLibraryUploadBook = (ImageView) view.findViewById(R.id.imageLibraryUploadBook);
        linearLayoutSearch = (LinearLayout)view.findViewById(R.id.linearLayoutSearch);
        recyclerViewSearch = (RecyclerView)view.findViewById(R.id.recyclerViewSearch);

        // The adapter keeps searchItemList itself, so later add and clear calls on that list
        // appear once notifyDataSetChanged is called.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewSearch.setLayoutManager(linearLayoutManager);
        recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        searchItemList = new ArrayList<>();
        searchTextRecycleAdapter = new SearchTextRecycleAdapter(getActivity(), searchItemList);
        recyclerViewSearch.setAdapter(searchTextRecycleAdapter);

        // Starts with the book list showing; the text watcher below swaps to the result list once
        // text is typed.
        linearLayoutSearch.setVisibility(View.VISIBLE);
        recyclerViewSearch.setVisibility(View.GONE);

        // Enabled or disabled update
        checkboxSearchBahaULlah.setChecked(prefs.isBahaULlahEnabled());
        checkboxSearchTheBab.setChecked(prefs.isTheBabEnabled());
        checkboxSearchAbdulBaha.setChecked(prefs.isAbdulBahaEnabled());
        checkboxSearchShoghiEffendi.setChecked(prefs.isShoghiEffendiEnabled());
        checkboxSearchTheUniversalHouse.setChecked(prefs.isTheUniversalHouseEnabled());
        checkboxSearchOfficialStatements.setChecked(prefs.isOfficialStatementsEnabled());
        checkboxSearchPeriodicals.setChecked(prefs.isPeriodicalsEnabled());
        checkboxSearchPublicationsByIndividuals.setChecked(prefs.isPublicationsByIndividualsEnabled());

        // Loaded once here. The setChecked calls above run before the checkbox listeners are
        // attached at the end of this method, so they neither write prefs nor reload the list.
        searchBookList();

        editTextSearchInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text shows the results and blank text brings back the book list.
                // Results are cleared only by the search action, not here.
                if (s.toString().trim().length() > 0) {
                    linearLayoutSearch.setVisibility(View.GONE);
                    recyclerViewSearch.setVisibility(View.VISIBLE);
                    // A stored result for different text is dropped, so the next search() starts
                    // at page 0 instead of after that result's page. For example, a hit on page 7
                    // for one word would otherwise make a search for another word begin at page 8.
                    if (SearchTaskResult.get() != null && !s.toString().equals(SearchTaskResult.get().txt)) {
                        SearchTaskResult.set(null);
                    }
                } else {
                    linearLayoutSearch.setVisibility(View.VISIBLE);
                    recyclerViewSearch.setVisibility(View.GONE);
                }
            }
        });

        editTextSearchInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Without storage permission nothing is searched, but the keyboard is still
                    // hidden.
                    if (isStoragePermissionGranted()) {
                        // A new search starts from the first book with an empty result list. Any
                        // running page scan is cancelled first, so its late result cannot append
                        // rows to the new list, and its book is dropped, so the first book is
                        // opened and searched from its first page.
                        searchItemList.clear();
                        searchTextRecycleAdapter.notifyDataSetChanged();
                        searchCount = 0 ;
                        if (mSearchTask != null) {
                            LogUtil.debug("mSearchTask ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~mSearchTask~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                            mSearchTask.stop();
                        }
                        core = null;
                        searchPdfList = new ArrayList<Book>(pdfList);
                        // Starts the chain at book 0; every later book is reached from a task's
                        // onPostExecute or from createUI.
                        searchText();
                    }
                    hideKeyboard();
                }
                return false;
            }
        });

        searchTextRecycleAdapter.setOnItemClickListener(new SearchTextRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes searchItemList, so the viewer receives that row's book, page
                // and search text.
                if (isStoragePermissionGranted()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("bookBundleName", searchItemList.get(position).book_bundle_nm);
                    intent.putExtra("bookName", searchItemList.get(position).book_nm);
                    intent.putExtra("bookPath", searchItemList.get(position).book_path);
                    intent.putExtra("currentPageNo", searchItemList.get(position).current_page_no);
                    intent.putExtra("searchTxt", searchItemList.get(position).search_txt);
                    startActivity(intent);
                }
            }
        });

        imageLibraryUploadBook.setOnClickListener(this);

        listviewSearchBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // show pdf
                if (isStoragePermissionGranted()) {
                    // Opens the chosen book at page 0 with no search text. position indexes
                    // pdfList, the same list the adapter shows.
                    Intent intent = new Intent(getActivity().getApplicationContext(), MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("bookBundleName", pdfList.get(position).book_bundle_nm);
                    intent.putExtra("bookName", pdfList.get(position).book_nm);
                    intent.putExtra("bookPath", pdfList.get(position).book_path);
                    intent.putExtra("currentPageNo", 0);
                    startActivity(intent);
                }
            }
        });

        // for all book search check box
        checkboxSearchBahaULlah.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two branches differ only in the stored value. The pref is written before the
                // reload because searchBookList reads prefs, not the checkboxes.
                if (isChecked) {
                    prefs.setBahaULlahStatus(true);
                    searchBookList();
                } else {
                    prefs.setBahaULlahStatus(false);
                    searchBookList();
                }
            }
        });
        // Same pattern as above for each remaining category: store the new state, then reload.
        checkboxSearchTheBab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setTheBabStatus(true);
                    searchBookList();
                } else {
                    prefs.setTheBabStatus(false);
                    searchBookList();
                }
            }
        });
        checkboxSearchAbdulBaha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setAbdulBahaStatus(true);
                    searchBookList();
                } else {
                    prefs.setAbdulBahaStatus(false);
                    searchBookList();
                }
            }
        });
        checkboxSearchShoghiEffendi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setShoghiEffendiStatus(true);
                    searchBookList();
                } else {
                    prefs.setShoghiEffendiStatus(false);
                    searchBookList();
                }
            }
        });
        checkboxSearchTheUniversalHouse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setTheUniversalHouseStatus(true);
                    searchBookList();
                } else {
                    prefs.setTheUniversalHouseStatus(false);
                    searchBookList();
                }
            }
        });
        checkboxSearchOfficialStatements.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setOfficialStatementsStatus(true);
                    searchBookList();
                } else {
                    prefs.setOfficialStatementsStatus(false);
                    searchBookList();
                }
            }
        });
        checkboxSearchPeriodicals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setPeriodicalsStatus(true);
                    searchBookList();
                } else {
                    prefs.setPeriodicalsStatus(false);
                    searchBookList();
                }
            }
        });
        checkboxSearchPublicationsByIndividuals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setPublicationsByIndividualsStatus(true);
                    searchBookList();
                } else {
                    prefs.setPublicationsByIndividualsStatus(false);
                    searchBookList();
                }
            }
        });

    }

    /**
     * Opens the book at searchCount in searchPdfList into core and hands over to createUI.
     * createUI either scans it or, when core is still null, advances searchCount and calls back
     * here. Once searchCount reaches the list size it does nothing. An exception thrown here is
     * logged, and no further book is searched after it.
     */
    private void searchText() {
        try {
            if (searchCount < searchPdfList.size()) {
                try {
                    bookPath = searchPdfList.get(searchCount).book_path;

                    LogUtil.debug("++++++++++ Mupdf activity ++++++++++" + bookPath);
                    // Reuse a core retained by the activity, if any
                    if (core == null && getActivity() != null && !getActivity().isFinishing()) {
                        core = (MuPDFCore) getActivity().getLastNonConfigurationInstance();
                    }
                    // The file is opened only when no core was taken over from the activity; a
                    // reused core goes straight to createUI.
                    if (core == null) {
                        // Verify path
                        String url = mainPath + bookPath;
                        File file = new File(url);
                        // A missing file is restored from the app assets. Its parent folders are
                        // made first because FileOutputStream in copyAssets does not create
                        // folders. For example, mainPath + "a/b.pdf" gets the folder mainPath +
                        // "a" before the copy.
                        if (file.exists()) {
                            LogUtil.debug("<<<--- file is exists --->>>" + url);
                        } else {
                            LogUtil.debug("<<<--- file is not exists 1--->>>" + url);
                            int idx = url.lastIndexOf("/");
                            if (idx != -1) {
                                String pathString = url.substring(0, idx);
                                LogUtil.debug("<<<--- file is not exists 2--->>>" + pathString);
                                // Create directory
                                file = new File(pathString);
                                file.mkdirs();
                            }

                            copyAssets();
                        }

                        // url is a plain path, so the parsed Uri has no scheme and its path is the
                        // whole string, which the file branch below decodes back.
                        Uri uri = Uri.parse(url);

                        System.out.println("URI to open is: " + uri);

                        byte buffer[] = null;
                        if (uri.toString().startsWith("content://")) {

                            Log.d("Mupdf", "if --- content:");

                            String attachmentName = null;
                            try {
                                InputStream is = getActivity().getContentResolver().openInputStream(uri);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                byte[] chunk = new byte[16384];
                                int len;
                                while ((len = is.read(chunk, 0, chunk.length)) != -1) {
                                    bytes.write(chunk, 0, len);
                                }
                                bytes.flush();
                                buffer = bytes.toByteArray();
                                is.close();
                            } catch (OutOfMemoryError e) {
                                System.out.println("Out of memory during buffer reading");
                                attachmentName = e.toString();
                            } catch (Exception e) {
                                System.out.println("Exception reading from stream: " + e);

                                // Fall back to the file path stored in the provider's _data column
                                try {
                                    Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{
                                            "_data"}, null, null, null);
                                    // When the provider returns a _data row, its file path
                                    // replaces the Uri and opening continues in the file branch
                                    // below. A null value is recorded as a failure instead.
                                    if (cursor.moveToFirst()) {
                                        String str = cursor.getString(0);
                                        if (str == null) {
                                            attachmentName = "Couldn't parse data in intent";
                                        } else {
                                            uri = Uri.parse(str);
                                        }
                                    }
                                } catch (Exception e1) {
                                    System.out.println("Exception in Transformer Prime file manager code: " + e1);
                                    attachmentName = e1.toString();
                                }
                            }

                            // Any recorded failure passes this book over: createUI() finds no core
                            // and goes on with the next one.
                            if (attachmentName != null) {
                                createUI();
                                return;
                            }
                        }

                        if (buffer != null) {
                            Log.d("Mupdf", "if --- open buffer:");
                        } else {
                            Log.d("Mupdf", "else --- open file:");
                            // Decoding undoes percent escapes in the path. The fallback to the
                            // whole string covers a Uri that has no path.
                            String path = Uri.decode(uri.getEncodedPath());
                            if (path == null) {
                                path = uri.toString();
                            }
                            core = openFile(path);
                        }
                        // Clears the previous book's last hit, so the scan of this book starts at
                        // page 0 and not after that hit's page.
                        SearchTaskResult.set(null);
                        // A password-protected or empty document is dropped, and createUI() then
                        // goes on with the next book.
                        if (core != null && core.needsPassword()) {
                            core = null;
                        }
                        if (core != null && core.countPages() == 0) {
                            core = null;
                        }
                    }
                    createUI();
                } catch (Exception e) {
                    LogUtil.debug("exception Fragment Search 1=> " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.debug("exception Fragment Search 1=> " + e.getMessage());
        }
    }

    /**
     * Builds the document into core and returns it, or returns null when MuPDF throws or memory
     * runs out. The caller stores the return value, so a failure leaves core null.
     */
    private MuPDFCore openFile(String path) {
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(getActivity(), path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        } catch (OutOfMemoryError e) {
            //  out of memory is not an Exception, so we catch it separately.
            System.out.println(e);
            return null;
        }
        return core;
    }

    /**
     * Starts a forward search from the first page of the current core. Without a core, the book is
     * passed over and the next one is searched.
     */
    public void createUI() {
        // Skipping means searchCount++ followed by searchText, which opens the next book or stops
        // at the end of the list. Several unreadable books in a row recurse through these two
        // methods.
        if (core == null) {
            searchCount++;
            searchText();
            return;
        }
        LogUtil.debug("total page no ~~~~~~~~>>>>> " + core.countPages());

        // onTextFound stores each hit globally in SearchTaskResult, which search() reads to resume
        // after that page.
        mSearchTask = new SearchTask(getActivity(), core) {
            @Override
            protected void onTextFound(SearchTaskResult result) {
                SearchTaskResult.set(result);
            }
        };

        // Direction 1 scans forward. The first call for a freshly opened book begins at page 0
        // because searchText cleared the stored result.
        search(1);
    }

    /**
     * Resumes after the last stored hit, or starts at displayPage 0 when none is stored. The query
     * is read from the text box on each call, so later pages are scanned for whatever the box
     * holds at that moment.
     */
    private void search(int direction) {
        int displayPage = 0;
        SearchTaskResult r = SearchTaskResult.get();
        int searchPage = r != null ? r.pageNumber : -1;
        LogUtil.debug("search text ~> " + editTextSearchInfo.getText().toString() + " direction ~> " + direction + " displayPage ~> " + displayPage + " searchPage ~> " + searchPage);
        mSearchTask.go(editTextSearchInfo.getText().toString(), direction, displayPage, searchPage);
    }

    /**
     * Hides the soft keyboard for the search box's window. The null check covers a missing input
     * service.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editTextSearchInfo.getWindowToken(),
                    0);
    }

    /**
     * Wraps background page scans over a single MuPDFCore. go() stops the previous scan before
     * starting a new one, so each SearchTask runs at most one at a time. Subclasses receive each
     * hit through onTextFound.
     */
    abstract class SearchTask {
        private final Context mContext;
        private final MuPDFCore mCore;
        /**
         * The scan now running; null before the first go() and after stop().
         */
        private AsyncTask<Void, Integer, SearchTaskResult> mSearchTask;

        public SearchTask(Context context, MuPDFCore core) {
            mContext = context;
            mCore = core;
        }

        protected abstract void onTextFound(SearchTaskResult result);

        /**
         * Cancels the running scan, allowing interruption, and forgets it. Calling it again, or
         * before any go(), does nothing.
         */
        public void stop() {
            if (mSearchTask != null) {
                mSearchTask.cancel(true);
                mSearchTask = null;
            }
        }

        public void go(final String text, final int direction, int displayPage, int searchPage) {
            // Without a document there is nothing to scan, and no callback follows.
            if (mCore == null)
                return;
            stop();
            final int increment = direction;
            // With no previous hit the scan begins at displayPage. Otherwise it begins one step
            // past the hit's page: after a hit on page 4 with direction 1, startIndex is 5.
            final int startIndex = searchPage == -1 ? displayPage : searchPage + increment;

            mSearchTask = new AsyncTask<Void, Integer, SearchTaskResult>() {
                @Override
                protected SearchTaskResult doInBackground(Void... params) {
                    // Checks both page bounds and cancellation on every step, and returns at the
                    // first page with at least one hit, carrying that page's boxes. For example,
                    // startIndex 3 in a 5-page book checks pages 3 and 4, then returns null.
                    for (int index = startIndex; index >= 0 && index < mCore.countPages() && !isCancelled(); index += increment) {
                        publishProgress(index);
                        RectF searchHits[] = mCore.searchPage(index, text);
                        if (searchHits != null && searchHits.length > 0)
                            return new SearchTaskResult(text, index, searchHits);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(SearchTaskResult result) {
                    // A result that arrives after the fragment has left its activity, or while
                    // that activity is finishing, adds nothing and starts no further scan.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (result != null) {
                            LogUtil.debug("text ~~~~>>>>>" + result.txt);
                            LogUtil.debug("pageNumber ~~~~>>>>>" + result.pageNumber);
                            LogUtil.debug("search length ~~~~>>>>>" + result.searchBoxes.length);

                            // Adds one row per hit rectangle, so a page with three matches yields
                            // three rows with the same page number. The book fields come from
                            // searchPdfList at searchCount, the book this scan belongs to.
                            for (int i = 0; i < result.searchBoxes.length; i++) {
                                SearchItem searchItem = new SearchItem();
                                searchItem.search_txt = result.txt;
                                searchItem.current_page_no = result.pageNumber;
                                searchItem.book_id = searchPdfList.get(searchCount).book_id;
                                searchItem.book_bundle_nm = searchPdfList.get(searchCount).book_bundle_nm;
                                searchItem.book_nm = searchPdfList.get(searchCount).book_nm;
                                searchItem.book_path = searchPdfList.get(searchCount).book_path;
                                searchItem.bk_image = searchPdfList.get(searchCount).bk_image;
                                searchItemList.add(searchItem);
                            }

                            LogUtil.debug("book mark item size -> " + searchItemList.size());
                            searchTextRecycleAdapter.notifyDataSetChanged();
                            // Storing the result before search(1) makes the next scan start on the
                            // page after this one.
                            onTextFound(result);
                            search(1);
                        } else {
                            // No hit was found from the resume page to the end of the book. The
                            // book is done, so its core is released and the next book is opened.
                            if (core != null) {
                                core.onDestroy();
                            }
                            core = null;
                            searchCount++;
                            LogUtil.debug("pdf list size +++>>> " + searchPdfList.size() + "search Count +++>>> " + searchCount);
                            if (searchCount < searchPdfList.size()) {
                                searchText();
                            } else {
                                try {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        AlertDialog alert = null;

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        // An empty result list after the last book means no book
                                        // matched. Otherwise the earlier rows stand and the dialog
                                        // says there are no more.
                                        builder.setTitle(searchItemList.isEmpty()
                                                ? R.string.text_not_found
                                                : R.string.no_further_occurrences_found);
                                        alert = builder.create();
                                        // A button with a null listener simply dismisses the
                                        // dialog.
                                        alert.setButton(AlertDialog.BUTTON_POSITIVE,
                                                mContext.getString(R.string.dismiss),
                                                (DialogInterface.OnClickListener) null);

                                        try {
                                            alert.show();
                                        } catch (Exception e) {
                                            LogUtil.debug("exception Fragment Search 2=> " + e.getMessage());
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.debug("exception Fragment Search 3=> " + e.getMessage());
                                }
                            }
                        }
                    } else {
                        if (mSearchTask != null) {
                            LogUtil.debug("mSearchTask ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~stop()~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                            stop();
                        }
                    }
                }
            };

            mSearchTask.execute();
        }
    }

    /**
     * Rebuilds the category filter from prefs: each enabled category passes its label to
     * getBookList, and each disabled one passes an empty string. The database is open only around
     * the query, and each call sets a new adapter over the same pdfList.
     */
    private void searchBookList() {
        if (prefs.isBahaULlahEnabled()) {
            bahaULlah = "Bahá’u’lláh";
        } else {
            bahaULlah = "";
        }
        if (prefs.isTheBabEnabled()) {
            theBab = "The Báb";
        } else {
            theBab = "";
        }
        if (prefs.isAbdulBahaEnabled()) {
            abdulBaha = "‘Abdu’l-Bahá";
        } else {
            abdulBaha = "";
        }
        if (prefs.isShoghiEffendiEnabled()) {
            shoghiEffendi = "Shoghi Effendi";
        } else {
            shoghiEffendi = "";
        }
        if (prefs.isTheUniversalHouseEnabled()) {
            theUniversalHouse = "The Universal House of Justice";
        } else {
            theUniversalHouse = "";
        }
        if (prefs.isOfficialStatementsEnabled()) {
            compilations = "Compilations";
        } else {
            compilations = "";
        }
        if (prefs.isPeriodicalsEnabled()) {
            otherAuthors = "Other Authors";
        } else {
            otherAuthors = "";
        }
        if (prefs.isPublicationsByIndividualsEnabled()) {
            importedPDFs = "Imported PDFs";
        } else {
            importedPDFs = "";
        }

        LogUtil.debug("bahaULlah=" + bahaULlah + " theBab=" + theBab + " abdulBaha=" + abdulBaha + " shoghiEffendi=" + shoghiEffendi
                + " theUniversalHouse=" + theUniversalHouse + " compilations=" + compilations + " otherAuthors=" + otherAuthors
                + " importedPDFs=" + importedPDFs);

        // The list is cleared and refilled in place because the same pdfList instance is read by
        // the click handler.
        pdfList.clear();

        dbHelper.open();
        pdfList.addAll(dbHelper.getBookList(bahaULlah, theBab, abdulBaha, shoghiEffendi, theUniversalHouse, compilations, otherAuthors, importedPDFs));
        dbHelper.close();

        adapterSearchBook = new AdapterSearchBook(getActivity(), pdfList);
        listviewSearchBookList.setAdapter(adapterSearchBook);
    }

    @Override
    public void onClick(View v) {
        // Only the upload icon is registered with this listener.
        switch (v.getId()) {
            case R.id.imageLibraryUploadBook:
                // Open the book upload screen
                Intent bookUploadIntent = new Intent(getActivity(), ActivityBookUpload.class);
                startActivity(bookUploadIntent);
                break;
        }
    }

    /**
     * Copies the asset named bookPath to the same relative path under mainPath; searchText has
     * already created the parent folders. On an IOException, such as a missing asset, the error is
     * logged and both streams are closed. The book then fails to open and is passed over.
     */
    private void copyAssets() {
        LogUtil.debug("<<<--- Copy Assets --->>>");
        AssetManager assetManager = getActivity().getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            LogUtil.debug("sdcard filename --->>> " + bookPath);
            inputStream = assetManager.open(bookPath);

            File outFile = new File(mainPath, bookPath);
            outputStream = new FileOutputStream(outFile);

            copyFile(inputStream, outputStream);
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            LogUtil.debug("Failed to copy asset file: " + bookPath + " >>>>> " + e);
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies in 1 KB blocks until read returns -1. Both streams are left open for the caller to
     * close.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
