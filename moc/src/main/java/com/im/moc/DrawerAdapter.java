/*
 * Supplies the rows of a RecyclerView drawer list: a header row at adapter position 0, then one
 * row per title, each showing a text and an icon. Because of the header, row positions are one
 * higher than the indexes into the title and icon arrays. On every item bind, the selected
 * position is read back from the "position" string in the "category" shared preferences. That row
 * is painted blue with white text and a white icon variant, and all other rows are white with
 * black text. A tap passes the view and position to the supplied listener, then rebinds every row
 * if the position differs from the last one held.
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

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    String[] mTitles;
    /**
     * Last selected position. The initial 1 is replaced from preferences on each item bind, and a
     * tap sets it to decide whether a full rebind is needed.
     */
    int oldposition=1;
    int[] mIcons;
    private OnItemClickListener mListener;
    /**
     * View types returned by getItemViewType; only position 0 is a header.
     */
    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;


    /**
     * The arrays are stored as given. mIcons needs at least as many entries as mTitles, since both
     * are indexed by the same position.
     */
    public DrawerAdapter(Context context, String Titles[], int Icons[],OnItemClickListener listener){
        mTitles = Titles;
        mIcons = Icons;
        mListener = listener;
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than the two handled below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                ViewGroup vHeader = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_header, viewGroup, false);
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
            // The selection is read on every bind rather than cached, so a value written to
            // preferences shows on the next rebind.
            SharedPreferences pref = mContext.getSharedPreferences("category", Context.MODE_PRIVATE);
            oldposition=Integer.parseInt(pref.getString("position", ""));

            ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
            ((ViewHolderItem) holder).tvTitle.setTextColor(Color.BLACK);

            // Recycled holders are reset to white and black in both branches, so a highlight from
            // an earlier binding does not carry over to another row.
            if(position==oldposition) {
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.rgb(13,154,244));
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.WHITE);
                // Swaps in a white icon for positions 1 to 10. For a selected position above 10,
                // the icon set from mIcons stays.
                switch (position) {

                    case 1:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_intl_news_white);
                        break;
                    case 2:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_local_news_white);
                        break;
                    case 3:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_border_news_white);
                        break;
                    case 4:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_dept_news_white);
                        break;
                    case 5:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_latest_news_white);
                        break;
                    case 6:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_ex_rate_white);
                        break;
                    case 7:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_gold_price_white);
                        break;
                    case 8:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_iron_white);
                        break;
                    case 9:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_petrol_white);
                        break;
                    case 10:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_rubber_white);
                        break;

                }
            }
            else{
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.BLACK);

            }

            ((ViewHolderItem) holder).mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the rebind. notifyDataSetChanged is skipped when
                    // the row already held in oldposition is tapped again.
                    mListener.onClick(v, position);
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
        // Shifts past the header row: position 3 reads mTitles[2], and getIcon below reads
        // mIcons[2] the same way.
        return mTitles[position - 1];
    }

    private int getIcon(int position) {
        return mIcons[position - 1];
    }

    public interface OnItemClickListener {
        public void onClick(View view, int position);
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView img;
        LinearLayout mLinearLayout;

        /**
         * Looks up the title, the icon and the row container that receives the background color
         * and the click listener.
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
        // Only the first adapter position is the header; every later position is an item row.
        return (position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 10 titles give 11 rows.
        return mTitles.length+1;
    }
}
