/*
 * Lists saved bookmark entries, each with its info text, the book name without .pdf, and a page
 * number counted from one. A delete icon on each row removes that entry from the database. The
 * adapter then reloads every entry from the database into the same list object and redraws the
 * rows. The list is the caller's own object, so the caller's copy changes with each delete.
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

import module.bean.BookMarkItem;
import module.db.DBHelper;

public class AdapterBookMarkedItems extends BaseAdapter {

    private Context context;
    /**
     * Overwritten by the constructor with the caller's list, not a copy.
     */
    private ArrayList<BookMarkItem> bookMarkItemList =new ArrayList<>();
    private DBHelper dbHelper;

    public AdapterBookMarkedItems(Context context,ArrayList<BookMarkItem> bookMarkItemList) {
        this.context=context;
        this.bookMarkItemList=bookMarkItemList;

        dbHelper = DBHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        return bookMarkItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookMarkItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids change after any delete.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Recycled rows are reused, so each field and the delete listener are set again for the
        // current item.
        if (convertView==null) {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_bookmark_items, null);
        }
        TextView textViewBookMaredItemInfo,textViewBookMaredItemName,textViewBookMaredItemPageNo;
        ImageView imageViewBookMarkedItemDelete;

        textViewBookMaredItemInfo=(TextView) convertView.findViewById(R.id.textViewBookMaredItemInfo);
        textViewBookMaredItemName=(TextView) convertView.findViewById(R.id.textViewBookMaredItemName);
        textViewBookMaredItemPageNo=(TextView) convertView.findViewById(R.id.textViewBookMaredItemPageNo);
        imageViewBookMarkedItemDelete=(ImageView) convertView.findViewById(R.id.imageViewBookMarkedItemDelete);

        // Final so the delete listener captures this row's entry.
        final BookMarkItem bookMarkItem = bookMarkItemList.get(i);
        textViewBookMaredItemInfo.setText(bookMarkItem.book_info);
        // When book_nm is null, the name view is emptied, so a recycled row shows no other book.
        if(bookMarkItem.book_nm!=null)
            textViewBookMaredItemName.setText(bookMarkItem.book_nm.replace(".pdf",""));
        else
            textViewBookMaredItemName.setText("");
        // The stored page number is shown plus one, so a stored 0 displays as "1".
        textViewBookMaredItemPageNo.setText(""+(bookMarkItem.current_page_no+1));
        // The entry is removed by its id together with its info text. The full list is then reread
        // while the database is still open, closed, and the view told to redraw.
        imageViewBookMarkedItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.open();
                dbHelper.deleteBookMarkItem(bookMarkItem.book_mark_item_id, bookMarkItem.book_info);
                bookMarkItemList.clear();
                bookMarkItemList.addAll(dbHelper.getBookMarkItemList());
                dbHelper.close();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
