/*
 * Binds a list of books to rows with a cover image, the bundle name, the book name without its
 * .pdf ending, and a bookmark icon. Tapping the icon flips the book's bookmark state both in
 * memory and in the database. The adapter keeps the caller's list as given and reads each row's
 * book by position. Every database write goes through the DBHelper singleton, which is opened just
 * before the write and closed just after it.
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

public class AdapterAuthorityBook extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list object.
     */
    private ArrayList<Book> pdfList=new ArrayList<Book>();
    private DBHelper dbHelper;

    public AdapterAuthorityBook(Context context,ArrayList<Book> pdfList) {
        this.context=context;
        this.pdfList=pdfList;

        dbHelper = DBHelper.getInstance(context);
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row keeps its old contents and listener, so every field and the click handler
        // below are set again for the current book.
        if (convertView==null) {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_authoritybooklist, null);
        }
        TextView textViewBookBundleNm,textViewBookNm;
        ImageView imgAuthorityBook,imageItemAuthorityBookBookMark;

        textViewBookBundleNm=(TextView)convertView.findViewById(R.id.textViewBookBundleNm);
        textViewBookNm=(TextView)convertView.findViewById(R.id.textViewBookNm);
        imgAuthorityBook=(ImageView) convertView.findViewById(R.id.imageItemAuthorityBookBook);
        imageItemAuthorityBookBookMark=(ImageView) convertView.findViewById(R.id.imageItemAuthorityBookBookMark);

        // Final so the click listener below can use this row's book.
        final Book book=pdfList.get(i);
        String  resourcePath;

            // drawable name is derived from the bundle name
            resourcePath = book.book_bundle_nm.toLowerCase().replace(" ","_")
                    .replace("’","_").replace("-","_")
                    .replace("á","a").replace("‘","_");

            // The drawable is looked up by a name built from the bundle name, e.g. "Abc Def-Ghi"
            // becomes "abc_def_ghi"; getIdentifier returns 0 when no drawable has that name.
            imgAuthorityBook.setImageResource(context.getResources().getIdentifier(resourcePath, "drawable", context.getPackageName()) );
        textViewBookBundleNm.setText(book.book_bundle_nm);
        textViewBookNm.setText(book.book_nm.replace(".pdf",""));

            // The starting icon comes from check_points, while the tap handler below decides from
            // isSelected().
            if(book.check_points)
                    imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_green));
            else
                    imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_black));
            // Updates the icon first, then the book's selected flag, then the database row, all
            // between open and close.
            imageItemAuthorityBookBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dbHelper.open();
                    if(book.isSelected()) {
                        imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_black));
                        book.setSelected(false);
                        dbHelper.updateBook(book.book_id,false);
                    }
                    else {
                        imageItemAuthorityBookBookMark.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_green));
                        book.setSelected(true);
                        dbHelper.updateBook(book.book_id,true);
                    }
                    dbHelper.close();

                }
            });
        return convertView;
    }
}
