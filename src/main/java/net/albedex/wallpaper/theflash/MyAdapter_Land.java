/*
 * Binds each wallps_land item to a single row of four thumbnails: mLeft, mRight, mLeft2 and
 * mRight2 from the wall_item_land layout. Each slot works the same way. Picasso loads the name
 * plus "_p.jpg" from a fixed remote address with a placeholder, an empty name hides the slot, and
 * a tap passes the name to open_img on the hosting context. There is one view type, so every row
 * is created and bound alike.
 */
package net.albedex.wallpaper.theflash;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAdapter_Land extends RecyclerView.Adapter<MyAdapter_Land.MyViewHolder>{

    private Context context;
    int width;

    List<wallps_land> wallp_list_a;

    private MyAdapter_Land.OnAdapterListener mListener;


    public interface OnAdapterListener {
        void open_img(String name);
    }



    // Конструктор
    public MyAdapter_Land(List<wallps_land> wallp_list_a) {
        this.wallp_list_a = wallp_list_a;
    }




    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {



        context=parent.getContext();
        // MainActivity implements this interface next to MyAdapter's, and its single open_img
        // serves both; any other host makes creation throw a RuntimeException.
        if (context instanceof OnAdapterListener) {
            mListener = (OnAdapterListener) context;
        } else{
            throw new RuntimeException(context.toString() + " must implement OnAdapterListener");
        }
        width=parent.getWidth();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_item_land, parent, false);
        MyViewHolder vh = new MyViewHolder(view);

        return vh;


    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
            // All four slots are made visible first, because a recycled holder may still be hidden
            // from an earlier empty name.
            holder.mLeft.setVisibility(View.VISIBLE);
            holder.mRight.setVisibility(View.VISIBLE);
        holder.mLeft2.setVisibility(View.VISIBLE);
        holder.mRight2.setVisibility(View.VISIBLE);
            // A slot with an empty name is hidden instead of loaded; otherwise Picasso fits the
            // image to the ImageView and shows load_img until it arrives.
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

        // The second pair is handled the same way, and each slot is hidden on its own, so a row
        // can show any mix of the four.
        if (!"".equals(wallp_list_a.get(position).mLeft2)) Picasso.with(context)
                .load("http://wallpapers.example/wall/flash/"+wallp_list_a.get(position).mLeft2+"_p.jpg")
                .placeholder(R.drawable.load_img)
                .fit()
                .into(holder.mLeft2);
        else holder.mLeft2.setVisibility(View.INVISIBLE);
        if (!"".equals(wallp_list_a.get(position).mRight2)) Picasso.with(context)
                .load("http://wallpapers.example/wall/flash/"+wallp_list_a.get(position).mRight2+"_p.jpg")
                .placeholder(R.drawable.load_img)
                .fit()
                .into(holder.mRight2);
        else holder.mRight2.setVisibility(View.INVISIBLE);
            // Each listener forwards the name stored for its own slot at the position passed to
            // this bind.
            holder.mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.open_img(wallp_list_a.get(position).mLeft);
                }
            });

        holder.mLeft2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.open_img(wallp_list_a.get(position).mLeft2);
            }
        });

            holder.mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.open_img(wallp_list_a.get(position).mRight);
                }
            });
        holder.mRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.open_img(wallp_list_a.get(position).mRight2);
            }
        });
        }




    @Override
    public int getItemCount() {
        return wallp_list_a.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mLeft;
        public ImageView mRight;

        public ImageView mLeft2;
        public ImageView mRight2;

        public MyViewHolder(View itemView) {
            super(itemView);
            // All four views are looked up once per holder, so each bind reuses them without
            // searching the view tree.
            mLeft = itemView.findViewById(R.id.mLeft);
            mRight = itemView.findViewById(R.id.mRight);
            mLeft2 = itemView.findViewById(R.id.mLeft2);
            mRight2 = itemView.findViewById(R.id.mRight2);

        }
    }

}
