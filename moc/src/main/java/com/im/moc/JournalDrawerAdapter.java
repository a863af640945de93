/*
 * Supplies the rows of the journal drawer's RecyclerView. getItemViewType separates the header
 * from the category rows, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills a category row from the titles and icons arrays. The highlighted row is not kept by the
 * adapter alone: each item bind reads it again from the "category" preferences, which
 * JournalMainActivity writes. A click passes the row index to the listener, and if that index
 * differs from the last one recorded, every row is rebound so the colours repaint.
 */
package com.im.moc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Same row rule as DrawerAdapter: header at row 0, titles and icons shifted by one. The selected
 * row is grey with white text, and other rows use red text.
 */
public class JournalDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    String[] mTitles;
    /**
     * Row index last read from preferences or last clicked. It starts at 1, the row
     * JournalMainActivity stores on a fresh start, and every item bind overwrites it.
     */
    int oldposition=1;
    /**
     * Needs an entry for each title, because getIcon uses the same position - 1 index as getItem.
     */
    int[] mIcons;
    private OnItemClickListener mListener;
    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;


    public JournalDrawerAdapter(Context context, String Titles[], int Icons[],OnItemClickListener listener){
        mTitles = Titles;
        mIcons = Icons;
        mListener = listener;
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than the two below, which are the only ones
        // getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                ViewGroup vHeader = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.journal_drawer_header, viewGroup, false);
                holder = new ViewHolderHeader(vHeader, viewType);
                break;
            }
            case VIEW_TYPE_ITEM: {
                ViewGroup vItem = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_item_row, viewGroup, false);
                holder = new ViewHolderItem(vItem, viewType);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderItem) {
            String dataItem = getItem(position);
            int dataIcon = getIcon(position);
            ((ViewHolderItem) holder).tvTitle.setText(dataItem);
            ((ViewHolderItem) holder).img.setImageResource(dataIcon);
            SharedPreferences pref = mContext.getSharedPreferences("category", Context.MODE_PRIVATE);
            // JournalMainActivity commits "position" in onCreate before the first layout binds
            // rows, so a decimal string is present here.
            oldposition=Integer.parseInt(pref.getString("position", ""));

            ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
            ((ViewHolderItem) holder).tvTitle.setTextColor(Color.BLACK);

            // Example: a stored "3" gives oldposition 3, so row 3 turns grey with white text and a
            // white icon. Every other row gets a white background, red text and the coloured icon
            // from getIcon.
            if(position==oldposition) {
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.rgb(160,160,160));
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.WHITE);
                // White icons for rows 1 to 5, in the same order as Icons in JournalMainActivity.
                switch (position) {

                    case 1:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_cover_story_white);
                        break;
                    case 2:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_local_news_white);
                        break;
                    case 3:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_ex_rate_white);
                        break;
                    case 4:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_oil_seed_white);
                        break;
                    case 5:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_dept_news_white);
                        break;

                }
            }
            else{
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.rgb(220,0,0));

            }

            ((ViewHolderItem) holder).mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // JournalMainActivity.onClick commits the new position before
                    // notifyDataSetChanged rebinds, so the bind above reads the new value.
                    mListener.onClick(v, position);
                    // Clicking the row that is already highlighted skips the rebind. The listener
                    // has still run by then, so JournalMainActivity still replaces the fragment.
                    if(oldposition!=position){
                        oldposition=position;
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (holder instanceof ViewHolderHeader) {
            //Header
        }
    }

    private String getItem(int position) {
        // Example: 5 titles give 6 rows, and row 1 shows mTitles[0].
        return mTitles[position - 1];
    }

    /**
     * Only item holders call this, and getItemViewType gives those only to rows above 0, so the
     * index never falls below 0.
     */
    private int getIcon(int position) {
        return mIcons[position - 1];
    }

    /**
     * position is the adapter row index counting the header, so the first title arrives as 1.
     * JournalMainActivity stores it and passes it to the fragment as is.
     */
    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView img;
        LinearLayout mLinearLayout;

        /**
         * The three views come from drawer_item_row and are filled again on every bind, since the
         * holder is reused for other rows.
         */
        public ViewHolderItem(View itemView, int itemType) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.rowtext);
            img = (ImageView) itemView.findViewById(R.id.rowicon);
            mLinearLayout=(LinearLayout)itemView.findViewById(R.id.LinearLayout);

        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        public ViewHolderHeader(View itemView, int itemType) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the header; every other row is a category item.
        return (position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Positions therefore run from 0 to mTitles.length, and mTitles.length is the last
        // category row.
        return mTitles.length+1;
    }
}
