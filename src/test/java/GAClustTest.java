/*
 * Drives the GAClust Swing window from JUnit. Each test opens a fresh window, types into its text
 * fields, clicks buttons and then checks tables and log areas. Every Swing access goes through
 * invokeAndWait. Generation and the GA run on worker threads (genThread, gaThread) that are joined
 * before checking. One temporary file per test is written by generate and read back by load.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// drives the main window through its fields and buttons; needs a display (xvfb-run)
public class GAClustTest
{
    GAClust window;
    File file;

    @Before
    public void open() throws Exception
    {
	file = File.createTempFile("gaclust", ".txt");
	file.deleteOnExit();
	// The window is built and shown on the event dispatch thread, and invokeAndWait blocks the
	// test until that is done.
	SwingUtilities.invokeAndWait(() -> { window = new GAClust(); window.setVisible(true); });
    }

    @After
    public void close() throws Exception
    {
	// Disposing after each test stops windows from piling up across tests.
	SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    static void doubleClick(JTable table, int row) throws Exception
    {
	SwingUtilities.invokeAndWait(() -> {
		Rectangle cell = table.getCellRect(row, 1, true);
		// A synthetic MOUSE_CLICKED with click count 2, two pixels inside column 1 of the row, is
		// dispatched straight to the table, so no real mouse is needed.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0,
						   cell.x + 2, cell.y + 2, 2, false));
	    });
    }

    void generate(int rows, int cols) throws Exception
    {
	SwingUtilities.invokeAndWait(() -> {
		window.GenRowsTextField.setText("" + rows);
		window.GenColsTextField.setText("" + cols);
		window.GenFileTextField.setText(file.getPath());
		window.GenButton.doClick();
	    });
	// The click only starts genThread, so the test joins it. The empty invokeAndWait then lets
	// events queued before it run, so table and log updates are visible to the assertions.
	window.genThread.join();
	SwingUtilities.invokeAndWait(() -> {});
    }

    void load(int rows, int cols) throws Exception
    {
	SwingUtilities.invokeAndWait(() -> {
		window.DBFileTextField.setText(file.getPath());
		window.DBRowsTextField.setText("" + rows);
		window.DBColsTextField.setText("" + cols);
		// No thread is joined here, and the tests read the table right after, so they expect the
		// load to finish inside the click handler.
		window.DBLoadButton.doClick();
	    });
    }

    @Test
    public void loadShowsTheRowsAndADoubleClickLogsOne() throws Exception
    {
	java.nio.file.Files.write(file.toPath(), "a x k\nb x k\nb y k\n".getBytes());
	load(3, 3);
	assertEquals(3, window.DBTable.getRowCount());
	assertTrue(window.DBLogTextArea.getText().contains("Loaded 3 rows, 3 columns"));
	doubleClick(window.DBTable, 2);
	// The log shows the 1-based row number 3, then the row's codes: b is the second value of
	// column 0, y is the second of column 1, and k is the only value of column 2.
	assertTrue(window.DBLogTextArea.getText().endsWith("\n3\n2 2 1\n"));
    }

    @Test
    public void generateWritesTheFileAndShowsItsRows() throws Exception
    {
	generate(50, 4);
	assertEquals(50, window.GenDBTable.getRowCount());
	assertEquals(50, java.nio.file.Files.readAllLines(file.toPath()).size());
	assertTrue(window.GenLogTextArea.getText().startsWith("50 rows generated into"));
    }

    @Test
    public void gaComparesTheClusteringWithTheReferenceColumn() throws Exception
    {
	generate(30, 8);
	load(30, 8);
	SwingUtilities.invokeAndWait(() -> {
		window.GARefColTextField.setText("8");
		window.GAStartButton.doClick();
	    });
	window.gaThread.join();
	SwingUtilities.invokeAndWait(() -> {});
	// With column 8 as reference, the results use the reference model. The table gets 8 rows plus
	// one per reference class, and row 4 lists the seven other columns as clustered.
	assertTrue(window.GAResultsTable.getModel() instanceof GAClust.GAResultsReferenceModel);
	assertEquals(8 + window.refPart.getNoClasses(), window.GAResultsTable.getRowCount());
	assertEquals("Columns clustered: 1 2 3 4 5 6 7", window.GAResultsTable.getValueAt(4, 1));
	doubleClick(window.GAResultsTable, 3);
	// Double-clicking row 3 logs the reference class heading followed by that row's first cell.
	assertTrue(window.GALogTextArea.getText().contains("Reference classes (their cardinalities)\n" +
							   window.GAResultsTable.getValueAt(3, 0)));
    }

    static JButton button(Container container, String text)
    {
	// The search is depth-first through nested containers. It returns the first JButton whose text
	// matches, or null.
	for( Component c : container.getComponents() )
	    {
		if( c instanceof JButton && text.equals(((JButton) c).getText()) )
		    return (JButton) c;
		if( c instanceof Container && button((Container) c, text) != null )
		    return button((Container) c, text);
	    }
	return null;
    }

    @Test
    public void aboutOpensAndCloses() throws Exception
    {
	// invokeLater does not wait for the click to return, so the test polls Window.getWindows()
	// every 50 ms, up to 100 times, for a showing AboutDialog.
	SwingUtilities.invokeLater(() -> window.AboutMenuItem.doClick());
	AboutDialog about = null;
	for( int tries = 0; about == null && tries < 100; tries++ )
	    {
		Thread.sleep(50);
		for( Window w : Window.getWindows() )
		    if( w instanceof AboutDialog && w.isShowing() )
			about = (AboutDialog) w;
	    }
	assertNotNull(about);
	JButton close = button(about, "Close");
	SwingUtilities.invokeAndWait(() -> close.doClick());
	assertFalse(about.isShowing());
    }

    @Test
    public void anEmptyNumberFieldIsReportedAndNothingStarts() throws Exception
    {
	SwingUtilities.invokeAndWait(() -> {
		window.GenKTextField.setText("");
		window.GenButton.doClick();
	    });
	// An empty K field must be reported in the log by its label, with no generation thread
	// created.
	assertNull(window.genThread);
	assertTrue(window.GenLogTextArea.getText().contains("Values per attribute"));
    }
}
