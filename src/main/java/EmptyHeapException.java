/**
 * Checked exception carrying no extra state; callers must catch or declare it.
 */
public class EmptyHeapException extends Exception {}
