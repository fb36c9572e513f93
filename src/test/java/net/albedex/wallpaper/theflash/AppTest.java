package net.albedex.wallpaper.theflash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
 * stand-in serving a JPEG of its own size for each of the list's names (1440x1080 for the first).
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
                jpeg(flash.resolve(names[i] + ".jpg"), 1440 - 160 * i, 1080 - 40 * i);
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

    /** Taps the left preview of the list's first row and waits until the picture loaded or failed. */
    OpenWallp open() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        ((MyAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0)).mLeft.performClick();
        return opened();
    }

    OpenWallp opened() throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("open") != null);
        OpenWallp open = (OpenWallp) activity.getSupportFragmentManager().findFragmentByTag("open");
        waitFor(() -> open.btm_load != 0);
        return open;
    }
}
