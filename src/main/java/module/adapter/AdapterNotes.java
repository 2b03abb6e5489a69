/*
 * Lists saved notes, each with its title and selected text, the book name without .pdf, and a page
 * number counted from one. It reuses the bookmark-item row layout. A delete icon removes the note
 * from the database, then reloads every note into the same list object the caller passed in and
 * redraws.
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

import module.bean.NoteItem;
import module.db.DBHelper;

public class AdapterNotes extends BaseAdapter {
    private Context context;
    /**
     * Replaced in the constructor by the caller's list object, which later reloads clear and
     * refill.
     */
    private ArrayList<NoteItem> noteItemList = new ArrayList<>();
    private DBHelper dbHelper;

    public AdapterNotes(Context context,ArrayList<NoteItem> noteItemList) {
        this.context=context;
        this.noteItemList = noteItemList;

        dbHelper = DBHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        return noteItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return noteItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across deletes.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView==null) {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same row layout as the bookmark items, so the view ids below carry bookmark names.
            convertView=inflater.inflate(R.layout.item_bookmark_items, null);
        }

        TextView textViewBookMaredItemInfo,textViewBookMaredItemName,textViewBookMaredItemPageNo;
        ImageView imageViewBookMarkedItemDelete;

        textViewBookMaredItemInfo=(TextView) convertView.findViewById(R.id.textViewBookMaredItemInfo);
        textViewBookMaredItemName=(TextView) convertView.findViewById(R.id.textViewBookMaredItemName);
        textViewBookMaredItemPageNo=(TextView) convertView.findViewById(R.id.textViewBookMaredItemPageNo);
        imageViewBookMarkedItemDelete=(ImageView) convertView.findViewById(R.id.imageViewBookMarkedItemDelete);

        final NoteItem noteItem = noteItemList.get(i);
        // Two labelled lines in one view, e.g. title "Intro" and text "abc" give "Note : Intro"
        // and, below it, "Selected Text : abc".
        textViewBookMaredItemInfo.setText("Note : "+noteItem.note_title+"\nSelected Text : "+noteItem.note_info);
        // A null name clears the view so a recycled row does not keep the previous note's book
        // name.
        if(noteItem.book_nm!=null)
            textViewBookMaredItemName.setText(noteItem.book_nm.replace(".pdf",""));
        else
            textViewBookMaredItemName.setText("");
        // Zero-based page stored, one-based shown: stored 4 displays "5".
        textViewBookMaredItemPageNo.setText(""+(noteItem.current_page_no+1));

        // The note is found by its title and selected text rather than an id. The list is reread
        // before close, then the rows are redrawn.
        imageViewBookMarkedItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.open();
                dbHelper.deleteNoteItem(noteItem.note_title, noteItem.note_info);
                noteItemList.clear();
                noteItemList.addAll(dbHelper.getNoteItemList());
                dbHelper.close();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
