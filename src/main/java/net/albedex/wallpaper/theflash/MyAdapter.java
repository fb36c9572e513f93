/*
 * Feeds a RecyclerView with rows of two thumbnails, taken from each wallps item's mLeft and mRight
 * names. Picasso loads each thumbnail from a fixed remote address built from the name plus
 * "_p.jpg", with a placeholder shown meanwhile. An empty name hides that slot. A tap sends the
 * slot's name to open_img on the hosting context, which must implement OnAdapterListener.
 * onCreateViewHolder picks the layout by view type and records its choice in ad_type, which
 * onBindViewHolder reads.
 */
package net.albedex.wallpaper.theflash;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

    private Context context;

    List<wallps> wallp_list_a;
    /**
     * Shared by all holders and set by the most recent onCreateViewHolder: 0 for a thumbnail row,
     * 1 for an ad row.
     */
    public int ad_type;

    private OnAdapterListener mListener;


    public interface OnAdapterListener {
        void open_img(String name);
    }



    // Конструктор
    public MyAdapter(List<wallps> wallp_list_a) {
        this.wallp_list_a = wallp_list_a;
    }




    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        context=parent.getContext();
        // The listener comes from the parent's context rather than the constructor; a context that
        // lacks it makes creation throw a RuntimeException.
        if (context instanceof OnAdapterListener) {
            mListener = (OnAdapterListener) context;
        } else{
            throw new RuntimeException(context.toString() + " must implement OnAdapterListener");
        }
        width=parent.getWidth();
        Log.d("my_logs", "TYPE: "+ad_type);
        // Type 1 inflates the ad layout and starts an ad request at once; any other type gets the
        // two-thumbnail layout.
        if (viewType==1) {
            ad_type=1;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_item_ad, parent, false);
            AdView mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        } else {
            ad_type=0;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_item, parent, false);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }


    }

        static int width;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (ad_type==0){

            // Both slots are made visible first, because a recycled holder may still be hidden
            // from an earlier empty name.
            holder.mLeft.setVisibility(View.VISIBLE);
            holder.mRight.setVisibility(View.VISIBLE);
            Log.d("my_logs", "FLASH: "+wallp_list_a.get(position).mLeft);
            if (!"".equals(wallp_list_a.get(position).mLeft)) Picasso.with(context)
                    .load("http://wallpapers.example/wall/flash/"+wallp_list_a.get(position).mLeft+"_p.jpg")
                    .placeholder(R.drawable.load_img)
                    .fit()
                    .into(holder.mLeft);
            else holder.mLeft.setVisibility(View.INVISIBLE);
            if (!"".equals(wallp_list_a.get(position).mRight)) Picasso.with(context)
                    .load("http://wallpapers.example/wall/flash/"+wallp_list_a.get(position).mRight+"_p.jpg")
                    .placeholder(R.drawable.load_img)
                    .fit()

                    .into(holder.mRight);
            else holder.mRight.setVisibility(View.INVISIBLE);
            // Each listener sends the name found at the position given to this bind.
            holder.mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.open_img(wallp_list_a.get(position).mLeft);
                }
            });
            holder.mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.open_img(wallp_list_a.get(position).mRight);
                }
            });
        }


    }



    @Override
    public int getItemCount() {
        return wallp_list_a.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports type 2, so all rows are created through the thumbnail branch of
        // onCreateViewHolder.
        return 2;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mLeft;
        public ImageView mRight;
        public AdView mAdView;
        public AdRequest adRequest;

        public MyViewHolder(View itemView) {
            super(itemView);
            if (itemView.getId()!=R.layout.wall_item_ad) {
                mLeft = itemView.findViewById(R.id.mLeft);
                mRight = itemView.findViewById(R.id.mRight);

            }

        }
    }

}
