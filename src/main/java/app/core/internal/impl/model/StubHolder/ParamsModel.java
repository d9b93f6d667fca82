/*
 * Parameter holder filled from a string map: the constructor reads each field under its key,
 * taking a fallback when the key is absent, and parses three of them as ints. text and level start
 * false and change only through their setters; setElapsed keeps nothing.
 */
package app.core.internal.impl.model.StubHolder;

import java.util.HashMap;

import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringResolver;

public class ParamsModel {
	public String name;
	public String index;
	public String title;
	public String path;
	public int tag;
	public String label;
	public boolean text;
	public int source;
	public int mode;
	public boolean level;

	public ParamsModel(HashMap<String, String> args) {
		// A null map leaves every field at its default: null strings, zero and false.
		if (args != null) {
			this.name = valueOr(args, StringDecoder.decode(new byte[] {}, 240), "");
			this.index = valueOr(args, StringDecoder.decode(new byte[] {}, 120), "");
			this.title = valueOr(args, StringResolver.decode(new byte[] {}, 145), "");
			this.path = valueOr(args, StringDecoder.decode(new byte[] {}, 178), "");
			this.label = valueOr(args, StringResolver.decode(new byte[] {}, 232), "");
			// Integer.parseInt throws NumberFormatException when the present value, or the
			// fallback, is not a decimal integer, which aborts construction.
			this.source = Integer
					.parseInt(valueOr(args,
							StringResolver.decode(new byte[] {}, 104),
							StringResolver.decode(new byte[] {}, 186)));
			this.mode = Integer.parseInt(valueOr(args,
					StringResolver.decode(new byte[] {}, 237),
					StringResolver.decode(new byte[] {}, 151)));
			this.tag = Integer.parseInt(valueOr(args,
					StringResolver.decode(new byte[] {}, 221),
					StringResolver.decode(new byte[] {}, 130)));
		}
	}

	/**
	 * Uses containsKey rather than a null check, so a key present with a null value gives null
	 * instead of the fallback.
	 */
	public final String valueOr(HashMap<String, String> args, String key, String fallback) {
		if (args.containsKey(key)) {
			return args.get(key);
		}
		return fallback;
	}

	public int getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	public boolean isText() {
		return text;
	}

	public String getPath() {
		return path;
	}

	public void setLevel(boolean level) {
		this.level = level;
	}

	public int getMode() {
		return mode;
	}

	// Intentionally does nothing.
	public void setElapsed(long elapsed) {

	}

	public void setText(boolean text) {
		this.text = text;

	}

	public boolean isLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public int getSource() {
		return source;
	}
}
