// Stand-in for the ERP's mail window (jalralio.seusuario, not part of jalralio.sepedidos): "sends" into an outbox folder, no SMTP.
package jalralio.seusuario;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jalralio.seusuario.mail.ArchivoAdjunto;

/**
 * Mail window. "Enviar" writes the message into a new folder of the outbox
 * (system property pedidos.buzon, default ~/.pedidos/buzon): mensaje.txt plus each attachment.
 */
public class FEMail extends JFrame {

    private String usuario;
    private final List<ArchivoAdjunto> adjuntos = new ArrayList<>();

    public FEMail() {
        initComponents();
    }

    public void abrir(String usuario, String para, List<ArchivoAdjunto> adjuntos, String asunto, String texto) {
        this.usuario = usuario;
        tfPara.setText(para);
        tfAsunto.setText(asunto);
        taTexto.setText(texto);
        limpiar();
        for (ArchivoAdjunto aa : adjuntos) {
            agregarArchivoAdjunto(aa);
        }
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void agregarArchivoAdjunto(ArchivoAdjunto aa) {
        adjuntos.add(aa);
        modeloAdjuntos.addElement(aa.getNombre());
    }

    /** Writes the message to a new outbox folder, hides the window and returns that folder. */
    public File enviar() throws Exception {
        File buzon = new File(System.getProperty("pedidos.buzon", System.getProperty("user.home") + "/.pedidos/buzon"));
        String marca = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        File dir = new File(buzon, marca);
        for (int i = 1; dir.exists(); i++) {
            dir = new File(buzon, marca + "-" + i);
        }
        Files.createDirectories(dir.toPath());
        String mensaje = "De: " + usuario + "\nPara: " + tfPara.getText() + "\nAsunto: " + tfAsunto.getText() + "\n\n" + taTexto.getText() + "\n";
        Files.write(new File(dir, "mensaje.txt").toPath(), mensaje.getBytes(StandardCharsets.UTF_8));
        for (ArchivoAdjunto aa : adjuntos) {
            Files.write(new File(dir, aa.getNombre()).toPath(), aa.getContenido());
        }
        setVisible(false);
        limpiar();
        return dir;
    }

    private void limpiar() {
        adjuntos.clear();
        modeloAdjuntos.clear();
    }

    private void initComponents() {
        tfPara = new JTextField();
        tfAsunto = new JTextField();
        taTexto = new JTextArea(10, 40);
        modeloAdjuntos = new DefaultListModel<>();
        lAdjuntos = new JList<>(modeloAdjuntos);
        bEnviar = new JButton("Enviar");
        bCancelar = new JButton("Cancelar");

        setTitle("Correo");
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        tfPara.setName("tfPara");
        tfAsunto.setName("tfAsunto");
        taTexto.setName("taTexto");
        lAdjuntos.setName("lAdjuntos");
        bEnviar.setName("bEnviar");
        bCancelar.setName("bCancelar");
        bEnviar.addActionListener(this::bEnviarActionPerformed);
        bCancelar.addActionListener(this::bCancelarActionPerformed);

        JPanel pCampos = new JPanel(new GridLayout(2, 2, 4, 4));
        pCampos.add(new JLabel("Para:"));
        pCampos.add(tfPara);
        pCampos.add(new JLabel("Asunto:"));
        pCampos.add(tfAsunto);
        JScrollPane spAdjuntos = new JScrollPane(lAdjuntos);
        spAdjuntos.setBorder(BorderFactory.createTitledBorder("Adjuntos"));
        spAdjuntos.setPreferredSize(new java.awt.Dimension(180, 0));
        JPanel pBotones = new JPanel();
        pBotones.add(bEnviar);
        pBotones.add(bCancelar);

        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(pCampos, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(taTexto), BorderLayout.CENTER);
        getContentPane().add(spAdjuntos, BorderLayout.EAST);
        getContentPane().add(pBotones, BorderLayout.SOUTH);
        pack();
    }

    private void bEnviarActionPerformed(ActionEvent evt) {
        try {
            enviar();
        } catch (Exception ex) {
            Logger.getLogger(FEMail.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo enviar el correo: " + ex.getMessage(), "Alto", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void bCancelarActionPerformed(ActionEvent evt) {
        setVisible(false);
        limpiar();
    }

    private JTextField tfPara;
    private JTextField tfAsunto;
    private JTextArea taTexto;
    private DefaultListModel<String> modeloAdjuntos;
    private JList<String> lAdjuntos;
    private JButton bEnviar;
    private JButton bCancelar;
}
