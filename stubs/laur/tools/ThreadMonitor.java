// Stand-in for the laur.tools library, which no registry serves: a small working replacement
// holding only the members that this project calls.
package laur.tools;

public interface ThreadMonitor
{
    // called by a MonitoredThread when it ends, aborted or not
    void threadFinished(MonitoredThread thread);
}
