/*
 * Binds Book rows to a list view. Each row shows the book's bundle name, its file name without
 * ".pdf", a drawable looked up from the bundle name, and a bookmark icon. Each tap on the bookmark
 * icon writes the toggled state to the database. The constructor keeps the caller's list as the
 * displayed rows and copies its contents into a second list. filter rebuilds the displayed rows
 * from that copy and redraws.
 */
package module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteren.android.R;

import java.util.ArrayList;
import java.util.Locale;

import module.bean.Book;
import module.db.DBHelper;

public class AdapterSearchBook extends BaseAdapter {

    private Context context;
    /**
     * Rows currently shown. The constructor replaces this default with the caller's list itself,
     * so filtering also changes the caller's list.
     */
    private ArrayList<Book> pdfList = new ArrayList<Book>();
    /**
     * Full copy taken at construction. filter reads only from it, so books added to the shown list
     * after construction are dropped by the next filter.
     */
    private ArrayList<Book> arraylist;
    private DBHelper dbHelper;

    public AdapterSearchBook(Context context, ArrayList<Book> pdfList) {
        this.context = context;
        this.pdfList = pdfList;
        dbHelper = DBHelper.getInstance(context);

        arraylist = new ArrayList<Book>();
        arraylist.addAll(pdfList);
    }

    @Override
    public int getCount() {
        return pdfList.size();
    }

    @Override
    public Object getItem(int position) {
        return pdfList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Reuses the recycled row when one is given; otherwise inflates a new row without a
        // parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_searchbook, null);
        } else {
            view = convertView;
        }

        final TextView tvSearchBookBundleNm = (TextView) view.findViewById(R.id.tvSearchBookBundleNm);
        final TextView tvSearchBookNm = (TextView) view.findViewById(R.id.tvSearchBookNm);
        final ImageView imageItemAuthorityBookBook = (ImageView) view.findViewById(R.id.imageItemAuthorityBookBook);
        final ImageView imageItemAuthorityBookBookMark = (ImageView) view.findViewById(R.id.imageItemAuthorityBookBookMark);

        final Book book = pdfList.get(position);


        // Drawable name derived from the bundle name: lower-cased, with spaces, hyphens and both
        // curly quotes turned into underscores and "á" turned into "a". For example, "Some
        // Book-Title" becomes "some_book_title". getIdentifier returns 0 when no drawable has that
        // name.
        String bookImageName = book.book_bundle_nm.toLowerCase().replace(" ", "_").replace("’", "_").replace("-", "_").replace("á", "a").replace("‘", "_");
        imageItemAuthorityBookBook.setImageResource(context.getResources().getIdentifier(bookImageName, "drawable", context.getPackageName()));
        tvSearchBookBundleNm.setText(book.book_bundle_nm);
        tvSearchBookNm.setText(book.book_nm.replace(".pdf", ""));


        /**Display book mark if on the book*/
        if (book.check_points) {
        imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_green));
    }
    else {
        imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_black));
    }
    // The listener is set on every bind so a recycled row acts on its current book. The database
    // is opened before and closed after each single update.
    imageItemAuthorityBookBookMark.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dbHelper.open();
            if (book.isSelected()) {
                imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_black));
                book.setSelected(false);
                dbHelper.updateBook(book.book_id, false);
            } else {
                imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_green));
                book.setSelected(true);
                dbHelper.updateBook(book.book_id, true);
            }
            dbHelper.close();
        }
    });

    return view;
}

    public void filter(String charText) {
        // Matching is case-insensitive under the default locale and checks book_nm only; "pray"
        // matches "Prayers.pdf". An empty query restores every book from the copy.
        charText = charText.toLowerCase(Locale.getDefault());
        pdfList.clear();
        if (charText.length() == 0) {
            pdfList.addAll(arraylist);
        } else {
            for (Book wp : arraylist) {
                if (wp.book_nm.toLowerCase(Locale.getDefault()).contains(charText)) {
                    pdfList.add(wp);
                }
            }
        }
        // Needed so the list view redraws after the rows were changed in place.
        notifyDataSetChanged();
    }
}
