package net.albedex.wallpaper.theflash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import imagehost.ImageHost;

/**
 * Starts the app as its users run it: MainActivity launched by Robolectric, with the image host's
 * stand-in serving a JPEG of its own size for each of the list's names (720x540 for the first).
 * They stay small enough for Picasso's memory cache, from which MyTask's next round takes a picture
 * whose Target was collected before it arrived (Picasso holds Targets weakly).
 */
public abstract class AppTest {
    static ImageHost host;
    MainActivity activity;

    @Before
    public void start() throws IOException, InterruptedException {
        if (host == null) {
            Path dir = Files.createTempDirectory("wallhost");
            Path flash = Files.createDirectories(dir.resolve("wall/flash"));
            String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.wallp_names);
            for (int i = 0; i < names.length; i++) {
                jpeg(flash.resolve(names[i] + ".jpg"), 720 - 40 * i, 540 - 10 * i);
                jpeg(flash.resolve(names[i] + "_p.jpg"), 160, 120);
            }
            host = new ImageHost(dir);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(host.port()));
        }
        // Each test is a fresh start of the app's process.
        MainActivity.cur_frag = "main";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
    }

    private static void jpeg(Path file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, width / 2, height / 2);
        ImageIO.write(image, "jpg", file.toFile());
    }

    /** Runs the main looper, as the screen would, until done holds; fails after some 300 rounds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the left preview of the list's first row; see opened. */
    OpenWallp open() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        return opened(() -> ((MyAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0)).mLeft.performClick());
    }

    /** Runs tap, then waits for the OpenWallp that it puts into Frame2 and for its picture to load or fail. */
    OpenWallp opened(Runnable tap) throws InterruptedException {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment before = fragments.findFragmentByTag("open");
        tap.run();
        waitFor(() -> fragments.findFragmentByTag("open") != before);
        OpenWallp open = (OpenWallp) fragments.findFragmentByTag("open");
        waitFor(() -> open.btm_load != 0);
        return open;
    }
}
