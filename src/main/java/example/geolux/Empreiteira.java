/*
 * Plain holder of an empreiteira's id, cnpj and nome; the no-argument constructor lets Jackson
 * build it from JSON.
 */
package example.geolux;

public class Empreiteira {
	public Long id;
	public String cnpj;
	public String nome;

	public Empreiteira() {
	}

	public Empreiteira(Long id, String cnpj, String nome) {
		this.id = id;
		this.cnpj = cnpj;
		this.nome = nome;
	}

	@Override
	public String toString() {
		return "Empreiteira [id=" + id + ", cnpj=" + cnpj + ", nome=" + nome + "]";
	}
}
