/*
 * Wraps one RMS record store. The constructor opens an existing store or else creates it, and
 * leaves recordStore null if both attempts fail. readRecord copies a record's bytes and returns
 * null on any error. writeRecord replaces a record and returns false on failure. close releases
 * the store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	private RecordStore recordStore = null;

	public SaveStore(String recordName) {
		if (this.recordStore != null)
			return;
		
		try {
			// Passing false first opens only an existing store; the catch then retries with create
			// set to true.
			this.recordStore = RecordStore.openRecordStore(recordName, false);
			return;
		} catch (Exception exception1) {
			try {
				this.recordStore = RecordStore.openRecordStore(recordName, true);
				return;
			} catch (Exception exception2) {
				return;
			}
		}
	}

	public final byte[] readRecord(int recordId) {
		byte[] resultBytes = null;
		ByteArrayInputStream inputStream = null;

		try {
			byte[] recordData = this.recordStore.getRecord(recordId);
			inputStream = new ByteArrayInputStream(recordData);

			// On a ByteArrayInputStream, available() is the remaining length, so the array
			// receives the whole record.
			resultBytes = new byte[inputStream.available()];
			inputStream.read(resultBytes);
		} catch (Exception exception1) {
			try {
				inputStream.close();
			} catch (Exception exception2) {
				return resultBytes;
			}
		} finally {
			try {
				inputStream.close();
			} catch (Exception exception2) {
				return resultBytes;
			}
		}

		return resultBytes;
	}

	public final boolean writeRecord(int recordId, byte[] data) {
		ByteArrayOutputStream outputStream = null;

		try {
			outputStream = new ByteArrayOutputStream();
			int storeVersion = this.recordStore.getVersion();
			// When getVersion returns 0, ten empty records are added first so that setRecord has a
			// record to replace.
			if (storeVersion == 0)
				for (int index = 0; index < 10; ++index)
					this.recordStore.addRecord(null, 0, 0);
			this.recordStore.setRecord(recordId, data, 0, data.length);
		} catch (Exception exception) {
			return false;
		} finally {
			try {
				outputStream.close();
			} catch (Exception exception) {
			}
		}

		return true;
	}

	public final void close() {
		try {
			this.recordStore.closeRecordStore();
			this.recordStore = null;
		} catch (Exception exception) {
			return;
		}
	}
}
