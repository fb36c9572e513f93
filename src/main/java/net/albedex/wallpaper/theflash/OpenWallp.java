/*
 * Shows one wallpaper picture named by the "name" argument and lets the user favourite it, share
 * it, open an editor over it and set the edited result as the system wallpaper. onCreateView wires
 * the views and listeners and reads the favourite state from the "fav" table. It then starts
 * load_pict and a MyTask poll that re-requests the picture each second until the Picasso Target
 * sets btm_load to 1 (loaded) or 2 (failed). The loaded bitmap goes into the static btmp, which
 * sharing and the editor read, and the editor's crop is what MyTask1 writes as the wallpaper.
 * Banner 1 loads once the picture settles, banner 2 after the wallpaper attempt, and an
 * interstitial is shown on the set button if it is ready and reloaded after each close.
 */
package net.albedex.wallpaper.theflash;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OpenWallp  extends Fragment {

    ImageView wallp;
    /**
     * Container size read once in onCreateView; the portrait editor height and both layout
     * branches in load_pict are derived from it.
     */
    int scr_wid, scr_height;
    /**
     * Static, so one bitmap is shared by every instance; it holds the last loaded picture, which
     * share and edit read.
     */
    public static Bitmap btmp;
    ImageView but_edit, make_wall,but_back,share_it,like;
    ConstraintLayout edit_cons,last_const,first_const,app_bar_open;
    SQLiteDatabase db;
    SQL Sql;
    String name="";
    int wall_w,wall_h;
    /**
     * 0 while the download is pending, 1 after success, 2 after failure; MyTask keeps polling only
     * while it is 0.
     */
    int btm_load=0;
    Edit_img edim;
    AdRequest adRequest1,adRequest2;
    private AdView mAdView1,mAdView2;
    TextView last_text;
    private InterstitialAd mInterstitialAd;
    /**
     * Banner 1 width used by the landscape sizing in load_pict; it stays 300 until the banner's
     * onAdLoaded stores the measured width.
     */
    int mAdView1_w=300;
    /**
     * 1 when this name has a row in "fav", else 0; it decides whether a tap on like inserts or
     * deletes.
     */
    int liked=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        View LoadFrg = inflater.inflate(R.layout.fragment_open_wallp, container, false);


        wallp = LoadFrg.findViewById(R.id.wallp);

        scr_wid = container.getWidth();
        scr_height = container.getHeight();

        but_edit = LoadFrg.findViewById(R.id.but_edit);
        make_wall = LoadFrg.findViewById(R.id.make_wall);
        edit_cons = LoadFrg.findViewById(R.id.edit_img);
        but_back = LoadFrg.findViewById(R.id.but_back);
        last_text = LoadFrg.findViewById(R.id.last_text);
        last_const = LoadFrg.findViewById(R.id.last_const);
        app_bar_open = LoadFrg.findViewById(R.id.app_bar_open);
        share_it = LoadFrg.findViewById(R.id.share);
        like = LoadFrg.findViewById(R.id.like);

        first_const = LoadFrg.findViewById(R.id.first_const);

        Sql = new SQL(getContext());
        // The writable database stays open for the like listener and is released when
        // onDestroyView closes the helper.
        db = Sql.getWritableDatabase();

        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            // The editor gets two thirds of the height, but never less than the width; e.g. 1800
            // high and 1080 wide gives 1200, while 1500 high gives 1000, which is raised to 1080.
            float new_h=(scr_height*2)/3;

            if (new_h<scr_wid) {new_h=scr_wid;}


            edit_cons.getLayoutParams().height= (int)new_h;
            edit_cons.requestLayout();
        }


        Bundle dataBundle = getArguments();

        try {

            // A missing bundle throws here, and the name falls back to empty.
            name=dataBundle.getString("name");
        } catch (Exception e) {
            name="";
        }

        Log.d("my_logs", "NAME: "+name);

        // Only presence matters, so one row is enough; a match marks the picture as a favourite
        // and turns the heart red.
        Cursor query = db.query("fav", null, "picts = ?",new String[]{name}, null, null, null, "1");
        if(query != null){
            if(query.getCount()>0){liked=1; like.setImageDrawable(getResources().getDrawable(R.drawable.heartred));
            }
            query.close();
        }


        share_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before API 23 the permission is granted at install, so only newer versions ask.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !checkIfAlreadyhavePermission()) {
                        // Without the permission the tap only asks for it and shares nothing, so
                        // the user has to tap again after granting it.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {

                        ContentResolver cr = getContext().getContentResolver();
                        String name_shr = "Wallpapers " + Wallp_show.name_app;
                        String descr="Wallpapers "+Wallp_show.name_app;

                        // The bitmap is saved to the media store first because EXTRA_STREAM needs
                        // a URI, which insertImage returns as a string.
                        String result_st = MediaStore.Images.Media.insertImage(cr,btmp,name_shr,descr);

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);

                        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://wallhost.example/gowall.php?name="+ Wallp_show.name_app+" "+getContext().getString(R.string.share_txt));

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(result_st));

                        shareIntent.setType("image/png");
                        startActivity(Intent.createChooser(shareIntent, name_shr));

                }
            }

        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // liked is only ever 0 or 1. Each tap inserts or deletes the "fav" row for this
                // name and flips the icon to match.
                if(liked==0) {

                    ContentValues cv = new ContentValues();
                    cv.put("picts", name);

                    Log.d("my_logs", "Записали в Любимые");

                    // picts is unique in "fav", so inserting a name that is already there adds no
                    // second row.
                    db.insert("fav", null, cv);

                    like.setImageDrawable(getResources().getDrawable(R.drawable.heartred));
                    liked=1;

                    Toast.makeText(getContext(), getString(R.string.add_to_fav), Toast.LENGTH_SHORT).show();


                }else {
                    liked = 0;
                    like.setImageDrawable(getResources().getDrawable(R.drawable.like));
                    db.delete("fav", "picts = ?", new String[]{name});

                    Toast.makeText(getContext(), getString(R.string.del_to_fav), Toast.LENGTH_SHORT).show();

                    }

            }
        });

            but_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Going back only flips MainActivity's two frames and cur_frag; this fragment
                    // is not removed here.
                    MainActivity.Frame.setVisibility(View.VISIBLE);
                    MainActivity.Frame2.setVisibility(View.INVISIBLE);
                    MainActivity.cur_frag = "main";
                }
            });


        make_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay covers the screen with a loading text until MyTask1 replaces it with
                // the result.
                last_const.setVisibility(View.VISIBLE);
                last_const.bringToFront();
                last_text.setText("Загрузка...");

                // The ad is optional: setting the wallpaper goes ahead whether or not one was
                // ready.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                // MyTask1 reads edim.btm_crop, and edim is created and make_wall made visible only
                // by but_edit, so this relies on the editor having been opened first.
                new MyTask1().execute();
            }
        });


        but_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Each tap builds a new Edit_img from btmp and the picture's size, adds it to
                    // edit_cons, hides the preview panel and shows the set button.
                    edit_cons.setVisibility(View.VISIBLE);
                    edim = new Edit_img(getContext());
                    edim.btm = btmp;
                    edim.wall_w = wall_w;
                    edim.wall_h = wall_h;
                    edit_cons.addView(edim);
                    first_const.setVisibility(View.INVISIBLE);
                    make_wall.setVisibility(View.VISIBLE);

                }
        });

         // The download starts now; MyTask checks after a second and requests it again while
         // btm_load is still 0.
         load_pict(name);

        new MyTask().execute(name);

        mAdView1 = LoadFrg.findViewById(R.id.adView1);
        mAdView2 = LoadFrg.findViewById(R.id.adView2);

        // Banner requests are built now but used later: adRequest1 once the picture settles,
        // adRequest2 after the wallpaper attempt.
        adRequest1 = new AdRequest.Builder().build();

        adRequest2 = new AdRequest.Builder().build();

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.dynamic_ad3));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading after each close keeps an ad ready for the next tap on make_wall.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The measured banner width replaces the 300 default in the landscape width sum of
                // load_pict.
                mAdView1_w=mAdView1.getWidth();
            }
        });

        return LoadFrg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the helper also closes db, which the like listener uses, so this happens only
        // when the view goes away.
        Sql.close();
    }



    /**
     * True when WRITE_EXTERNAL_STORAGE is granted; the share listener asks for it otherwise.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads the picture for name into an anonymous Target that sizes the views, stores the
     * bitmap and records the outcome in btm_load for MyTask.
     */
    public void load_pict(String name){

        Picasso.with(getContext())
                .load("http://wallhost.example/wall/flash/"+name+".jpg")
                .placeholder(R.drawable.load_img)
                .error(R.drawable.ic_launcher_background)
                .into(new Target() {

                          @Override
                          public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){
                              // A picture that arrives after this screen was replaced by another wallpaper is dropped.
                              if (!isAdded()) return;
                              wall_w =bitmap.getWidth();
                              wall_h =bitmap.getHeight();

                              if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {

                                  // Portrait: the picture fills the width and keeps its ratio;
                                  // e.g. a 1200x1920 picture in a 1080-wide container gets height
                                  // 1920*1080/1200 = 1728.
                                  wallp.getLayoutParams().width = scr_wid;
                                  wallp.getLayoutParams().height = (wall_h*scr_wid)/wall_w;
                                  wallp.requestLayout();

                              } else {

                                  // Landscape: the width is what remains after banner 1, the side
                                  // panel and a 20px margin, kept just under the current height;
                                  // e.g. 1920-300-200-20 = 1400, which a 1000px-tall view cuts to
                                  // 990.
                                  float new_w=scr_wid-mAdView1_w-first_const.getWidth()-20;

                                  float cur_h=wallp.getHeight();

                                  if (new_w>cur_h){new_w=cur_h-10;}


                                  Log.d("my_log", "NEW WW: "+new_w+" first: "+first_const.getWidth());
                                  int width=(int)new_w;
                                  wallp.getLayoutParams().width = width;
                                  wallp.requestLayout();

                                  // The editor gets the same width, so the crop area matches the
                                  // preview.
                                  edit_cons.getLayoutParams().width = width;
                                  edit_cons.requestLayout();

                              }

                              wallp.setImageBitmap(bitmap);


                              // Storing the bitmap in btmp is what lets share and edit work;
                              // btm_load=1 then stops the polling.
                              btmp=bitmap;
                              first_const.setVisibility(View.VISIBLE);

                              Log.d("my_logs", "Bitmap Ok");
                              btm_load=1;


                          }

                          @Override
                          public void onBitmapFailed(Drawable errorDrawable) {
                              Log.d("my_logs", "Bitmap Failed");
                              // A failure also ends polling, because MyTask retries only while
                              // btm_load is 0.
                              btm_load=2;

                          }

                          @Override
                          public void onPrepareLoad(Drawable placeHolderDrawable) {
                              Log.d("my_logs", "Prepare Load");

                          }
                      }
                );



       }

    /**
     * Sets edim.btm_crop as the system wallpaper off the main thread. It returns "yes" on success and
     * "no" on IOException.
     */
    class MyTask1 extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // setBitmap runs on the background thread because writing the wallpaper can block;
            // onPostExecute turns the returned string into the message.
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getContext());
            try {
                myWallpaperManager.setBitmap(edim.btm_crop);
                return  "yes";
            } catch (IOException e) {
                e.printStackTrace();
                return "no";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Stops if the fragment is no longer attached, since getString and the views need it.
            if (!isAdded()) return;

            if("yes".equals(result)){last_text.setText(getString(R.string.wallp_ok));}else last_text.setText(getString(R.string.error));
            // Banner 2 is loaded only after the wallpaper attempt finishes, whatever the result.
            mAdView2.loadAd(adRequest2);
        }
    }

        // Retries loading the picture every second until it has loaded or failed
        class MyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try
            {
                // A one-second wait between checks; an interruption only cuts it short.
                TimeUnit.SECONDS.sleep(1);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return  params[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(String name) {
            super.onPostExecute(name);
            // A screen replaced by another wallpaper stops polling.
            if (!isAdded()) return;

            // The Target callbacks run on the main thread too, so btm_load here holds the latest
            // outcome.
            if (btm_load==0) {  load_pict(name); }

            if (btm_load!=0) {
                // Banner 1 loads only once the picture has succeeded or failed.
                mAdView1.loadAd(adRequest1);
            }

            // A new task is started because an AsyncTask instance runs only once; polling goes on
            // while the picture is pending.
            if (btm_load==0){new MyTask().execute(name);}



        }
    }
}
