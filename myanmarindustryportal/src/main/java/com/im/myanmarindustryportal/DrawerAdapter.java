/*
 * Supplies the rows of a navigation drawer list: a header row, then one row per title with its
 * icon. Each item bind reads the selected position from the "category" preferences. It paints that
 * row green with white text and every other item row white with black text. A tap reports its
 * position to the listener first, then rebinds all rows if the selection changed. The titles and
 * icons are read at the same index, so mIcons needs at least as many entries as mTitles.
 */
package com.im.myanmarindustryportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Position 0 is the header. Positions 1 to n map to mTitles and mIcons at position - 1.
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns the header code only for position 0.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    String[] mTitles;
    int[] mIcons;

    Context mContext;

    /**
     * Called on every item tap, before the adapter's own refresh.
     */
    private OnItemClickListener mListener;
    /**
     * Holds the highlighted row. It is overwritten from preferences on every item bind.
     */
    int oldposition=1;

    public interface OnItemClickListener{
        void onClick(View v, int position);
    }

    public DrawerAdapter(Context context,String Titles[], int Icons[],  OnItemClickListener listener){
        mTitles = Titles;
        mIcons = Icons;
        mListener = listener;
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        ViewGroup v;
        // Only the two codes from getItemViewType arrive here. Each inflates its own layout,
        // passing false so the RecyclerView attaches the row itself.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_header, viewGroup, false);
                holder = new ViewHolderHeader(v, viewType);
                break;
            case VIEW_TYPE_ITEM:
                v = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_item_row, viewGroup, false);
                holder = new ViewHolderItem(v, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderItem) {
            // Both lookups shift by one, so position 1 reads index 0.
            String dataItem = getItem(position);
            int dataIcon = getIcon(position);

            Typeface typeFace=Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Regular.ttf");
            ((ViewHolderItem) holder).tvTitle.setTypeface(typeFace);
            ((ViewHolderItem) holder).tvTitle.setText(dataItem);
            ((ViewHolderItem) holder).img.setImageResource(dataIcon);
            // The "position" preference must hold an integer string. The default "" would make
            // parseInt throw, so it has to be stored before the drawer binds.
            SharedPreferences pref = mContext.getSharedPreferences("category", Context.MODE_PRIVATE);
            oldposition = Integer.parseInt(pref.getString("position", ""));
            ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
            ((ViewHolderItem) holder).tvTitle.setTextColor(Color.BLACK);
            // The selected row gets a green background, white text and, for positions 1 to 3, a
            // white icon.
            if(position==oldposition){
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.rgb(186,209,59));
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.WHITE);
                // Rows above 3 keep the icon set earlier and only change colors.
                switch (position){
                    case 1:{
                        ((ViewHolderItem)holder).img.setImageResource(R.drawable.ic_inews_white);
                        break;
                    }
                    case 2:{
                        ((ViewHolderItem)holder).img.setImageResource(R.drawable.ic_news_white);
                        break;
                    }case 3:{
                        ((ViewHolderItem)holder).img.setImageResource(R.drawable.ic_announce_white);
                        break;
                    }
                }
            }else{
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.BLACK);
            }
            ((ViewHolderItem) holder).mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, and each bind reads the highlight
                    // from preferences again. The highlight therefore follows the stored value,
                    // not just this field.
                    mListener.onClick(v, position);
                    // Tapping the row that is already highlighted skips the refresh, though the
                    // listener still gets the tap.
                    if(oldposition!=position){
                        oldposition=position;
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (holder instanceof ViewHolderHeader) {

        }
    }
    /**
     * Subtracts one because position 0 is the header.
     */
    private String getItem(int position) {
        return mTitles[position - 1];
    }
    /**
     * Same shift as getItem, so position 3 reads mIcons[2].
     */
    private int getIcon(int position) {
        return mIcons[position - 1];
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return mTitles.length + 1;
    }

    /**
     * Keeps no view references, and onBindViewHolder leaves the header as inflated.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public ViewHolderHeader(View itemView, int viewType) {
            super(itemView);
        }
    }

    /**
     * Looks up the title, icon and background layout once per inflated row, so later binds reuse
     * them. These ids must exist in drawer_item_row.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView img;
        LinearLayout mLinearLayout;
        public ViewHolderItem(View itemView, int viewType) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.rowtext);
            img = (ImageView) itemView.findViewById(R.id.rowicon);
            mLinearLayout=(LinearLayout) itemView.findViewById(R.id.LinearLayout);

        }
    }
}
