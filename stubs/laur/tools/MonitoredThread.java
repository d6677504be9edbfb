// Stand-in for the laur.tools library, which no registry serves: a small working replacement
// holding only the members that this project calls.
package laur.tools;

public abstract class MonitoredThread extends Thread
{
    protected ThreadMonitor monitor; // told when the thread ends
    private volatile boolean aborted;

    // the work of the thread; it calls checkAbort() where it may stop
    public abstract void execute();

    public void run()
    {
	try
	    {
		execute();
	    }
	catch (ThreadAbortedException e)
	    {
		aborted = true;
	    }
	monitor.threadFinished(this);
    }

    // asks the thread to stop at its next checkAbort()
    public void abort()
    {
	aborted = true;
    }

    protected void checkAbort()
    {
	if( aborted )
	    throw new ThreadAbortedException();
    }

    public boolean isAborted()
    {
	return aborted;
    }
}
