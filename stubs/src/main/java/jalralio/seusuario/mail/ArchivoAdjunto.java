// Stand-in for jalralio.seusuario.mail.ArchivoAdjunto (other ERP module, not part of jalralio.sepedidos): a mail attachment.
package jalralio.seusuario.mail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;

/**
 * Either a compiled report with its parameters (sent as PDF) or a file. The report stream is read
 * by getContenido, so the contents can be taken once.
 */
public class ArchivoAdjunto {

    private final String nombre;
    private InputStream reporte;
    private HashMap params;
    private File archivo;

    public ArchivoAdjunto(String nombre, InputStream compiledJasper, HashMap params) {
        this.nombre = nombre;
        this.reporte = compiledJasper;
        this.params = params;
    }

    public ArchivoAdjunto(String nombre, File archivo) {
        this.nombre = nombre;
        this.archivo = archivo;
    }

    public String getNombre() {
        return nombre;
    }

    /** The report filled with the parameters alone (no connection) as PDF, or the file's bytes. */
    @SuppressWarnings("unchecked")
    public byte[] getContenido() throws Exception {
        if (archivo != null) {
            return Files.readAllBytes(archivo.toPath());
        }
        return JasperExportManager.exportReportToPdf(JasperFillManager.fillReport(reporte, params));
    }
}
