// Stand-in for jalralio.sreporteslib.GenerarReporte (other ERP module, not part of jalralio.sepedidos): report exports.
package jalralio.sreporteslib;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class GenerarReporte {

    /** Writes the print to f as an Excel (XLS) workbook. */
    public static void excel(File f, JasperPrint print) throws JRException {
        JRXlsExporter exporter = new JRXlsExporter();
        exporter.setExporterInput(new SimpleExporterInput(print));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(f));
        exporter.exportReport();
    }
}
