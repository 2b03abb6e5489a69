/*
 * Shows reading history rows, each with a cover image chosen from the bundle name, the book name
 * without .pdf, the bundle name, and a progress line. The progress line gives the current page,
 * the total pages and a whole-number percentage. The adapter only displays data: it has no click
 * handling and no database access, and it reads each entry from the caller's list by position.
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

import module.bean.ReadHistory;

public class AdapterReadHistory extends BaseAdapter{

    private Context context;
    /**
     * The constructor swaps this for the caller's list object.
     */
    private ArrayList<ReadHistory> readHistoryList=new ArrayList<>();

    public AdapterReadHistory(Context context,ArrayList<ReadHistory> readHistoryList) {
        this.context=context;
        this.readHistoryList=readHistoryList;
    }

    @Override
    public int getCount() {
        return readHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return readHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; there is no stable key per entry.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row has all its fields set again below, so old values never show.
        if (convertView==null) {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_reading_history, null);
        }
        ImageView imageReadingHistoryBook;
        TextView textViewReadHistoryNm,textViewReadHistoryAuthorNm,textViewReadHistoryProgress;

        imageReadingHistoryBook=(ImageView)convertView.findViewById(R.id.imgItemReadingHistoryBook);
        textViewReadHistoryNm=(TextView)convertView.findViewById(R.id.textViewReadHistoryNm);
        textViewReadHistoryAuthorNm=(TextView)convertView.findViewById(R.id.textViewReadHistoryAuthorNm);
        textViewReadHistoryProgress=(TextView)convertView.findViewById(R.id.textViewReadHistoryProgress);

        ReadHistory readHistory=readHistoryList.get(i);
        textViewReadHistoryNm.setText(readHistory.book_nm.replace(".pdf",""));
        textViewReadHistoryAuthorNm.setText(readHistory.book_bundle_nm);
        // drawable name is derived from the bundle name
        String resourceName = readHistory.book_bundle_nm.toLowerCase().replace(" ","_")
                .replace("’","_").replace("-","_")
                .replace("á","a").replace("‘","_");
        // Name built as in the other adapters, e.g. "Abc Def-Ghi" becomes "abc_def_ghi";
        // getIdentifier gives 0 when no drawable matches.
        imageReadingHistoryBook.setImageResource(context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName()) );

        // The stored page is zero-based, so one is added for display.
        int currentPage = readHistory.current_page_no+1;
        int totalPage = readHistory.total_page_no;
        // Integer division drops the fraction: stored page 4 of 20 gives "Reading Progress
        // 5/20(25%)", and page 0 of 3 gives 100/3 = 33%.
        textViewReadHistoryProgress.setText("Reading Progress "+ currentPage +"/" + totalPage +"("+(currentPage*100)/totalPage+"%"+")");

        return convertView;
    }
}
