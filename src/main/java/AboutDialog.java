/*
 * Shows a fixed, non-resizable modal window of program information with one Close button, all
 * built once by the constructor through initComponents. Clicking Close and closing the window from
 * its title bar both lead to closeDialog, which hides and disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class AboutDialog extends CenteredJDialog implements ActionListener {
    /** Variable declarations: */
    private JPanel CenterPanel;
    private JTextArea AboutTextArea;
    private JPanel SouthPanel;
    private JButton CloseButton;

    /** AboutDialog constructor: */
    public AboutDialog(Frame parent, boolean modal) {
	super(parent, modal);
	// The components must exist before anything can be shown, so they are built here before the
	// caller can make the dialog visible.
	initComponents();
    }

    /** Initialize components method: */
    private void initComponents() {
	CenterPanel		= new JPanel();
	AboutTextArea	= new JTextArea();
	SouthPanel		= new JPanel();
	CloseButton		= new JButton();

	setTitle("About");
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	// The dialog is always modal, whatever value was passed as the modal argument.
	setModal(true);
	setResizable(false);
	// The title-bar close goes through closeDialog, so both ways of closing end in the same
	// hide-and-dispose steps.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    closeDialog();
		}
	    });

	AboutTextArea.setLineWrap(true);
	AboutTextArea.setEditable(false);
	AboutTextArea.setText("GAClust v1.0\n" +
			      "(C)2002 Jordan Ellery\n\n" +
			      "An application for clustering databases with categorical attributes.\n\n" +
			      "GAClust is distributed under the GNU General Public License.\n" +
			      "See file 0LICENSE.TXT for more details on licensing terms.\n\n" +
			      "url: http://www.university.example/~jellery/GAClust/\n" +
			      "email: jellery@university.example\n");
	AboutTextArea.setBackground(Color.lightGray);
	// A fixed 380 by 200 preferred size means pack sizes the dialog around this area whatever the
	// text length.
	AboutTextArea.setPreferredSize(new Dimension(380, 200));
	CenterPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
	CenterPanel.add(AboutTextArea);
	getContentPane().add(CenterPanel, BorderLayout.CENTER);

	CloseButton.setText("Close");
	CloseButton.addActionListener(this);
	CloseButton.setMnemonic(KeyEvent.VK_C);
	CloseButton.setToolTipText("Close dialog");
	SouthPanel.add(CloseButton);
	getContentPane().add(SouthPanel, BorderLayout.SOUTH);

	// pack sets the final size before center runs.
	pack();
	center();
    }

    /** ActionPerformed method: */
    public void actionPerformed(ActionEvent event) {
	// Only CloseButton registers this listener, and the source check ignores any other sender.
	if (event.getSource() == CloseButton) {
	    closeDialog();
	}
    }

    /** Close dialog */
    final void closeDialog() {
	// The dialog is hidden first, then its window resources are released.
	setVisible(false);
	dispose();
    }

}
