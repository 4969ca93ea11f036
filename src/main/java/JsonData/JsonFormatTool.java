/*
 * Re-indents JSON text in one pass, tracking the nesting depth and whether the current character
 * is inside a string literal. Whitespace outside strings is dropped, and the layout is rebuilt
 * from newlines and tabs.
 */
package JsonData;

/**
 * Pretty-prints JSON text: a new line and one more tab after '{' and '[', one less before '}' and ']',
 * a new line after ','; text inside strings is left as it is.
 */
public class JsonFormatTool {

	public static String formatJson(String json) {
		StringBuilder out = new StringBuilder();
		int level = 0;
		boolean inString = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				out.append(c);
				// An escaped character is copied straight away, so an escaped quote does not end
				// the string.
				if (c == '\\' && i + 1 < json.length())
					out.append(json.charAt(++i));
				else if (c == '"')
					inString = false;
				continue;
			}
			switch (c) {
			case '"':
				inString = true;
				out.append(c);
				break;
			case '{':
			case '[':
				out.append(c).append('\n').append(indent(++level));
				break;
			case '}':
			case ']':
				// The depth drops before indenting, so a closing bracket lines up with its opener.
				// A level below zero, from more closers than openers, makes indent() return no
				// tabs.
				out.append('\n').append(indent(--level)).append(c);
				break;
			case ',':
				out.append(c).append('\n').append(indent(level));
				break;
			case ' ':
			case '\t':
			case '\n':
			case '\r':
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String indent(int level) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < level; i++)
			s.append('\t');
		return s.toString();
	}
}
