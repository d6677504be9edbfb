import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GAClust$3 extends MouseAdapter
{
    private final GAClust owner;

    GAClust$3(GAClust gaClust)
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

        GAClust.DBTableModel dbTableModel = (GAClust.DBTableModel) owner.GenDBTable.getModel();
        Object rowNo = dbTableModel.getValueAt(rowno,0);
        Object rowContent = dbTableModel.getValueAt(rowno,1);

        owner.GenLogTextArea.append( rowNo + "\n" );
        owner.GenLogTextArea.append( rowContent + "\n" );
    }
}
