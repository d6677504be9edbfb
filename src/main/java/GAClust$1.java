import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GAClust$1 extends WindowAdapter
{
    private final GAClust owner;

    GAClust$1(GAClust gaClust)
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
