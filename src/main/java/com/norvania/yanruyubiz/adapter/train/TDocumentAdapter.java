/*
 * Shows document categories as expandable rows, each with a name, an arrow icon and a container
 * for that category's documents. A tap on a header passes its position to the onClick callback and
 * records it in pos. The caller then supplies documents and the category id through setWords and
 * calls flag to update the isOpen flags. On the next redraw getView draws each group open or
 * closed, and the group whose id matches Id gets one child row per document through AddTDView. The
 * callback must be set before any tap, since both kinds of listener call it directly.
 */
package com.norvania.yanruyubiz.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.train.TDclass;
import com.norvania.yanruyubiz.entiy.train.TDocument;

import java.util.List;

public class TDocumentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TDclass> tDclasses;
    private List<TDocument> documents;
    private Context mContext;
    /**
     * Id of the category that owns documents; getView compares it with each group's id to decide
     * where child rows go.
     */
    private String Id;
    onClick onclick;
    /**
     * Position of the last tapped header, -1 until the first tap; flag uses it to choose the group
     * to toggle.
     */
    int pos = -1;
    /**
     * These point at the row getView bound most recently: flag reads tDclass and AddTDView writes
     * into holder.
     */
    TDclass tDclass;
    ViewHolder holder;
    public TDocumentAdapter(List<TDclass> tDclasses, Context context) {
        this.tDclasses = tDclasses;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public onClick getOnclick() {
        return onclick;
    }

    public void setOnclick(onClick onclick) {
        this.onclick = onclick;
    }

    public void setData(List<TDclass> tDclasses) {
        this.tDclasses = tDclasses;
    }

    public void setWords(List<TDocument> documents, String id) {
        this.documents = documents;
        Id = id;
    }
    @Override
    public int getCount() {
        return tDclasses.size();
    }

    @Override
    public Object getItem(int position) {
        return tDclasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_document_parent, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        tDclass = tDclasses.get(position);
        if (tDclass != null) {
            if (tDclass.isOpen == true) {
                holder.imgturn.setImageResource(R.mipmap.img_right_arrows);
                holder.llTdocument.setVisibility(View.VISIBLE);
            } else {
                holder.llTdocument.setVisibility(View.GONE);
                holder.imgturn.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);
            }
            if (tDclass.getName()!=null&&!"".equals(tDclass.getName())&&tDclass.getName().length()>0) {
                holder.groupTo.setText(tDclass.getName());
            }
            // A local copy is captured because the holder field is overwritten when the next row
            // is bound, and the listener must pass this row's container.
            final ViewHolder rowHolder = holder;
            holder.llgroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before pos is updated, so during click the pos field still
                    // holds the previously tapped position.
                    onclick.click(position, "first", rowHolder.llTdocument);
                    pos = position;
                }
            });
                // Child rows are built while this row is being bound, because AddTDView fills the
                // holder field that was just set for this row.
                if (Id!=null&&Id.length()>0&&Id.equals(tDclass.getId())&&
                        documents != null && documents.size() > 0) {
                AddTDView(documents);
            }
          }
            return convertView;
        }

        public void flag() {
            // The toggle runs when Id is not the same String object as the last bound group's id,
            // or when documents has entries. With pos 2 and three groups, group 2 flips isOpen and
            // groups 0 and 1 close; with pos -1 every group closes.
            if (Id!=tDclass.getId()||(documents!=null&&documents.size()>0)) {
                for (int i = 0; i < tDclasses.size(); i++) {
                    if (i == pos) {
                        if (tDclasses.get(pos).isOpen == true) {
                            tDclasses.get(pos).setIsOpen(false);
                        } else {
                            tDclasses.get(pos).setIsOpen(true);
                        }
                    } else {
                        tDclasses.get(i).setIsOpen(false);
                    }
                }
            }
        }

    public void AddTDView(final List<TDocument> documents) {
        // Earlier children are removed first, so repeated binds do not stack duplicate document
        // rows.
        holder.llTdocument.removeAllViews();
        for (int i = 0; i < documents.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_document_child, null);
            TextView childTo = (TextView) view.findViewById(R.id.childTo);
            final LinearLayout ll_child= (LinearLayout) view.findViewById(R.id.ll_child);
            final TDocument tDocument=documents.get(i);
            if (tDocument!=null&&tDocument.getTitle()!=null&&tDocument.getTitle().length()>0) {
                childTo.setText(tDocument.getTitle());
            }
            ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick.click(-1, "second", ll_child);
                }
            });
            // The index tag lets the "second" click handler tell which document was tapped, since
            // that callback receives position -1.
            ll_child.setTag(i);
            holder.llTdocument.addView(view);
        }
    }

    /**
     * Header taps send "first" with the group position and its documents container; document taps
     * send "second" with -1 and the child layout.
     */
    public interface onClick {
        void click(int position, String aString, View view);
    }

    public class ViewHolder {
        public final TextView groupTo;
        public final ImageView imgturn;
        public final LinearLayout llgroup;
        public final LinearLayout llTdocument;
        public final View root;

        public ViewHolder(View root) {
            groupTo = (TextView) root.findViewById(R.id.groupTo);
            imgturn = (ImageView) root.findViewById(R.id.img_turn);
            llgroup = (LinearLayout) root.findViewById(R.id.ll_group);
            llTdocument = (LinearLayout) root.findViewById(R.id.ll_tdocument);
            this.root = root;
        }
}
}
