/*
 * A code point paired with the name of the set it belongs to, compared by both parts.
 */
package pl.zenvarix.util.idn.confusables;

public class ConfusableChar {
	Integer code = new Integer(0);
	String set = "";
	
	public ConfusableChar(Integer code, String set) {
		super();
		if (code == null) {
			throw new IllegalArgumentException("code cannot be null");
		}
		if (set == null) {
			throw new IllegalArgumentException("set cannot be null");
		}
		this.code = code;
		this.set = set;
	}

	public Integer getCode() {
		return code;
	}

	public String getSet() {
		return set;
	}

	/**
	 * Equal only when both the code point and the set name match, and hashCode combines the same
	 * two fields, so instances work as map keys.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ConfusableChar)) return false;
		ConfusableChar cc = (ConfusableChar) obj;
		return this.code.equals(cc.getCode()) && this.set.equals(cc.getSet());
	}

	public int hashCode() {
		return this.code.hashCode() ^ this.set.hashCode();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		// Printed as lowercase hex without a prefix, so code 0x430 with set lat gives (430, lat).
		sb.append(Integer.toString(this.code.intValue(), 16));
		sb.append(", ");
		sb.append(this.set);
		sb.append(")");

		return sb.toString();
	}
}
