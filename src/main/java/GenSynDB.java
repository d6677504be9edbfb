import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import laur.tools.MonitoredThread;
import laur.tools.ThreadMonitor;

////////////////////////////////////////////////////////////////////////////////////
//// class GenSynDB -- provides methods for generating synthetic databases ///////

public class GenSynDB extends MonitoredThread
{
    Partition[] db;   // data structure to hold the generated db
    int NROWS, NCOLS; // the db dimensions as required by the caller
    int K;            // the no. of values of each categorical attribute 
    String fname;     // the name of the destination file
    int dbRandSeed;   // as read from parameters 
    /**
     * Only the value 1 turns cloning on.
     */
    int genLarge;     // flag set iff every second tuple can be cloned

    int currRowNo;    // the index of the tuple which has just been created

    JProgressBar GenProgressBar; //  progress bar 
    JTextArea LogTextArea;       //  log displayed by the main tab


    // GenSynDB constructor                                                 ////
    ////////////////////////////////////////////////////////////////////////////
    GenSynDB
	( 
	 ThreadMonitor monitor,     // targeted thread monitor
	 JProgressBar  GenProgressBar, 
	 Partition[] db,
	 int NROWS,
	 int NCOLS,
	 int K,
	 String fname,
	 int dbRandSeed,
	 int genLarge,
	 JTextArea LogTextArea
	 )
    {
	this.db = db;
	this.NROWS = NROWS;
	this.NCOLS = NCOLS;
	this.K = K;
	this.fname = fname;
	this.dbRandSeed = dbRandSeed;
	this.genLarge = genLarge;

	this.monitor = monitor; 
	this.GenProgressBar = GenProgressBar;
	this.LogTextArea = LogTextArea;
    }


    // do the actual job: the autonomous part of the Runnable
    public void execute()
    {
	PrintWriter pw = null;
	try
	    {
		pw = new PrintWriter( 
						 new FileWriter(	fname ) 
						  );
		int i,j,k;
		Random rand = new Random( dbRandSeed );
		// Starting at 1 makes the test true on every second row after the first K, so those rows
		// get value 1.
		int cloned = 1;

		GenProgressBar.setValue(0);// notify the progress bar has started

		for( i=0; i < NROWS; i++ )
		    {
			// in the first k rows, the k values are assigned
			int val;
			// The first K rows take values 1 to K, so every value appears when NROWS is at least
			// K.
			if( i < K )
			    val = i+1;
			else
			    {
				// maybe replace every other value by 1 ?
				if( genLarge==1 && cloned++%2 == 0 )
				    val = 1;
				else
				    val = rand.nextInt(K)+1;
			    }
			// The last column holds the row's true value, which is also written last on the line.
			db[NCOLS-1].set(i,val);
			// select a random column to be assigned a * value
			int starPos = rand.nextInt(NCOLS-1);

			for( j=0; j < NCOLS-1; j++ )
			    {
			// assign either the row value or a random value if j == starPos
				if( j==starPos )
				    {
					k = val;
					// the random position MUST NOT contain 
					// the same value as the "true" position
					while(k==val) k = rand.nextInt(K)+1; 

                                        db[j].set(i,k);
					pw.print(k);
				    }
				else  
				    {
			// the covering relation has been enforced
					db[j].set(i,val); 
					pw.print(val);
				    }
                                // Line format: NCOLS values joined by ", "; e.g. NCOLS 3, val 2,
                                // starPos 0 gives "5, 2, 2".
                                if( j != NCOLS-2 )
                                    {
					pw.print(',');
					pw.print(' ');
                                    }
                                else // the end of the file line
                                    {
					pw.print(',');
					pw.print(' ');
					pw.print(val);  
					pw.println();
                                    }
			    }
			// getRealRowNo reports this count of finished rows.
			currRowNo = i+1; // as none exception will be thrown in here
			GenProgressBar.setValue( currRowNo ); // update the progress bar

			// An abort is checked once per finished row.
			checkAbort(); // possibly throw ThreadAbortedException
		    }
	    } 
        catch (IOException e) 
	    { 
		// An IOException is only logged; no rows count is reset.
		LogTextArea.append("\n*** An error occurred in "+e + "\n");
	    }
	finally
	    {
		// also reached on an abort, so the rows written so far are flushed to the file
		if( pw != null )
		    pw.close(); // close the output PrintWriter
	    }
    }

    // returns the number of rows generated so far
    public int getRealRowNo()
    {
	return currRowNo; 
    }

}

////// end of GenSynDB class
/////////////////////////////////////////////////////
