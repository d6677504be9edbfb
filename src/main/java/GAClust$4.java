import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GAClust$4 extends MouseAdapter
{
    private final GAClust owner;

    GAClust$4(GAClust gaClust)
    {
        owner = gaClust;
    }

    public void mouseClicked(MouseEvent event)
    {
        // react to double clicks only
        if( event.getClickCount() < 2 ) return;

        int rowno = owner.GAResultsTable.rowAtPoint(event.getPoint());

        GAClust.ResultsTableModel resTableModel = (GAClust.ResultsTableModel) owner.GAResultsTable.getModel();
	// Only fixed rows respond: row 4 of a GAResultsModel, and row 3 or the reference-class rows of
	// a GAResultsReferenceModel.
	if( resTableModel instanceof GAClust.GAResultsModel )
	    {
		if( rowno == 4 )
		    {
			owner.GALogTextArea.append("Clustering classes (their cardinalities)\n");
			String rowContent = (String) resTableModel.getValueAt(rowno,0);
			owner.GALogTextArea.append( rowContent + "\n" );
		    }
	    }
	else if( resTableModel instanceof GAClust.GAResultsReferenceModel )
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
