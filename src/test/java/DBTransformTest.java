/*
 * Tests DBTransform.transform on small temporary files. The returned Vector holds the rows read at
 * index 0, the columns at index 1, then one Partition per column. Values are coded per column by
 * first appearance, and short or oversized files are still read, with a message in the log.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class DBTransformTest
{
    static String file(String content) throws IOException
    {
	File f = File.createTempFile("dbtransform", ".txt");
	f.deleteOnExit();
	FileWriter w = new FileWriter(f);
	w.write(content);
	w.close();
	return f.getPath();
    }

    @Test
    public void codesFollowTheFirstAppearanceOfEachValue() throws IOException
    {
	StringBuffer log = new StringBuffer();
	// Space, tab and comma separate values, but ';' does not, so "a;c" is one value. Column 0
	// reads b, a;c, b as 1, 2, 1, and column 1 reads x, x, y, which codes y as 2.
	Vector db = DBTransform.transform(file("b x\na;c,x\nb\ty\n"), 3, 2, log);
	assertEquals("", log.toString());
	Partition col0 = (Partition) db.get(2), col1 = (Partition) db.get(3);
	assertEquals(1, col0.get(0));
	assertEquals(2, col0.get(1));
	assertEquals(1, col0.get(2));
	assertEquals(2, col1.get(2));
	assertEquals(new Integer(2), col0.getClassCode("a;c"));
    }

    @Test
    public void shortOrLongFilesAreReadWithAWarning() throws IOException
    {
	StringBuffer log = new StringBuffer();
	// Two columns are asked for but each line has one, so index 1 reports 1 column.
	Vector db = DBTransform.transform(file("1\n2\n"), 2, 2, log);
	assertTrue(log.toString().contains("has fewer than 2 columns"));
	assertEquals(new Integer(1), db.get(1));

	log = new StringBuffer();
	// The third column is dropped, leaving the two counts plus two partitions.
	db = DBTransform.transform(file("1 2 3\n2 3 4\n"), 2, 2, log);
	assertTrue(log.toString().contains("truncated to 2 columns"));
	assertEquals(4, db.size());

	log = new StringBuffer();
	// Five rows are requested from a two-row file, so the row count and each partition's size are
	// 2.
	db = DBTransform.transform(file("1 2\n2 3\n"), 5, 2, log);
	assertTrue(log.toString().contains("has only 2 rows, not 5 as required"));
	assertEquals(new Integer(2), db.get(0));
	assertEquals(2, ((Partition) db.get(3)).getSize());

	// a later line longer than the first is read only as far as the first line's columns
	log = new StringBuffer();
	db = DBTransform.transform(file("a b\nb c d\n"), 2, 3, log);
	assertTrue(log.toString().contains("has fewer than 3 columns"));
	assertEquals(4, db.size());
	// Column 1 of "b c d" is read as c, the second new value after b, so it is coded 2.
	assertEquals(2, ((Partition) db.get(3)).get(1));
    }
}
