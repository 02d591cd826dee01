/*
 * Draws a tab header made of a label and a "Nuevo [+]" button. Pressing the button asks pdre for a
 * supplier and refuses it when an open PPedido already uses that supplier's id. Otherwise it adds
 * a new PPedido tab, titled by the supplier's alias or name, with a ButtonTabComponent header, and
 * selects it. The label stores no text of its own and reads the title of the tab this panel heads
 * in pane each time it is asked. The panel shows a hand cursor while the pointer moves over the
 * button and goes back to the default cursor on exit.
 */
package jalralio.sepedidos.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

import jalralio.sepedidos.PPedido;
import jalralio.sepedidos.PPedidos;
import jalralio.smodulos.jpa.Proveedor;

public class ButtonTabComponentAdd extends JPanel {

    /**
     * Tabbed pane in which this panel heads a tab; new order tabs are added to it and the label
     * reads its title from it.
     */
    private final JTabbedPane pane;
    /**
     * Starts at 1 and rises by one for each order tab the button adds; nothing here reads it
     * except getIndex.
     */
    private int index = 1;
    /**
     * Owner that supplies the chosen supplier, the tab container searched for duplicates and the
     * frame for the warning dialog.
     */
    private PPedidos pdre;
    private Cursor cDefCur;
    private Cursor cHanCur;

    public ButtonTabComponentAdd(final JTabbedPane pane, PPedidos pdre) {
        // unset default FlowLayout' gaps
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Both cursors are built once and reused by the listeners below rather than created on
        // each mouse event.
        cDefCur = new Cursor(Cursor.DEFAULT_CURSOR);
        cHanCur = new Cursor(Cursor.HAND_CURSOR);
        this.pdre = pdre;
        // The check runs after the cursors and pdre are set, but the constructor then throws, so
        // no partly built panel is returned.
        if (pane == null) {
            throw new NullPointerException("TabbedPane is null");
        }
        this.pane = pane;
        setOpaque(false);
        setFocusable(false);

        //make JLabel read titles from JTabbedPane
        JLabel label = new JLabel() {
            @Override
            public String getText() {
                // The lookup runs on every getText call, so a renamed tab shows its new title;
                // before the panel is placed as a tab component the index is -1 and the label gets
                // null text.
                int i = pane.indexOfTabComponent(ButtonTabComponentAdd.this);
                if (i != -1) {
                    return pane.getTitleAt(i);
                }
                return null;
            }
        };
        add(label);
        //add more space between the label and the button
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        //tab button
        JButton button = new TabButton();
        // These listeners call the outer panel's setCursor, and the button, having no cursor of
        // its own, shows the panel's.
        button.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                setCursor(cHanCur);
            }
        });
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent me) {
                setCursor(cDefCur);
            }
        });
        button.setFocusable(false);
        add(button);
        //add more space to the top of the component
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Fixed 80x17 button with no default look; clicking it runs actionPerformed, which opens a new
     * order tab.
     */
    private class TabButton extends JButton implements ActionListener {

        public TabButton() {
            Dimension preds = new Dimension(80, 17);
            this.setPreferredSize(preds);
            this.setToolTipText("Agregar Nuevo Pedido");
            this.setUI(new BasicButtonUI());
            setContentAreaFilled(false);
            setFocusable(false);
            setBorder(BorderFactory.createEtchedBorder());
            setBorderPainted(false);
            addMouseListener(buttonMouseListener);
            setRolloverEnabled(true);
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            //crear nuevo pedido
            int i = pane.indexOfTabComponent(ButtonTabComponentAdd.this);
            if (i != -1) {
                // pdre.proveedor() is called first and getProveedor() is read afterwards; a null
                // result ends the click with nothing added.
                pdre.proveedor();
                String proveedor = "";


                if (pdre.getProveedor() != null) {
                    boolean existe = false;
                    // Scans every PPedido in pdre's tab container and flags a match on provider
                    // id; with open orders for ids 4 and 7, picking 7 sets existe and shows the
                    // warning instead of opening a second tab.
                    for (Component c : pdre.getTabPedidos().getComponents()) {
                        if (c instanceof PPedido) {
                            if (((PPedido) c).getProveedor().getProId().equals(pdre.getProveedor().getProId())) {
                                existe = true;

                            }
                        }
                    }
                    if (!existe) {


                        Proveedor pe = pdre.getProveedor();
                        // A null or empty alias falls back to the supplier name as the tab title.
                        if (pe.getAlias() != null && !"".equals(pe.getAlias())) {
                            proveedor = pe.getAlias();
                        } else {
                            proveedor = pe.getNombre();
                        }
                        PPedido p = new PPedido(pdre);
                        // The new order tab gets a ButtonTabComponent header, which is built
                        // before the tab is added.
                        ButtonTabComponent ctb = new ButtonTabComponent(pane, p);
                        pane.addTab(proveedor, p);

                        int t = pane.indexOfTabComponent(p);
                        // The header is placed at the component count of pdre's tab container
                        // minus two; with five components it goes on tab index 3.
                        pane.setTabComponentAt(pdre.getTabPedidos().getComponentCount() - 2, ctb);
                        pane.setSelectedComponent(p);
                        index++;
                        System.out.println("Click");
                    } else {
                        JOptionPane.showMessageDialog(pdre.getFrame(), "Ya se tiene un pedido para este proveedor, puede continuar agregando artículos ahí.", "Alto", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        }

        /**
         * Left empty so that a look-and-feel change does not replace the BasicButtonUI set in the
         * constructor.
         */
        @Override
        public void updateUI() {
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Drawing uses a copy of the Graphics, so the translation, stroke, color and font
            // changes end with dispose and don't carry into later painting.
            Graphics2D g2 = (Graphics2D) g.create();
            //shift the image for pressed buttons
            if (getModel().isPressed()) {
                g2.translate(1, 1);
            }
            g2.setStroke(new BasicStroke(2));
            g2.setColor(Color.BLACK);
            // The caption is black normally and blue while the pointer is over the button.
            if (getModel().isRollover()) {
                g2.setColor(Color.BLUE);
            }
            g2.setFont(new Font("Lucida Sans", Font.BOLD, 12));
            // The icon is loaded from the classpath on each repaint and drawn at the top-left
            // corner; the caption sits at x 18 on baseline 12 of the 17-pixel-high button.
            ImageIcon hoverIcon = new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/new16.png"));
            g2.drawImage(hoverIcon.getImage(), 0, 0, hoverIcon.getImageObserver());

            g2.drawString("Nuevo [+]", 18, 12);
            g2.dispose();
        }
    }
    /**
     * One instance is shared by all TabButtons, since it only acts on the button the event comes
     * from.
     */
    private final static MouseListener buttonMouseListener = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(false);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(false);
            }
        }
    };
}
