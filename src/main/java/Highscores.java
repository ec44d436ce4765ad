/*
 * Keeps a three-entry table of three-letter names and scores, held as strings and sorted highest
 * first, and saves it in a record store. getData reads records 1 to 3 into the arrays, and
 * storeData writes them back as three 8-byte records. add replaces the last entry and re-sorts.
 * The defaults stay in place when nothing has been stored or reading fails.
 */
import javax.microedition.rms.RecordStore;

public class Highscores
{
	private String recordName = "MarsLanderRecord";

	public String[] names = new String[] {"AAA","BBB","CCC"};
	public String[] values = new String[] {"600","400","200"};

	public void add(String name, int value) {

		// The new entry overwrites the lowest slot, and the nested loops then sort descending. For
		// example, 600,400,200 plus add("XYZ",500) gives 600,400,500, and the swap at i=1 yields
		// 600,500,400.
		values[2] = String.valueOf(value);
		names[2] = String.valueOf(name);

		for(int i=0;i<3;i++) {
			for(int j=i+1;j<3;j++) {
				if(Integer.parseInt(values[i]) < Integer.parseInt(values[j])) {
					String vh = values[i];
					values[i] = values[j];
					values[j] = vh;

					String nh = names[i];
					names[i] = names[j];
					names[j] = nh;

				}                    
			}
		}
	}

	public boolean getData() {

		RecordStore store;

		/* Try to open the record store. If an error occurs,
		   exit the function with a false value. */  
		try {
			store = RecordStore.openRecordStore(recordName,true);
		}
		catch (Exception ex) {
			return false;
		}

		int numRecords;

		/* Get the number of stored records. */
		try {
			numRecords = store.getNumRecords();
		}
		catch (Exception ex) {
			try { store.closeRecordStore(); } catch (Exception e) { }
			return false;
		}

		/* Fetch the stored values, if any. */
		if(numRecords!=0) {
			// Each record is 8 bytes: three name characters followed by five decimal digits, one
			// digit per byte.
			byte[] data = new byte[8];

			try {
				for(int i=0;i<3;i++) {
					store.getRecord(i+1,data,0);

					names[i] = new StringBuffer().append((char) (data[0])).append((char) (data[1])).append((char) (data[2])).toString();               
					// Appending a byte adds its decimal number, so digits 0,0,5,0,0 build "00500",
					// which parseInt turns into 500.
					values[i] = String.valueOf(Integer.parseInt(new StringBuffer().append(data[3]).append(data[4]).append(data[5]).append(data[6]).append(data[7]).toString())); 
				}
			}
			catch (Exception ex) {
				// A failure partway through keeps the entries already read, closes the store and
				// returns false.
				try { store.closeRecordStore(); } catch (Exception e) { }
				return false;
			} 
		} 

		/* Close the record store. */  
		try {
			store.closeRecordStore();
		}
		catch (Exception ex) {
			return false;
		}

	    /* Free memory. */
		System.gc();

		return true;

	}
    
	public boolean gotHighscore(int value) {
	    
		// A score equal to the current third place still qualifies.
		if(value>=Integer.parseInt(values[2])) return true;
		else return false;
	}
	      
	public boolean storeData() {

		RecordStore store;
	    
	    /* Try to open the record store. If an error occurs,
		   exit the function with a false value. */
		try {
			store = RecordStore.openRecordStore(recordName,true);
		}
		catch (Exception ex) {
			return false;
		}

	    /* Create a data array as storage temporary. */  
		byte[][] data = new byte[3][8];                            

		/* Store the values in the array. */
		for(int i=0;i<3;i++) {
			int value = Integer.parseInt(values[i]);

			data[i][0] = (byte)(names[i].charAt(0));
			data[i][1] = (byte)(names[i].charAt(1));
			data[i][2] = (byte)(names[i].charAt(2));
			// Splits the score into five decimal digits, so 1234 becomes 0,1,2,3,4. A score of
			// 100000 or more puts a value above 9 in the first byte.
			data[i][3] = (byte)(value / 10000);
			value = value % 10000;
			data[i][4] = (byte)(value / 1000);
			value = value % 1000;
			data[i][5] = (byte)(value / 100);
			value = value % 100;
			data[i][6] = (byte)(value / 10);
			value = value % 10;
			data[i][7] = (byte)(value);     
		}            

		/* If the records already exist, overwrite them in
		   sequence, otherwise add them. */
		int numRecords;

		try {
			numRecords = store.getNumRecords();
		}
		catch (Exception ex) {
			try { store.closeRecordStore(); } catch (Exception e) { }
			return false;
		}

		// A store that already holds records is overwritten through IDs 1 to 3. An empty store
		// gets three new records, which receive IDs 1, 2 and 3 in a fresh store.
		if(numRecords!=0) {

			try {
				for(int i=0; i<data.length;i++) {
					store.setRecord(i+1,data[i], 0, data[i].length);
				}
			}
			catch (Exception ex) {
				try { store.closeRecordStore(); } catch (Exception e) { }
				return false;
			} 
	    }
		else {
			try {
				for(int i=0; i<data.length;i++) {
					store.addRecord(data[i], 0, data[i].length);
				}
			}
			catch (Exception ex) {
				try { store.closeRecordStore(); } catch (Exception e) { }
				return false;
			} 
		}

		/* Try to close the record store. If an error occurs, 
		   exit the function, returning a false value. */
		try {
			store.closeRecordStore();
		}
		catch (Exception ex) {
			return false;
		}

		/* Free memory. */
		System.gc();

		/* Return successful store. */
		return true;

	}
    
}
