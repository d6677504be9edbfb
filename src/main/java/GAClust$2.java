import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GAClust$2 extends MouseAdapter
{
    private final GAClust owner;

    GAClust$2(GAClust gaClust)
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

        GAClust.DBTableModel dbTableModel = (GAClust.DBTableModel) owner.DBTable.getModel();
        Object rowNo = dbTableModel.getValueAt(rowno,0);
        Object rowContent = dbTableModel.getValueAt(rowno,1);

        owner.DBLogTextArea.append( rowNo + "\n" );
        owner.DBLogTextArea.append( rowContent + "\n" );
    }
}
