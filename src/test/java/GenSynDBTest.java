/*
 * Runs GenSynDB on the test thread by calling execute() directly, for 40 rows and 5 columns into a
 * temporary file. It then checks each line against the partitions it fills: there are five values
 * split by ", ", the first four match the codes in db, and exactly one of them differs from the
 * last value.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.Test;

public class GenSynDBTest
{
    @Test
    public void everyLineAgreesWithItsLastValueButInOneColumn() throws Exception
    {
	File f = File.createTempFile("gen", ".txt");
	f.deleteOnExit();
	Partition[] db = new Partition[5];
	for( int j = 0; j < 5; j++ )
	    db[j] = new Partition(40);
	GenSynDB gen = new GenSynDB(null, new JProgressBar(), db, 40, 5, 3, f.getPath(), 7, 0,
				    new JTextArea());
	gen.execute();
	assertEquals(40, gen.getRealRowNo());

	List lines = Files.readAllLines(f.toPath());
	assertEquals(40, lines.size());
	for( int i = 0; i < 40; i++ )
	    {
		String[] values = ((String) lines.get(i)).split(", ");
		assertEquals(5, values.length);
		int differing = 0;
		for( int j = 0; j < 4; j++ )
		    {
			if( ! values[j].equals(values[4]) )
			    differing++;
			assertEquals(Integer.parseInt(values[j]), db[j].get(i));
		    }
		// Columns 0 to 3 are compared with column 4, and exactly one may differ.
		assertEquals(1, differing);
	    }
    }
}
