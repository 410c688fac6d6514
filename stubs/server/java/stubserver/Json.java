/*
 * Part of the small working replacement of the book servers (for local runs and tests), not the real one.
 * A tiny JSON writer: objects, arrays, strings with escaping, numbers. No parsing.
 */
package stubserver;

import java.util.ArrayDeque;
import java.util.Deque;

public class Json {
	private final StringBuilder sb = new StringBuilder();
	/** One entry per open container: true while no element has been written into it yet. */
	private final Deque<Boolean> first = new ArrayDeque<Boolean>();
	private boolean afterKey;

	public Json obj() { open(); sb.append('{'); first.push(Boolean.TRUE); return this; }

	public Json arr() { open(); sb.append('['); first.push(Boolean.TRUE); return this; }

	public Json endObj() { first.pop(); sb.append('}'); return this; }

	public Json endArr() { first.pop(); sb.append(']'); return this; }

	public Json key(String k) {
		comma();
		quote(k);
		sb.append(':');
		afterKey = true;
		return this;
	}

	/** Writes a value: String quoted, Number/Boolean as is, null as null. */
	public Json val(Object v) {
		open();
		if (v == null) sb.append("null");
		else if (v instanceof Number || v instanceof Boolean) sb.append(v);
		else quote(v.toString());
		return this;
	}

	public Json put(String k, Object v) { return key(k).val(v); }

	/** Starts an object or array value, or a plain value, at the current place. */
	private void open() {
		if (afterKey) afterKey = false;
		else comma();
	}

	private void comma() {
		if (first.isEmpty()) return;
		if (first.peek().booleanValue()) { first.pop(); first.push(Boolean.FALSE); }
		else sb.append(',');
	}

	private void quote(String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
		}
		sb.append('"');
	}

	@Override
	public String toString() { return sb.toString(); }
}
