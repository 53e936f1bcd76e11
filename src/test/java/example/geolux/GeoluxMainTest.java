/*
 * Runs GeoluxMain against the in-memory back end on port 8080 while capturing System.err, then
 * checks that the log never shows the placeholder password and that the back end holds two
 * empreiteiras with ids 1 and 2.
 */
package example.geolux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import stub.GeoluxBackEnd;

public class GeoluxMainTest {

	@Test
	public void mainCreatesTwoEmpreiteirasWithTheirOwnIdsAndLogsNoPassword() throws Exception {
		GeoluxBackEnd backEnd = GeoluxBackEnd.start(8080);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			GeoluxMain.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		assertFalse(log.toString().contains("PASSWORD_PLACEHOLDER"));
		assertEquals("[Empreiteira [id=1, cnpj=95265435000174, nome=Outro teste], "
				+ "Empreiteira [id=2, cnpj=11111111000111, nome=Empresa Exemplo]]", backEnd.empreiteiras.toString());
	}
}
