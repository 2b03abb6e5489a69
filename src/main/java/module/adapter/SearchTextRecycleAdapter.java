/*
 * Shows search hits in a RecyclerView, one row per SearchItem with its matched text, book name and
 * page number. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder. Taps go
 * from each holder to the optional listener set through setOnItemClickListener. The list is kept
 * by reference, so callers that change it must notify the adapter themselves.
 */
package module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteren.android.R;

import java.util.ArrayList;
import java.util.List;

import module.bean.SearchItem;

public class SearchTextRecycleAdapter extends RecyclerView.Adapter<SearchTextRecycleAdapter.SearchHolder> {

    private Context context;
    private List<SearchItem> searchItemList = new ArrayList<>();
    /**
     * Optional; taps are ignored while it is null.
     */
    OnItemClickListener onItemClickListener;

    public SearchTextRecycleAdapter(Context context,
                                 List<SearchItem> searchItemList) {
        this.context = context;
        this.searchItemList = searchItemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the layout's params apply while
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_text, parent, false);
        return new SearchHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        SearchItem searchItem = searchItemList.get(position);

        holder.textViewSearchTextItemInfo.setText(searchItem.search_txt);
        holder.textViewSearchTextItemName.setText(searchItem.book_nm);
        // The stored page number is shown plus one, so a stored 0 appears as "1".
        holder.textViewSearchTextItemPageNo.setText(String.valueOf(searchItem.current_page_no + 1 ));

    }

    @Override
    public int getItemCount() {
        return searchItemList.size();
    }

    public class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewSearchTextItemInfo;
        public TextView textViewSearchTextItemName;
        public TextView textViewSearchTextItemPageNo;
        public SearchHolder(View itemView) {
            super(itemView);
            textViewSearchTextItemInfo = (TextView) itemView.findViewById(R.id.textViewSearchTextItemInfo);
            textViewSearchTextItemName = (TextView) itemView.findViewById(R.id.textViewSearchTextItemName);
            textViewSearchTextItemPageNo = (TextView) itemView.findViewById(R.id.textViewSearchTextItemPageNo);
            // The whole row is the click target, handled by the holder itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Receives the tapped row view and its position, which indexes searchItemList.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
