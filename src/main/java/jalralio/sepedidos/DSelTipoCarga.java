package jalralio.sepedidos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jalralio.sutil.Dialogo;

/**
 * Small modal dialog asking how to load something: the two option buttons answer 0 and 1;
 * Cancelar, Escape or closing answer -1. DSelTipoCargaSol, DSelTipoCargaSal and
 * DSelTipoCargaArticulos only give it their title, question and button texts and names. Same look
 * as jalralio.setraspasossol.DSelTipoCargaCot.
 */
public abstract class DSelTipoCarga extends JDialog {
    private int opcion = -1;

    protected DSelTipoCarga(JFrame parent, boolean modal, String titulo, String pregunta,
            String nombre0, String texto0, String nombre1, String texto1) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        setTitle(titulo);
        lPregunta.setText(pregunta);
        bOpcion0.setName(nombre0);
        bOpcion0.setText(texto0);
        bOpcion1.setName(nombre1);
        bOpcion1.setText(texto1);
        pack();
    }

    /**
     * Blocks until closed (the callers create it modal). The dialog is reused, so the answer starts
     * at -1 on every call.
     */
    public int showDialog() {
        opcion = -1;
        setLocationRelativeTo(getParent());
        setVisible(true);
        return opcion;
    }

    private void elegir(int op) {
        opcion = op;
        setVisible(false);
    }

    private void initComponents() {
        jPanel1 = new JPanel(new BorderLayout(10, 10));
        lPregunta = new JLabel();
        jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        bOpcion0 = new JButton();
        bOpcion1 = new JButton();
        bCancelar = new JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        Font font = new Font("Lucida Sans", 1, 12);

        lPregunta.setFont(font);
        bOpcion0.setFont(font);
        bOpcion0.addActionListener(e -> elegir(0));
        bOpcion1.setFont(font);
        bOpcion1.addActionListener(e -> elegir(1));
        bCancelar.setName("bCancelar");
        bCancelar.setFont(font);
        bCancelar.addActionListener(e -> elegir(-1));

        jPanel2.setOpaque(false);
        jPanel2.add(bOpcion0);
        jPanel2.add(bOpcion1);
        jPanel2.add(bCancelar);
        jPanel1.setBackground(Color.white);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jPanel1.add(lPregunta, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getRootPane().setDefaultButton(bOpcion0);
    }

    private JButton bCancelar;
    private JButton bOpcion0;
    private JButton bOpcion1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lPregunta;
}
