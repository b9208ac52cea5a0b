/*
 * Stand-in for MIDP's javax.microedition.rms.RecordStore, written for this port: each store is a
 * file under the running MIDlet's files directory, rewritten on every change. No method throws a
 * checked exception; opening a missing store without creating it gives null.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class RecordStore {

	private final File file;
	/** Record n is at index n - 1; a deleted record is null. */
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File fileOf(String name) {
		File dir = new File(MIDlet.context.getFilesDir(), "rms");
		dir.mkdirs();
		return new File(dir, name);
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) {
		File f = fileOf(name);
		// A new object per call, where MIDP returns the one already open; two opens of a name each
		// rewrite the file with their own records.
		RecordStore rs = new RecordStore(f);
		if (!f.exists()) {
			if (!createIfNecessary) {
				return null;
			}
			rs.write();
			return rs;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				int len = in.readInt();
				byte[] data = null;
				if (len >= 0) {
					data = new byte[len];
					in.readFully(data);
				}
				rs.records.add(data);
			}
		} catch (IOException e) {
			throw new IllegalStateException("record store " + name + " unreadable", e);
		}
		return rs;
	}

	private void write() {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] r : records) {
				out.writeInt(r == null ? -1 : r.length);
				if (r != null) {
					out.write(r);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("record store not written", e);
		}
	}

	private int index(int recordId) {
		if (recordId < 1 || recordId > records.size() || records.get(recordId - 1) == null) {
			throw new IllegalArgumentException("no record " + recordId);
		}
		return recordId - 1;
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) {
		byte[] r = new byte[numBytes];
		System.arraycopy(data, offset, r, 0, numBytes);
		records.add(r);
		write();
		return records.size();
	}

	public synchronized void setRecord(int recordId, byte[] data, int offset, int numBytes) {
		byte[] r = new byte[numBytes];
		System.arraycopy(data, offset, r, 0, numBytes);
		records.set(index(recordId), r);
		write();
	}

	public synchronized byte[] getRecord(int recordId) {
		// A record of no bytes comes back as an empty array; MIDP returns null for it.
		return records.get(index(recordId)).clone();
	}

	public synchronized int getNumRecords() {
		int n = 0;
		for (byte[] r : records) {
			if (r != null) {
				n++;
			}
		}
		return n;
	}

	public void closeRecordStore() {
	}
}
