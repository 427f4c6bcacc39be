/*
 * Checks the named save store after startup: record 1 reads as null, a write to record 11 or with
 * null data fails, and bytes written to record 2 read back equal.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveStoreTest {
    @Test
    public void missingRecordsReadNullAndOnlyExistingRecordsAreWritten() {
        Host.start();
        SaveStore store = new SaveStore("rules");
        assertNull(store.readRecord(1));
        assertFalse(store.writeRecord(11, new byte[] {1}));
        assertTrue(store.writeRecord(2, new byte[] {4, 2}));
        assertArrayEquals(new byte[] {4, 2}, store.readRecord(2));
        assertFalse(store.writeRecord(1, null));
        store.close();
    }
}
