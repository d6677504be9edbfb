import java.awt.Frame;

import javax.swing.JDialog;

public class CenteredJDialog extends JDialog
{
    public CenteredJDialog(Frame parent, boolean modal)
    {
	super(parent, modal);
    }

    // places the dialog at the centre of its parent, or of the screen without one
    public void center()
    {
	setLocationRelativeTo(getOwner());
    }
}
