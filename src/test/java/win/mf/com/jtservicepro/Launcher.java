/*
 * Starts the app under Robolectric the way a phone launcher would. It starts MfServer on the port
 * in Init.serverUrl, queries the app's MAIN/LAUNCHER activities and picks one by the launcher
 * system property. It builds that activity with the same intent and drains the main looper. Then
 * it prints every visible non-empty text in the view tree and renders the decor view into a PNG
 * under target/.
 */
package win.mf.com.jtservicepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mf.utils.Init;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import mfserver.MfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, the host here: starts the server stand-in at Init.serverUrl, launches a launcher entry of the manifest as a phone's launcher
 * would (-Dlauncher=label or class name, default the first entry), prints the text on the screen and writes a
 * screenshot to target/. Run: mvn -q test -Dtest=Launcher [-Dlauncher=更多]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // MfServer.start returns the port it bound. Taking the port from Init.serverUrl lets the
        // app's own requests reach it unchanged, whereas ServerBase binds port 0 and rewrites the
        // URL instead.
        System.out.println("server stand-in on port " + MfServer.start(URI.create(Init.serverUrl).getPort()));
        String want = System.getProperty("launcher", "");
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo entry = null;
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String label = info.loadLabel(pm).toString();
            System.out.println("launcher entry: " + label + " (" + info.activityInfo.name + ")");
            // The first match wins, and the loop never breaks, so every entry is still printed. An
            // empty property matches anything. Otherwise the label must equal it, or the class
            // name must end in "." plus it: -Dlauncher=MoreActivity matches
            // win.mf.com.jtservicepro.MoreActivity but not a class named XMoreActivity.
            if (entry == null && (want.isEmpty() || want.equals(label) || info.activityInfo.name.endsWith("." + want))) {
                entry = info;
            }
        }
        if (entry == null) {
            throw new IllegalArgumentException("no launcher entry " + want);
        }
        // The component is set on the very intent used for the query, so the activity receives the
        // launcher action and category. FLAG_ACTIVITY_NEW_TASK matches a launch from outside any
        // activity.
        intent.setClassName(context, entry.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Runs work the activity posted to the main looper during setup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + entry.loadLabel(pm) + " ==");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. The NATIVE graphics mode on the class
        // is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the simple class name, so win.mf.com.jtservicepro.MoreActivity
        // gives target/MoreActivity.png. The target directory must already exist or the stream
        // fails to open.
        File png = new File("target", entry.activityInfo.name.substring(entry.activityInfo.name.lastIndexOf('.') + 1) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order; an invisible or gone view is skipped together with its
     * whole subtree, so hidden texts are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
