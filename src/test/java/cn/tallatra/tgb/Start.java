package cn.tallatra.tgb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;

/**
 * The start command (README): the server, the launcher, the home tab as the TabHost would start it;
 * prints the texts the home screen shows and saves it as target/start.png. Not part of the suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class Start extends ScreenTest {
    @Test
    public void start() throws Exception {
        System.out.println("server port " + server.port());
        start(MainTabActivity.class);
        final Tab1Activity home = start(Tab1Activity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Tab1Activity.listView.getHeaderViewsCount() > 1 && Tab1Activity.scroll.datas != null
                        && !Tab1Activity.scroll.datas.isEmpty();
            }
        });
        final long end = System.currentTimeMillis() + 2000; // the pictures load on threads of their own
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        View decor = home.getWindow().getDecorView();
        System.out.println(texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + png.getAbsolutePath());
    }
}
