/*
 * Unit checks for com.mf.utils helpers under Robolectric, without a server. They cover
 * ReadWriteInfoToFile's key-value and object storage, the switchable log file, EncryptManager's
 * round trip, StringUtil's parsing and DaXiaoLeiKeyBusiness's key arrays. Values are stored one
 * file per key under Init.dirPath, which the first test reads raw.
 */
package win.mf.com.jtservicepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mf.service.business.DaXiaoLeiKeyBusiness;
import com.mf.utils.EncryptManager;
import com.mf.utils.Init;
import com.mf.utils.ReadWriteInfoToFile;
import com.mf.utils.StringUtil;
import com.mf.utils.WriteLogToFile;
import com.mf.utils.WriteTextFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void savedValuesReadBackAndAreNotPlainText() {
        assertTrue(ReadWriteInfoToFile.saveInfoToFile("storageTestKey", "设备码123", false));
        assertEquals("设备码123", ReadWriteInfoToFile.readInfoFromFile("storageTestKey"));
        String onDisk = new WriteTextFile().readFileText(Init.dirPath + "storageTestKey");
        // The raw file must be non-empty and must not contain 123, so what is stored is not the
        // plain value.
        assertFalse(onDisk.isEmpty() || onDisk.contains("123"));
        // A key with no file reads back as an empty string rather than null.
        assertEquals("", ReadWriteInfoToFile.readInfoFromFile("noSuchKey"));

        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(ReadWriteInfoToFile.storeObject(null, "storageTestObject", list));
        // The list must come back equal element by element.
        assertEquals(list, ReadWriteInfoToFile.getObject(null, "storageTestObject"));
    }

    @Test
    public void logIsAppendedOnlyWhenSwitchedOn() {
        File log = new File(Environment.getExternalStorageDirectory(), "readbook.txt");
        // Deleting the log first means the file holds only this test's lines.
        log.delete();
        Init.isWriteLog = true;
        WriteLogToFile.saveLogToFile("第一行");
        WriteLogToFile.saveLogToFile("第二行");
        String text = new WriteTextFile().readFileText(log.getPath());
        // Each entry is written as the message followed by "--", appended after the previous one.
        assertTrue(text.startsWith("第一行--") && text.contains("第二行--"));
        // With isWriteLog false, the third line must leave the file unchanged. The static flag is
        // set back to true because it is shared with the rest of the run.
        Init.isWriteLog = false;
        WriteLogToFile.saveLogToFile("第三行");
        Init.isWriteLog = true;
        assertEquals(text, new WriteTextFile().readFileText(log.getPath()));
    }

    @Test
    public void cipherRoundTripsOnlyWithItsKey() throws Exception {
        String secret = EncryptManager.encrypt("k1", "收款信息");
        assertEquals("收款信息", EncryptManager.decrypt("k1", secret));
        // The same text and key encrypt to different output each time, so results must be compared
        // by decrypting, not by ciphertext.
        assertNotEquals(secret, EncryptManager.encrypt("k1", "收款信息"));
        // No newline in the output, so it fits on one line of a stored value.
        assertFalse(secret.contains("\n"));
        // A wrong key may either throw or yield other text; the empty catch accepts both outcomes.
        try {
            assertNotEquals("收款信息", EncryptManager.decrypt("k2", secret));
        } catch (Exception expected) {
        }
        // Decrypting an empty string gives an empty string instead of throwing.
        assertEquals("", EncryptManager.decrypt("k1", ""));
    }

    @Test
    public void parseIntFallsBackToDefaults() {
        // parseInt yields 0 for non-numbers and null and trims spaces; the two-argument form
        // returns its default for an empty string.
        assertEquals(0, StringUtil.parseInt("abc"));
        assertEquals(0, StringUtil.parseInt(null));
        assertEquals(12, StringUtil.parseInt(" 12 "));
        assertEquals(5, StringUtil.parseInt(5));
        assertEquals(7, StringUtil.parseInt("", 7));
        assertEquals("", StringUtil.getNotNullStr(null));
    }

    @Test
    public void categoryKeysCutToTheirBigCategoryNumber() {
        String[] daLeis = DaXiaoLeiKeyBusiness.getDaLeiArrayKey();
        for (int i = 0; i < daLeis.length; i++) {
            // Each big-category key must carry its 1-based position between daLei and Key, so
            // index 0 holds a key containing daLei1Key.
            assertEquals(String.valueOf(i + 1), daLeis[i].substring(daLeis[i].indexOf("daLei") + 5, daLeis[i].indexOf("Key")));
        }
        int[] counts = new int[6];
        for (String key : DaXiaoLeiKeyBusiness.getXiaoLeiArrayKey()) {
            // The number is cut between xiaoLei and the first dot, so a key like xiaoLei2.3Key
            // adds to counts[2]; a number above 5 would overflow the array.
            counts[Integer.parseInt(key.substring(key.indexOf("xiaoLei") + 7, key.indexOf(".")))]++;
        }
        // Exactly 7 small-category keys each for big categories 1, 2 and 3, and none for any other
        // number.
        assertEquals("[0, 7, 7, 7, 0, 0]", Arrays.toString(counts));
    }
}
