// Stand-in for the laur.tools library, which no registry serves: a small working replacement
// holding only the members that this project calls.
package laur.tools;

// thrown by MonitoredThread.checkAbort once the thread was asked to stop
public class ThreadAbortedException extends RuntimeException {}
