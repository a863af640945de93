/*
 * Drawer adapter with a header row at position 0 followed by one row per title. Item rows read the
 * title and icon at position - 1 and highlight the row that matches the "position" string stored
 * in the "category" shared preferences. A row tap goes to the supplied listener first. If the
 * tapped row differs from the highlighted one, the whole list is rebound, and each bind reads the
 * stored position again.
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

public class TradeNetDrawerAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String mTitles[]; //String Array to store the passed titles
    int mIcons[]; //Int Array to store the passed icons resource values

    Context mContext;
    public interface OnItemClickListener{
        public void onClick(View v, int position);
    }
    /**
     * Last highlighted row; it is overwritten from preferences on every bind, so the stored value
     * always decides the highlight.
     */
    int oldposition = 1;
    private OnItemClickListener mListener;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        LinearLayout mLinearLayout;
        TextView tvTitle;
        ImageView img;

        public ViewHolderItem(View itemView,int viewType) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.rowtext);
            img = (ImageView) itemView.findViewById(R.id.rowicon);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout);
        }

    }
    public class ViewHolderHeader extends RecyclerView.ViewHolder{

        public ViewHolderHeader(View itemView,int viewType) {
            super(itemView);
        }
    }

    public TradeNetDrawerAdapter(Context context,String Titles[],int Icons[], OnItemClickListener listener){ // Constructor with titles, icons and click listener
        mTitles = Titles;
        mIcons = Icons;
        mListener = listener;
        mContext = context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns HEADER or ITEM, so one of the two cases always builds the
        // holder.
        RecyclerView.ViewHolder holderObject = null;
        switch(viewType)
        {
            case VIEW_TYPE_HEADER:
                ViewGroup vHeader = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tradenet_drawer_header,viewGroup,false);
                holderObject =  new ViewHolderHeader(vHeader,viewType);
                break;

            case VIEW_TYPE_ITEM:
                ViewGroup vItem = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_item_row,viewGroup,false);
                holderObject = new ViewHolderItem(vItem,viewType);
                break;
        }
        return holderObject;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof ViewHolderItem){
            String dataItem = getItem(position);
            int dataIcon = getIcon(position);
            ((ViewHolderItem) holder).tvTitle.setText(dataItem);
            ((ViewHolderItem) holder).img.setImageResource(dataIcon);

            SharedPreferences pref = mContext.getSharedPreferences("category", Context.MODE_PRIVATE);
            // Throws NumberFormatException if no position has been stored yet, because the ""
            // default cannot be parsed.
            oldposition = Integer.parseInt(pref.getString("position", ""));
            ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
            ((ViewHolderItem) holder).tvTitle.setTextColor(Color.BLACK);
            // Each bind resets the colours first because recycled holders may still carry the
            // highlight from another row.
            if(position == oldposition){
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.rgb(2,188,1));
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.WHITE);
                // Only rows 1 and 2 have white icon variants; other selected rows keep their
                // normal icon.
                switch (position){
                    case 1:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_bean_white);
                        break;
                    case 2:
                        ((ViewHolderItem) holder).img.setImageResource(R.drawable.ic_rice_white);
                        break;
                }
            }else{
                ((ViewHolderItem) holder).mLinearLayout.setBackgroundColor(Color.WHITE);
                ((ViewHolderItem) holder).tvTitle.setTextColor(Color.rgb(2,188,1));
            }

            ((ViewHolderItem) holder).mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the rebind, so any position it stores is what the
                    // rebind reads.
                    mListener.onClick(view,position);
                    if(oldposition != position){
                        oldposition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }else if (holder instanceof ViewHolderHeader){

        }
    }

    /**
     * Offset by one for the header: position 1 reads mTitles[0].
     */
    private String getItem(int position)
    {
        return mTitles[position-1];
    }
    private int getIcon(int position)
    {
        return mIcons[position-1];
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
        {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; two titles give a count of 3, with the header at 0 and
        // items at 1 and 2.
        return mTitles.length+1;
    }
}
