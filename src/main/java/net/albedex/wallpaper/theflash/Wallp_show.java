package net.albedex.wallpaper.theflash;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The list screen: the wallpapers' names from res/values in rows of two (portrait) or four
 * (landscape). A slot left over in the last row gets the name "", which the adapters leave blank.
 */
public class Wallp_show extends Fragment {

    // The app's folder on the image host.
    static String name_app="flash";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_wallp_show, container, false);
        String[] names = getResources().getStringArray(R.array.wallp_names);

        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            List<wallps> rows = new ArrayList<>();
            for (int i=0; i<names.length; i+=2) {
                rows.add(new wallps(names[i], slot(names, i+1)));
            }
            list.setAdapter(new MyAdapter(rows));
        } else {
            List<wallps_land> rows = new ArrayList<>();
            for (int i=0; i<names.length; i+=4) {
                rows.add(new wallps_land(names[i], slot(names, i+1), slot(names, i+2), slot(names, i+3)));
            }
            list.setAdapter(new MyAdapter_Land(rows));
        }
        return list;
    }

    private static String slot(String[] names, int i) {
        return i<names.length ? names[i] : "";
    }
}
