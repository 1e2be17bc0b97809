package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainStarts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("运行中...", ((TextView) a.findViewById(R.id.tip_info)).getText().toString());
        System.out.println("code=" + ((TextView) a.findViewById(R.id.code)).getText());
    }
}
