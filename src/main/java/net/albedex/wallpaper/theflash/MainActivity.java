/*
 * Hosts two stacked frames. Wallp_show is put into Frame on creation. open_img, called by the list
 * adapters through their listener interfaces, loads an OpenWallp for the chosen name into Frame2
 * and swaps which frame is visible. cur_frag records which frame is in front, so back either
 * returns from the opened picture or closes the activity.
 */
package net.albedex.wallpaper.theflash;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity implements MyAdapter.OnAdapterListener, MyAdapter_Land.OnAdapterListener{
    private SharedPreferences sPref;
    private SharedPreferences.Editor ed;
    static ConstraintLayout Frame;
    static ConstraintLayout Frame2;
    /**
     * Static, so it keeps its value for the life of the process; a value other than "main" or
     * "open" makes back do nothing.
     */
    static String cur_frag="main";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Frame=findViewById(R.id.Frame);
        Frame2=findViewById(R.id.Frame2);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.Frame, new Wallp_show(),"img");
        ft.commit();


        this.getSupportActionBar().hide();

    }




    @Override
    public void onBackPressed() {
        switch (cur_frag) {
            case "main":
                finish();
                break;
            // Going back only swaps visibility; the OpenWallp fragment stays in Frame2 until the
            // next open_img replaces it.
            case "open":
                Frame.setVisibility(View.VISIBLE);
                Frame2.setVisibility(View.INVISIBLE);
                cur_frag="main";
                break;
        }
    }


    @Override
    public void open_img (String name) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The picture name reaches OpenWallp as its "name" argument.
        bundle.putString("name", name);

        OpenWallp info = new OpenWallp();
        info.setArguments(bundle);
        ft.replace(R.id.Frame2, info,"open");
        ft.commit();
        cur_frag="open";
        Frame2.setVisibility(View.VISIBLE);
        Frame.setVisibility(View.INVISIBLE);
    }

}
