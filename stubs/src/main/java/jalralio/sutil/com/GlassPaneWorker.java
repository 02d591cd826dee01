// Stand-in for jalralio.sutil.com.GlassPaneWorker (other ERP module, not part of jalralio.sepedidos): SwingWorker behind a blocking glass pane.
package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

/**
 * Runs doInBackground while the frame is covered by a pane of the given color with a centered
 * message; the pane swallows the mouse. done() puts the old glass pane back.
 */
public abstract class GlassPaneWorker extends SwingWorker<Object, Object> {

    private JFrame frame;
    private Component oldGlass;
    private boolean oldVisible;

    public void execute(final Color color, JFrame frame, final String mensaje, Object x) {
        this.frame = frame;
        if (frame != null) {
            oldGlass = frame.getGlassPane();
            oldVisible = oldGlass.isVisible();
            JComponent glass = new JComponent() {
                @Override
                protected void paintComponent(Graphics g) {
                    g.setColor(color);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    if (mensaje != null) {
                        g.setColor(Color.BLACK);
                        FontMetrics fm = g.getFontMetrics();
                        g.drawString(mensaje, (getWidth() - fm.stringWidth(mensaje)) / 2, (getHeight() + fm.getAscent()) / 2);
                    }
                }
            };
            MouseAdapter consumir = new MouseAdapter() { };
            glass.addMouseListener(consumir);
            glass.addMouseMotionListener(consumir);
            glass.addMouseWheelListener(consumir);
            frame.setGlassPane(glass);
            glass.setVisible(true);
        }
        execute();
    }

    @Override
    protected void done() {
        if (frame != null) {
            frame.getGlassPane().setVisible(false);
            frame.setGlassPane(oldGlass);
            oldGlass.setVisible(oldVisible);
            frame.repaint();
        }
        try {
            get();
        } catch (Exception ex) {
            Logger.getLogger(GlassPaneWorker.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
