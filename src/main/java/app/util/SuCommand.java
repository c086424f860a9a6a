/*
 * Candidate su binaries that findSuPath tries in declaration order.
 */
package app.util;

enum SuCommand {
	SU("su");

	private String value;

	private SuCommand(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
