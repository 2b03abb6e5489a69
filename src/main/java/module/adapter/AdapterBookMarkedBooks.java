/*
 * Lists bookmarked books, each with a cover image, the book name without .pdf, and the bundle
 * name. A delete icon on each row clears that book's bookmark in the database. After a delete, the
 * adapter reloads the bookmark list from the database into the same list object and redraws the
 * rows. Because that list is the one the caller passed in, the caller sees the reload too.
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

import module.bean.Book;
import module.db.DBHelper;

public class AdapterBookMarkedBooks extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list object, not a copy.
     */
    private ArrayList<Book> bookMarkList =new ArrayList<>();
    private DBHelper dbHelper;

    public AdapterBookMarkedBooks(Context context,ArrayList<Book> bookMarkList) {
        this.context=context;
        this.bookMarkList=bookMarkList;

        dbHelper = DBHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        return bookMarkList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookMarkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so ids shift whenever a delete reloads the list.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView==null) {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_bookmark_books, null);
        }
        TextView textViewBookMarkTitle,textViewBookMarkInfo;
        ImageView imageBookMark,imageViewBookMarkDelete;

        textViewBookMarkTitle=(TextView) convertView.findViewById(R.id.textViewBookMarkTitle);
        textViewBookMarkInfo=(TextView) convertView.findViewById(R.id.textViewBookMarkInfo);
        imageBookMark=(ImageView) convertView.findViewById(R.id.imageViewBookMarkIcon);
        imageViewBookMarkDelete=(ImageView) convertView.findViewById(R.id.imageViewBookMarkDelete);

        // Final so the delete handler acts on this row's book even after the row is reused.
        final Book book= bookMarkList.get(i);
        // drawable name is derived from the bundle name
        String resourcePath = book.book_bundle_nm.toLowerCase().replace(" ","_")
                .replace("’","_").replace("-","_")
                .replace("á","a").replace("‘","_");

        // The drawable name is built from the bundle name, e.g. "Abc Def-Ghi" becomes
        // "abc_def_ghi"; if nothing matches, getIdentifier returns 0.
        imageBookMark.setImageResource(context.getResources().getIdentifier(resourcePath, "drawable", context.getPackageName()) );

        textViewBookMarkTitle.setText(book.book_nm.replace(".pdf",""));
        textViewBookMarkInfo.setText(book.book_bundle_nm);
        // The reload happens before close because the query needs the open database. Clearing and
        // refilling the same list, instead of assigning a new one, keeps the caller's list in
        // step.
        imageViewBookMarkDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.open();
                dbHelper.updateBook(book.book_id, false);
                bookMarkList.clear();
                bookMarkList.addAll(dbHelper.getBookMarkList());
                dbHelper.close();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
