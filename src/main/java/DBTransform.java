import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBTransform
{
    //
    // Reads the contents of the plain text file passed in 
    // 1st argument as a DB to be transformed into a Vector of Partitions 
    //

    public static Vector transform(String fileName,  // database file name
				   int NROWS,        // expected no. of rows
				   int NCOLS,        // expected no. of columns
				   StringBuffer log  // for error messages
				   ) throws IOException 
    {
	// Slots 0 and 1 hold the row and column counts, so column j's Partition sits at index j + 2.
	final int STARTPARTPOS = 2;

	int i,j,k;

	// the 1st field is NROWS, the 2nd field is NCOLS
	// the data starts from the 3rd field
	Vector DB = new Vector(STARTPARTPOS + NCOLS);
	DB.insertElementAt( new Integer(NROWS), 0); 
	DB.insertElementAt( new Integer(NCOLS), 1);

	BufferedReader in = new BufferedReader(new FileReader(fileName));
	i = 0; // line counter
	// A semicolon is not a delimiter, so it stays inside a token.
	String delim = new String(" \t\n\r,"); // don't use ; as a delim.!
	
	// the first class code assigned in each column is 1
	int[] classCode = new int[ NCOLS ];
	// Class codes are counted per column and start at 1.
	for( k = 0; k < NCOLS; classCode[k++] = 1 );

	// Reading stops after NROWS lines or once the reader reports no more buffered input.
	while( i < NROWS && in.ready() )
	    {
		StringTokenizer st = 
		    new StringTokenizer(in.readLine(), delim); 
		j = 0; // token counter
		String tk;
		
		// slot 1: NCOLS, then the columns of the first line, so only created Partitions are read
		while( j < ((Integer) DB.get(1)).intValue() && st.hasMoreTokens() )
		    {
			// Partitions are created only while reading the first line, so it fixes how many
			// columns exist.
			if ( i == 0 )// 1st iter -> create and insert Parts
			    DB.insertElementAt(new Partition(NROWS),
					       j + STARTPARTPOS );
			tk = st.nextToken();
			Partition part = (Partition) DB.get(j+STARTPARTPOS);
			if( ! part.hasClassCode( tk	) )
			    {
				// Each distinct token gets the next code in order of first appearance; e.g. tokens
				// a, b, a give codes 1, 2, 1.
				part.setClassCode(tk, new Integer( classCode[ j ]++ ));
			    }
			part.set(i, ((Integer) part.getClassCode(tk)).intValue()); 
			j++; 
		    }
		// the first line is expected to contain exactly
		// NCOLS data columns
		if ( i == 0 ) 
		    {
			if ( j != NCOLS ) 
			    {
				log.append( "Warning: database " + fileName + 
					    " has fewer than " + NCOLS + 
					    " columns\n" );
				// Slot 1 is lowered to the columns actually found, so later lines and the resize
				// loop below touch only created Partitions.
				DB.setElementAt( new Integer(j), 1);
			    } 
			else if ( st.hasMoreTokens() ) 
			    {
				log.append("Warning: database " + fileName + 
					   " truncated to " + NCOLS + 
					   " columns\n");
			    }
		    }
		i++; 
	    }
	if ( in.ready() ) 
	    {
		log.append("Warning: database " + fileName + " truncated to "
			   + i + " rows\n" );
	    }
	else if ( i < NROWS ) 
	    {
		log.append( "Warning: database " + fileName + " has only "
			    + i + " rows, not " + NROWS +
			    " as required\n");
	    }

	// Slot 0 is set to the rows actually read, which may be fewer than NROWS.
	DB.setElementAt( new Integer(i), 0);
	in.close();

	int NPARTS = ((Integer) DB.get(1)).intValue();

	for( j=0; j < NPARTS; j++ )
	    ((Partition) DB.get(j+STARTPARTPOS)).setSize(i);

	return DB;
    }

}
