/*
 * Builds a three-tab Swing window and routes every button and menu event through actionPerformed.
 * The Database tab reads a file through DBTransform into DB, the Generate tab starts a GenSynDB
 * thread that fills fresh column Partitions, and the GA tab starts a GeneticCluster thread on the
 * loaded columns minus an optional reference column. Each start method parses its fields with
 * number, which logs and throws on bad input so nothing starts, then disables its button. When a
 * thread ends, threadFinished builds that tab's table model from state saved at start and
 * re-enables the button.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import laur.tools.MonitoredThread;
import laur.tools.ThreadMonitor;

////////////////////////////////////////////////////////////////////////////////////
//// class GAClust -- the main window: load, generate and cluster databases ///////

public class GAClust extends JFrame implements ActionListener, ThreadMonitor
{
    // Database tab
    JTextField DBFileTextField, DBRowsTextField, DBColsTextField;
    JButton DBLoadButton;
    JTable DBTable;
    JTextArea DBLogTextArea;

    // Generate tab
    JTextField GenRowsTextField, GenColsTextField, GenKTextField, GenSeedTextField, GenFileTextField;
    JCheckBox GenLargeCheckBox;
    JButton GenButton, GenAbortButton;
    JProgressBar GenProgressBar;
    JTable GenDBTable;
    JTextArea GenLogTextArea;

    // GA tab
    JTextField GAMaxClassesTextField, GAPopSizeTextField, GAGenerationsTextField,
	GACrossRateTextField, GAMutRateTextField, GASeedTextField, GARefColTextField;
    JComboBox GACrossoverComboBox, GAMutationComboBox, GADistribComboBox;
    JButton GAStartButton, GAAbortButton;
    JProgressBar GAProgressBar;
    JTable GAResultsTable;
    JTextArea GALogTextArea;

    JMenuItem ExitMenuItem, AboutMenuItem;

    /**
     * Element 0 is the row count as an Integer and the column Partitions sit from index 2 on;
     * columns() and load() both depend on this layout.
     */
    Vector DB;             // the loaded database, as DBTransform returns it
    String DBFileName;     // and its file
    Partition[] genDB;     // the columns that GenSynDB fills
    /**
     * The last generation thread started; threadFinished compares the ending thread with it, and
     * with gaThread, to know which tab to update.
     */
    GenSynDB genThread;
    GeneticCluster gaThread;
    Partition[] gaData;    // the columns that the GA clusters
    String gaColumns;      // their numbers, from 1
    int refColumn;         // the reference column, from 1; 0 for none
    /**
     * Null exactly when refColumn is 0, which is how threadFinished picks between the two results
     * models.
     */
    Partition refPart;     // its partition


    public static void main(String[] args)
    {
	new GAClust().setVisible(true);
    }

    GAClust()
    {
	setTitle("GAClust");
	// Closing the window goes through WindowCloser to exitForm, which ends the whole program.
	addWindowListener(new WindowCloser(this));

	JMenuBar menuBar = new JMenuBar();
	// Each menu item gets this frame as its listener, so actionPerformed tells the items apart by
	// comparing the event source with these fields.
	ExitMenuItem = menuItem(menuBar, "File", "Exit");
	AboutMenuItem = menuItem(menuBar, "Help", "About");
	setJMenuBar(menuBar);

	JTabbedPane tabs = new JTabbedPane();

	// Zero rows means any number of rows; six columns fit three label and field pairs per line,
	// since field adds two cells for each pair.
	JPanel params = new JPanel(new GridLayout(0, 6, 4, 4));
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	DBFileTextField = field(params, "File", "synthetic.txt");
	DBRowsTextField = field(params, "Rows", "100");
	DBColsTextField = field(params, "Columns", "8");
	DBLoadButton = button(buttons, "Load");
	// An empty model, with no columns and 0 rows, so the table exists before anything is loaded;
	// load swaps in the real model.
	DBTable = new JTable(new DBTableModel(new Partition[0], 0));
	DBTable.addMouseListener(new DBTableMouseListener(this));
	DBLogTextArea = new JTextArea();
	tabs.addTab("Database", tab(params, buttons, DBTable, DBLogTextArea));

	params = new JPanel(new GridLayout(0, 6, 4, 4));
	buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	GenRowsTextField = field(params, "Rows", "100");
	GenColsTextField = field(params, "Columns", "8");
	GenKTextField = field(params, "Values (K)", "3");
	GenSeedTextField = field(params, "Random seed", "7");
	GenFileTextField = field(params, "File", "synthetic.txt");
	GenButton = button(buttons, "Generate");
	GenAbortButton = button(buttons, "Abort");
	GenProgressBar = new JProgressBar();
	buttons.add(GenProgressBar);
	// GenSynDB receives this box's state as 1 when ticked and 0 otherwise.
	GenLargeCheckBox = new JCheckBox("clone every second tuple");
	buttons.add(GenLargeCheckBox);
	GenDBTable = new JTable(new DBTableModel(new Partition[0], 0));
	GenDBTable.addMouseListener(new GenDBTableMouseListener(this));
	GenLogTextArea = new JTextArea();
	tabs.addTab("Generate", tab(params, buttons, GenDBTable, GenLogTextArea));

	params = new JPanel(new GridLayout(0, 6, 4, 4));
	buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	GAMaxClassesTextField = field(params, "Maximum classes", "3");
	GAPopSizeTextField = field(params, "Population size", "30");
	GAGenerationsTextField = field(params, "Generations", "200");
	GACrossRateTextField = field(params, "Crossover rate", "0.5");
	GAMutRateTextField = field(params, "Mutation rate", "0.2");
	GASeedTextField = field(params, "Random seed", "5");
	// The default 8 matches the default column count, so by default the last column is the
	// reference and columns 1 to 7 are clustered.
	GARefColTextField = field(params, "Reference (0 = none)", "8");
	// the items follow Chromosome's codes from CROSS_RAND, MUT_RAND and DISTRIB_NONE on;
	// AM stands for attribute mapping
	GACrossoverComboBox = new JComboBox(new String[] {"Random", "Two random classes",
							  "Best class (AM)", "Best and worst (AM)",
							  "Two random classes (AM)"});
	// A combo index is the operator code minus its base code, and startGA adds the base back; with
	// this default the box shows "Best and worst (AM)".
	GACrossoverComboBox.setSelectedIndex(Chromosome.CROSS_AM_X_BEST_WORST - Chromosome.CROSS_RAND);
	GAMutationComboBox = new JComboBox(new String[] {"Random", "Move element (AM)",
							 "Swap elements (AM)"});
	GAMutationComboBox.setSelectedIndex(Chromosome.MUT_MOVE_ELEM - Chromosome.MUT_RAND);
	GADistribComboBox = new JComboBox(new String[] {"None", "Random", "To even up classes"});
	GADistribComboBox.setSelectedIndex(Chromosome.DISTRIB_RAND - Chromosome.DISTRIB_NONE);
	field(params, "Crossover", GACrossoverComboBox);
	field(params, "Mutation", GAMutationComboBox);
	field(params, "Distribution", GADistribComboBox);
	GAStartButton = button(buttons, "Start");
	GAAbortButton = button(buttons, "Abort");
	GAProgressBar = new JProgressBar();
	buttons.add(GAProgressBar);
	// A placeholder single-column model until the first run ends and threadFinished replaces it.
	GAResultsTable = new JTable(new ResultsTableModel(new String[] {"Results"}));
	GAResultsTable.addMouseListener(new GAResultsTableMouseListener(this));
	GALogTextArea = new JTextArea();
	tabs.addTab("GA", tab(params, buttons, GAResultsTable, GALogTextArea));

	getContentPane().add(tabs, BorderLayout.CENTER);
	setSize(1000, 650);
    }

    JMenuItem menuItem(JMenuBar menuBar, String menu, String item)
    {
	JMenu m = new JMenu(menu);
	JMenuItem menuItem = new JMenuItem(item);
	menuItem.addActionListener(this);
	m.add(menuItem);
	menuBar.add(m);
	return menuItem;
    }

    JTextField field(JPanel panel, String label, String text)
    {
	JTextField textField = new JTextField(text);
	field(panel, label, textField);
	return textField;
    }

    void field(JPanel panel, String label, JComponent component)
    {
	panel.add(new JLabel(label));
	panel.add(component);
    }

    JButton button(JPanel panel, String text)
    {
	JButton button = new JButton(text);
	button.addActionListener(this);
	panel.add(button);
	return button;
    }

    // a tab: the parameters and buttons on top, then the table over the log
    JPanel tab(JPanel params, JPanel buttons, JTable table, JTextArea log)
    {
	// The log only receives appended messages, and eight rows sets its preferred height.
	log.setEditable(false);
	log.setRows(8);
	JPanel north = new JPanel(new BorderLayout());
	north.add(params, BorderLayout.CENTER);
	north.add(buttons, BorderLayout.SOUTH);
	JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
					  new JScrollPane(table), new JScrollPane(log));
	// The table takes 70% of any extra height and the log the rest.
	split.setResizeWeight(0.7);
	JPanel tab = new JPanel(new BorderLayout());
	tab.add(north, BorderLayout.NORTH);
	tab.add(split, BorderLayout.CENTER);
	return tab;
    }

    // reads a number field; one left empty or not a number is reported in the log
    double number(JTextField field, String name, boolean whole, JTextArea log)
    {
	// Trimming lets surrounding spaces pass; an empty field still fails the parse.
	String text = field.getText().trim();
	try
	    {
		// A whole number is parsed as an int and widened to double, and callers cast it back;
		// "2.5" typed into Rows fails here and is logged as not a whole number.
		return whole ? Integer.parseInt(text) : Double.parseDouble(text);
	    }
	catch (NumberFormatException e)
	    {
		log.append("*** " + name + ": \"" + text + "\" is not a" +
			   (whole ? " whole" : "") + " number\n");
		// Rethrowing stops the calling start method at the first bad field, so later fields are
		// neither parsed nor logged; actionPerformed swallows the exception.
		throw e;
	    }
    }

    // the column partitions of a database that DBTransform read
    static Partition[] columns(Vector db)
    {
	// The first two elements are skipped, so a Vector of 10 elements gives 8 columns, shared with
	// DB rather than copied.
	Partition[] columns = new Partition[db.size() - 2];
	for( int j = 0; j < columns.length; j++ )
	    columns[j] = (Partition) db.get(j + 2);
	return columns;
    }

    public void actionPerformed(ActionEvent event)
    {
	Object source = event.getSource();
	try
	    {
		// Abort does nothing while its thread field is still null, that is, before the first run
		// of that kind.
		if( source == DBLoadButton )
		    load();
		else if( source == GenButton )
		    generate();
		else if( source == GenAbortButton && genThread != null )
		    genThread.abort();
		else if( source == GAStartButton )
		    startGA();
		else if( source == GAAbortButton && gaThread != null )
		    gaThread.abort();
		else if( source == ExitMenuItem )
		    exitForm(null);
		else if( source == AboutMenuItem )
		    new AboutDialog(this, true).setVisible(true);
	    }
	catch (NumberFormatException e)
	    {
		// already reported in the tab's log: nothing starts
	    }
    }

    void load()
    {
	// Both numbers are parsed before the file is touched, so a bad field leaves DB and DBFileName
	// as they were.
	int rows = (int) number(DBRowsTextField, "Rows", true, DBLogTextArea);
	int cols = (int) number(DBColsTextField, "Columns", true, DBLogTextArea);
	String fileName = DBFileTextField.getText();
	StringBuffer log = new StringBuffer();
	try
	    {
		// DB is replaced only when transform returns; on an IOException the previous database and
		// file name stay in use.
		DB = DBTransform.transform(fileName, rows, cols, log);
	    }
	catch (IOException e)
	    {
		DBLogTextArea.append("*** Cannot read " + fileName + ": " + e + "\n");
		return;
	    }
	// Kept for the GA results, which name the database by this file.
	DBFileName = fileName;
	DBLogTextArea.append(log.toString());
	Partition[] columns = columns(DB);
	// The row count comes from element 0 of DB, not from the Rows field.
	DBTable.setModel(new DBTableModel(columns, ((Integer) DB.get(0)).intValue()));
	DBLogTextArea.append("Loaded " + DB.get(0) + " rows, " + columns.length +
			     " columns from " + fileName + "\n");
    }

    void generate()
    {
	int rows = (int) number(GenRowsTextField, "Rows", true, GenLogTextArea);
	int cols = (int) number(GenColsTextField, "Columns", true, GenLogTextArea);
	int K = (int) number(GenKTextField, "Values per attribute", true, GenLogTextArea);
	int seed = (int) number(GenSeedTextField, "Random seed", true, GenLogTextArea);
	// Each Partition(rows) starts with every row labelled 1 and allows up to rows labels; GenSynDB
	// fills them in place, and threadFinished shows this same array.
	genDB = new Partition[cols];
	for( int j = 0; j < cols; j++ )
	    genDB[j] = new Partition(rows);
	// GenSynDB receives this bar; its scale runs from 0 to the requested row count.
	GenProgressBar.setMaximum(rows);
	genThread = new GenSynDB(this, GenProgressBar, genDB, rows, cols, K,
				 GenFileTextField.getText(), seed,
				 GenLargeCheckBox.isSelected() ? 1 : 0, GenLogTextArea);
	// Stays disabled until threadFinished re-enables it, so a second Generate click cannot replace
	// genDB and genThread mid-run.
	GenButton.setEnabled(false);
	genThread.start();
    }

    void startGA()
    {
	// Only a database loaded in the Database tab can be clustered; generated data is used only
	// after it is written to a file and loaded.
	if( DB == null )
	    {
		GALogTextArea.append("*** Load a database in the Database tab first\n");
		return;
	    }
	int maxNoClasses = (int) number(GAMaxClassesTextField, "Maximum classes", true, GALogTextArea);
	int popSize = (int) number(GAPopSizeTextField, "Population size", true, GALogTextArea);
	int generations = (int) number(GAGenerationsTextField, "Generations", true, GALogTextArea);
	double crossoverRate = number(GACrossRateTextField, "Crossover rate", false, GALogTextArea);
	double mutationRate = number(GAMutRateTextField, "Mutation rate", false, GALogTextArea);
	int seed = (int) number(GASeedTextField, "Random seed", true, GALogTextArea);
	int ref = (int) number(GARefColTextField, "Reference column", true, GALogTextArea);
	Partition[] columns = columns(DB);
	// Accepts 0 for no reference or a column number from 1 to the column count, e.g. 0 to 8 for
	// eight columns.
	if( ref < 0 || ref > columns.length )
	    {
		GALogTextArea.append("*** Reference column: 0 (none) to " + columns.length + "\n");
		return;
	    }

	refColumn = ref;
	// Column numbers count from 1, hence ref-1.
	refPart = ref == 0 ? null : columns[ref-1];
	// With 8 columns and ref 8 the loop puts columns 1 to 7 in gaData in order and leaves
	// gaColumns as "1 2 3 4 5 6 7"; with ref 0 all 8 are kept.
	gaData = new Partition[ref == 0 ? columns.length : columns.length - 1];
	gaColumns = "";
	for( int j = 0, k = 0; j < columns.length; j++ )
	    if( j+1 != ref )
		{
		    gaData[k++] = columns[j];
		    gaColumns += (j+1) + " ";
		}
	gaColumns = gaColumns.trim();
	// GeneticCluster sets the bar to the number of generations done after each one, so it fills at
	// the last generation.
	GAProgressBar.setMaximum(generations);
	// Each operator code is rebuilt as base plus combo index, the reverse of the defaults set in
	// the constructor.
	gaThread = new GeneticCluster(this, GAProgressBar, gaData, maxNoClasses, popSize, generations,
				      Chromosome.CROSS_RAND + GACrossoverComboBox.getSelectedIndex(),
				      Chromosome.MUT_RAND + GAMutationComboBox.getSelectedIndex(),
				      Chromosome.DISTRIB_NONE + GADistribComboBox.getSelectedIndex(),
				      crossoverRate, mutationRate, seed);
	GAStartButton.setEnabled(false);
	gaThread.start();
    }

    // called by GenSynDB and GeneticCluster when they end
    public void threadFinished(MonitoredThread thread)
    {
	// Prefixes the log line when the thread ended by an abort, so partial results are marked.
	String aborted = thread.isAborted() ? "Aborted: " : "";
	if( thread == genThread )
	    {
		// The table and log use the count the thread reports rather than the requested Rows value.
		int rows = genThread.getRealRowNo();
		GenDBTable.setModel(new DBTableModel(genDB, rows));
		GenLogTextArea.append(aborted + rows + " rows generated into " + genThread.fname + "\n");
		GenButton.setEnabled(true);
	    }
	else if( thread == gaThread )
	    {
		Chromosome best = gaThread.getBest();
		// Names the database by the last loaded file and the chromosome's size.
		String database = DBFileName + " (" + best.getSize() + " rows)";
		if( refPart == null )
		    GAResultsTable.setModel(new GAResultsModel(database, gaColumns,
							       gaThread.getGenerationsDone(), best));
		else
		    {
			// Scores the reference partition over the same clustered columns with weights null, so
			// every column weighs 1, and pointsMin and pointsMax null, so nothing is rescaled;
			// GeneticCluster's evaluate passes the same nulls. This must run before the model
			// reads refPart.getFitness.
			refPart.computeFitness(gaData, gaData.length, 1, best.getCrossoverType(),
					       null, null, null);
			GAResultsTable.setModel(new GAResultsReferenceModel(database, gaColumns,
									    gaThread.getGenerationsDone(),
									    best, refColumn, refPart));
		    }
		GALogTextArea.append(aborted + gaThread.getGenerationsDone() +
				     " generations, best fitness " + best.getFitness() + "\n");
		// Re-enabled only here, so one GA run at a time is started from this window.
		GAStartButton.setEnabled(true);
	    }
    }

    void exitForm(WindowEvent event)
    {
	System.exit(0);
    }


    // the rows of a database: the row number and the row's values
    static class DBTableModel extends AbstractTableModel
    {
	/**
	 * Cells are read from these Partitions on each call, not copied, so the table shows whatever
	 * they hold when it repaints.
	 */
	Partition[] columns;
	int rows;

	DBTableModel(Partition[] columns, int rows)
	{
	    this.columns = columns;
	    this.rows = rows;
	}

	public int getRowCount() { return rows; }
	public int getColumnCount() { return 2; }
	public String getColumnName(int column) { return column == 0 ? "Row" : "Values"; }

	public Object getValueAt(int row, int column)
	{
	    if( column == 0 )
		return new Integer(row + 1);
	    StringBuffer values = new StringBuffer();
	    // A row's values are joined with spaces, e.g. labels 2, 1 and 3 in three columns give "2 1
	    // 3".
	    for( int j = 0; j < columns.length; j++ )
		values.append(columns[j].get(row) + " ");
	    return values.toString().trim();
	}
    }

    // rows of String cells
    static class ResultsTableModel extends AbstractTableModel
    {
	String[] names;
	Vector rows = new Vector();

	ResultsTableModel(String[] names)
	{
	    this.names = names;
	}

	void addRow(String[] cells) { rows.add(cells); }
	public int getRowCount() { return rows.size(); }
	public int getColumnCount() { return names.length; }
	public String getColumnName(int column) { return names[column]; }
	public Object getValueAt(int row, int column) { return ((String[]) rows.get(row))[column]; }

	// the number of rows in each class of p, among the rows that within puts in
	// class c (all rows when within is null)
	static int[] countClasses(Partition p, Partition within, int c)
	{
	    // The first pass finds the largest label to size the array; with no rows counts has length
	    // 1 and stays zero.
	    int i, max = 0;
	    for( i = 0; i < p.getSize(); i++ )
		max = Math.max(max, p.get(i));
	    int[] counts = new int[max + 1];
	    for( i = 0; i < p.getSize(); i++ )
		if( within == null || within.get(i) == c )
		    counts[p.get(i)]++;
	    return counts;
	}

	// the classes met with their counts, e.g. "1(4) 2(3)"
	static String cardinalities(int[] counts)
	{
	    StringBuffer s = new StringBuffer();
	    // Starts at 1 and skips empty classes, so counts {0, 4, 0, 3} give "1(4) 3(3)".
	    for( int c = 1; c < counts.length; c++ )
		if( counts[c] > 0 )
		    s.append(c + "(" + counts[c] + ") ");
	    return s.toString().trim();
	}
    }

    // the results of a run with no reference column; row 4 holds the classes
    static class GAResultsModel extends ResultsTableModel
    {
	GAResultsModel(String database, String columns, int generations, Chromosome best)
	{
	    super(new String[] {"Results"});
	    addRow(new String[] {"Database: " + database});
	    addRow(new String[] {"Columns clustered: " + columns});
	    addRow(new String[] {"Generations: " + generations});
	    addRow(new String[] {"Fitness: " + best.getFitness()});
	    // Counts the classes of best over all its rows; best is passed where a Partition is
	    // expected because Chromosome extends Partition.
	    addRow(new String[] {cardinalities(countClasses(best, null, 0))});
	}
    }

    // the results of a run compared with the reference partition; row 3 holds the classes
    // of both, and from row 8 each reference class meets the clustering classes
    static class GAResultsReferenceModel extends ResultsTableModel
    {
	GAResultsReferenceModel(String database, String columns, int generations,
				Chromosome best, int refColumn, Partition refPart)
	{
	    super(new String[] {"Reference", "Clustering"});
	    // The same counts later decide which reference classes get an intersection row.
	    int[] refCounts = countClasses(refPart, null, 0);
	    addRow(new String[] {"Reference column: " + refColumn, "Generations: " + generations});
	    addRow(new String[] {"Fitness: " + refPart.getFitness(), "Fitness: " + best.getFitness()});
	    addRow(new String[] {"Classes: " + refPart.getNoClasses(), "Classes: " + best.getNoClasses()});
	    addRow(new String[] {cardinalities(refCounts), cardinalities(countClasses(best, null, 0))});
	    addRow(new String[] {"Database: " + database, "Columns clustered: " + columns});
	    // The two blank rows keep the header at row 7, so the reference-class rows begin at row 8,
	    // which the results mouse listener expects.
	    addRow(new String[] {"", ""});
	    addRow(new String[] {"", ""});
	    addRow(new String[] {"Reference class (cardinality)", "Intersections with clustering classes"});
	    // One row per reference label present, in label order; that equals refPart.getNoClasses(),
	    // the bound the mouse listener uses.
	    for( int c = 1; c < refCounts.length; c++ )
		if( refCounts[c] > 0 )
		    addRow(new String[] {c + "(" + refCounts[c] + ")",
					 cardinalities(countClasses(best, refPart, c))});
	}
    }

    static class WindowCloser extends WindowAdapter
    {
	private final GAClust owner;

	WindowCloser(GAClust gaClust)
	{
	    owner = gaClust;
	}

	/**
	 * Closing the window hands the event to the owner's exitForm.
	 */
	public void windowClosing(WindowEvent event)
	{
	    owner.exitForm(event);
	}
    }

    static class DBTableMouseListener extends MouseAdapter
    {
	private final GAClust owner;

	DBTableMouseListener(GAClust gaClust)
	{
	    owner = gaClust;
	}

	/**
	 * On a double click, appends columns 0 and 1 of the clicked DBTable row to DBLogTextArea, one
	 * per line.
	 */
	public void mouseClicked(MouseEvent event)
	{
	    // react to double clicks only
	    if( event.getClickCount() < 2 ) return;

	    int rowno = owner.DBTable.rowAtPoint(event.getPoint());

	    // Every model this table ever receives, at construction and in load, is a DBTableModel,
	    // which the cast relies on.
	    DBTableModel dbTableModel = (DBTableModel) owner.DBTable.getModel();
	    Object rowNo = dbTableModel.getValueAt(rowno,0);
	    Object rowContent = dbTableModel.getValueAt(rowno,1);

	    owner.DBLogTextArea.append( rowNo + "\n" );
	    owner.DBLogTextArea.append( rowContent + "\n" );
	}
    }

    static class GenDBTableMouseListener extends MouseAdapter
    {
	private final GAClust owner;

	GenDBTableMouseListener(GAClust gaClust)
	{
	    owner = gaClust;
	}

	/**
	 * On a double click, appends columns 0 and 1 of the clicked GenDBTable row to GenLogTextArea,
	 * one per line.
	 */
	public void mouseClicked(MouseEvent event)
	{
	    // react to double clicks only
	    if( event.getClickCount() < 2 ) return;

	    int rowno = owner.GenDBTable.rowAtPoint(event.getPoint());

	    // The Generate table likewise only ever receives DBTableModels, in the constructor and in
	    // threadFinished.
	    DBTableModel dbTableModel = (DBTableModel) owner.GenDBTable.getModel();
	    Object rowNo = dbTableModel.getValueAt(rowno,0);
	    Object rowContent = dbTableModel.getValueAt(rowno,1);

	    owner.GenLogTextArea.append( rowNo + "\n" );
	    owner.GenLogTextArea.append( rowContent + "\n" );
	}
    }

    static class GAResultsTableMouseListener extends MouseAdapter
    {
	private final GAClust owner;

	GAResultsTableMouseListener(GAClust gaClust)
	{
	    owner = gaClust;
	}

	public void mouseClicked(MouseEvent event)
	{
	    // react to double clicks only
	    if( event.getClickCount() < 2 ) return;

	    int rowno = owner.GAResultsTable.rowAtPoint(event.getPoint());

	    // All three models this table can hold extend ResultsTableModel, so the cast holds before
	    // the instanceof checks pick the layout.
	    ResultsTableModel resTableModel = (ResultsTableModel) owner.GAResultsTable.getModel();
	    // Only fixed rows respond: row 4 of a GAResultsModel, and row 3 or the reference-class rows of
	    // a GAResultsReferenceModel.
	    if( resTableModel instanceof GAResultsModel )
		{
		    if( rowno == 4 )
			{
			    owner.GALogTextArea.append("Clustering classes (their cardinalities)\n");
			    String rowContent = (String) resTableModel.getValueAt(rowno,0);
			    owner.GALogTextArea.append( rowContent + "\n" );
			}
		}
	    else if( resTableModel instanceof GAResultsReferenceModel )
		{
		    // In row 3, column 0 holds the reference classes and column 1 the clustering classes.
		    if( rowno == 3 )
			{
			    owner.GALogTextArea.append("Reference classes (their cardinalities)\n");
			    String rowContent = (String) resTableModel.getValueAt(rowno,0);
			    owner.GALogTextArea.append( rowContent + "\n" );
			    owner.GALogTextArea.append("Clustering classes (their cardinalities)\n");
			    rowContent = (String) resTableModel.getValueAt(rowno,1);
			    owner.GALogTextArea.append( rowContent + "\n" );
			}
		    else if( rowno >= 8 && rowno < 8+ owner.refPart.getNoClasses() )
			{
			    String rowRefClass = (String) resTableModel.getValueAt(rowno,0);
			    String rowIntersCont = (String) resTableModel.getValueAt(rowno,1);
			    owner.GALogTextArea.append("Reference class (cardinality): "+rowRefClass+"\n");
			    owner.GALogTextArea.append("Intersections with clustering classes:\n");
			    owner.GALogTextArea.append( rowIntersCont + "\n" );
			}
		}
	}
    }
}

////// end of GAClust class
/////////////////////////////////////////////////////
