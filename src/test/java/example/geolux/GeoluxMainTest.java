package example.geolux;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stub.GeoluxBackEnd;

public class GeoluxMainTest {

	@Test
	public void mainCreatesTwoEmpreiteirasWithTheirOwnIds() throws Exception {
		GeoluxBackEnd backEnd = GeoluxBackEnd.start(8080);
		GeoluxMain.main(new String[0]);
		assertEquals("[Empreiteira [id=1, cnpj=95265435000174, nome=Outro teste], "
				+ "Empreiteira [id=2, cnpj=11111111000111, nome=Empresa Exemplo]]", backEnd.empreiteiras.toString());
	}
}
