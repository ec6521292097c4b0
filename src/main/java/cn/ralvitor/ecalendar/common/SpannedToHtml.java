/*
 * Converts between styled text and HTML. parseHtml sets the shared static activity and runs a
 * TagSoup parser with the shared HTML schema through RichTextParser. toHtml walks the text in
 * nested passes: paragraph-style ranges become aligned divs, quote ranges become blockquotes, each
 * paragraph is split at newline runs, and each line is split at character-style transitions that
 * become tags. The media id map given to the constructor adds media_id attributes to images and
 * videos whose source it holds.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SpannedToHtml {
	public static Activity activity;
	/**
	 * Maps an image or video source to its media id. When null, images get no media_id and videos
	 * get an empty one.
	 */
	private Hashtable<String, String> mediaIdMap = null;

	public SpannedToHtml(Hashtable<String, String> m) {
		mediaIdMap = m;
	}

	/**
	 * Parses the provided HTML string into styled text using a TagSoup parser.
	 */
	public static Spanned parseHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, Activity currentActivity) {
		org.ccil.cowan.tagsoup.Parser parser = new org.ccil.cowan.tagsoup.Parser();
		// Stored in a static field, so each call replaces the activity seen by every other user of
		// this class.
		activity = currentActivity;

		try {
			parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
		} catch (SAXNotRecognizedException e) {
			// Schema errors are rethrown unchecked, so callers need no SAX exception handling.
			throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
			throw new RuntimeException(e);
		}

		return new RichTextParser(source, imageGetter, tagHandler, parser).parse();
	}

	/**
	 * Always returns "<p>"; the range arguments do not affect the result.
	 */
	private String paragraphTag(Spanned text, int start, int nl) {
		int len = nl - start;
		String ret = "<p>";

		return ret;
	}

	/**
	 * Splits the whole text at paragraph-style span transitions. A range with alignment spans is
	 * wrapped in a div whose align attribute is center for ALIGN_CENTER, right for ALIGN_OPPOSITE
	 * and left otherwise; ranges without alignment spans are written bare.
	 */
	private void appendParagraphs(StringBuilder out, Spanned text) {
		int lastpos = text.length();
		int next;

		for (int i = 0; i < text.length(); i = next) {
			next = text.nextSpanTransition(i, lastpos, ParagraphStyle.class);
			ParagraphStyle[] style = text.getSpans(i, next, ParagraphStyle.class);
			String parAttr = " ";
			boolean needDiv = false;

			for (int j = 0; j < style.length; j++) {
				if (style[j] instanceof AlignmentSpan) {
					Layout.Alignment align;

					align = ((AlignmentSpan) style[j]).getAlignment();
					needDiv = true;
					if (align == Layout.Alignment.ALIGN_CENTER) {
						// Each alignment span prepends its own attribute, so several spans on one
						// range give several align attributes.
						parAttr = "align=\"center\" " + parAttr;
					} else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
						parAttr = "align=\"right\" " + parAttr;
					} else {
						parAttr = "align=\"left\" " + parAttr;
					}
				}
			}
			if (needDiv) {
				out.append("<div " + parAttr + ">");
			}

			appendQuotes(out, text, i, next);

			if (needDiv) {
				out.append("</div>");
			}
		}
	}

	/**
	 * Splits the range at quote-span transitions and opens one blockquote per quote span covering
	 * a piece, so nested quotes give nested blockquotes, each closed after the piece's paragraph.
	 */
	private void appendQuotes(StringBuilder out, Spanned text, int start, int lastpos) {
		int next;
		for (int i = start; i < lastpos; i = next) {
			next = text.nextSpanTransition(i, lastpos, QuoteSpan.class);
			QuoteSpan[] quote = text.getSpans(i, next, QuoteSpan.class);

			for (QuoteSpan span : quote) {
				out.append("<blockquote>");
			}

			appendParagraph(out, text, i, next);

			for (QuoteSpan span : quote) {
				out.append("</blockquote>\n");
			}
		}
	}

	private void appendLine(StringBuilder out, Spanned text, int start, int end, int nl, boolean last) {
		//replace the image
		boolean isfirst = true;
		int next;

		for (int i = start; i < end; i = next) {
			next = text.nextSpanTransition(i, end, CharacterStyle.class);
			CharacterStyle[] style = text.getSpans(i, next, CharacterStyle.class);
			ImageHolder[] ih = text.getSpans(i, next, ImageHolder.class);
			isfirst = true;
			for (int j = 0; j < ih.length; j++) {
				if (ih[j] instanceof ImageHolder) {
					out.append("<img src=\"");

					String src = ih[j].getSource();
					out.append(src);
					out.append("\" ");

					if (mediaIdMap != null && mediaIdMap.containsKey(src)) {
						out.append(" media_id=\"" + mediaIdMap.get(src) + "\"");
					}
					out.append("/>");
					// Moving i to next makes the later appendText cover an empty range, so the
					// placeholder character under the image is not written as text.
					i = next;
				}
			}
			for (int j = 0; j < style.length; j++) {
				if (style[j] instanceof StyleSpan) {
					int s = ((StyleSpan) style[j]).getStyle();

					if ((s & Typeface.BOLD) != 0) {
						out.append("<b>");
					}
					if ((s & Typeface.ITALIC) != 0) {
						out.append("<i>");
					}
				}
				if (style[j] instanceof TypefaceSpan) {
					String s = ((TypefaceSpan) style[j]).getFamily();

					// Only the monospace family maps to a tag; other families are dropped.
					if (s.equals("monospace")) {
						out.append("<tt>");
					}
				}
				if (style[j] instanceof SuperscriptSpan) {
					out.append("<sup>");
				}
				if (style[j] instanceof SubscriptSpan) {
					out.append("<sub>");
				}
				if (style[j] instanceof UnderlineSpan) {
					out.append("<u>");
				}
				if (style[j] instanceof StrikethroughSpan) {
					out.append("<strike>");
				}
				if (style[j] instanceof URLSpan) {
					out.append("<a href=\"");
					out.append(((URLSpan) style[j]).getURL());
					out.append("\">");
				}
				if (style[j] instanceof ViewSpan) {
					out.append("<video controls=\"controls\">");
					String src = ((ViewSpan) style[j]).getUrl();
					if (!src.startsWith("http:") && !src.startsWith("file://")) {
						src = "file://" + src;
					}
					out.append("<source src=\"" + src + "\" media_id=\"" + (mediaIdMap != null && mediaIdMap.containsKey(src) ? mediaIdMap.get(src) : "") + "\"/>");
					out.append("</video>");
					i = next;
				}
				//add tag for note book the todo list
				if (style[j] instanceof NoteTodoSpan) {
					ArrayList<NoteBookTodoBean> todos = ((NoteTodoSpan) style[j]).getTodos();
					if (todos != null && todos.size() > 0) {
						// isfirst is cleared for this range only, so the text of this range is
						// not written.
						isfirst = false;
						out.append("<inputs>");
						for (int k = 0; k < todos.size(); k++) {
							out.append("<input type=\"checkbox\" ");
							// Only the exact string checked marks the box; the content is escaped
							// for both the value attribute and the label text.
							if ("checked".equals(todos.get(k).checked)) {
								out.append("checked=\"" + todos.get(k).checked + "\" value=\"" + TextUtils.htmlEncode(String.valueOf(todos.get(k).content)) + "\"/>");
							} else {
								out.append("value=\"" + TextUtils.htmlEncode(String.valueOf(todos.get(k).content)) + "\"/>");
							}
							out.append(TextUtils.htmlEncode(String.valueOf(todos.get(k).content)));
							out.append("<br/>");
						}
						out.append("</inputs>");
					}
					i = next;
				}
				if (style[j] instanceof AbsoluteSizeSpan) {
					out.append("<font size =\"");
					// Size is divided by 6 with integer division, so 18 gives 3 and 20 also gives
					// 3.
					out.append(((AbsoluteSizeSpan) style[j]).getSize() / 6);
					out.append("\">");
				}
				if (style[j] instanceof ForegroundColorSpan) {
					out.append("<font color =\"#");
					// Adding 0x01000000 carries an opaque alpha byte off the top and leaves the
					// RGB bits. For example, 0xFF336699 becomes 0x00336699, printed as 336699, and
					// opaque black becomes 0, which is padded to 000000.
					String hexColor = Integer.toHexString(((ForegroundColorSpan) style[j]).getForegroundColor() + 0x01000000);
					while (hexColor.length() < 6) {
						hexColor = "0" + hexColor;
					}
					out.append(hexColor);
					out.append("\">");
				}
			}

			//if don't process TodoList, then process text
			if (isfirst) {
				appendText(out, text, i, next);
			}

			// Closes tags by walking the spans backwards, the reverse of the order in which they
			// were opened.
			for (int j = style.length - 1; j >= 0; j--) {
				if (style[j] instanceof ForegroundColorSpan) {
					out.append("</font>");
				}
				if (style[j] instanceof AbsoluteSizeSpan) {
					out.append("</font>");
				}
				if (style[j] instanceof URLSpan) {
					out.append("</a>");
				}
				if (style[j] instanceof StrikethroughSpan) {
					out.append("</strike>");
				}
				if (style[j] instanceof UnderlineSpan) {
					out.append("</u>");
				}
				if (style[j] instanceof SubscriptSpan) {
					out.append("</sub>");
				}
				if (style[j] instanceof SuperscriptSpan) {
					out.append("</sup>");
				}
				if (style[j] instanceof TypefaceSpan) {
					String s = ((TypefaceSpan) style[j]).getFamily();

					if (s.equals("monospace")) {
						out.append("</tt>");
					}
				}
				if (style[j] instanceof StyleSpan) {
					int s = ((StyleSpan) style[j]).getStyle();

					if ((s & Typeface.BOLD) != 0) {
						out.append("</b>");
					}
					if ((s & Typeface.ITALIC) != 0) {
						out.append("</i>");
					}
				}
			}
		}

		// The trailing newlines decide the break: one gives <br>, two close the paragraph and open
		// a new one, and n above two give n minus 2 <br> tags before that. For "a\n\n\nb" the
		// first line gets one <br> and then a paragraph break. On the last line the paragraph
		// break is left out because appendParagraph closes it.
		String p = last ? "" : ("</p>\n" + paragraphTag(text, start, end));
		if (nl == 1) {
			out.append("<br>\n");
		} else if (nl == 2) {
			out.append(p);
		} else {
			for (int i = 2; i < nl; i++) {
				out.append("<br>");
			}
			out.append(p);
		}
	}

	/**
	 * Escapes HTML special characters, so the text cannot open tags.
	 */
	private void appendText(StringBuilder out, CharSequence text, int start, int end) {
		out.append(TextUtils.htmlEncode(text.subSequence(start, end).toString()));
	}

	/**
	 * Cuts the range at each newline and counts the run of newlines after it, passing the line
	 * without them to appendLine. The line that reaches end is marked last, and the closing </p>
	 * comes after all lines.
	 */
	private void appendParagraph(StringBuilder out, Spanned text, int start, int end) {
		out.append(paragraphTag(text, start, end));

		int next;
		for (int i = start; i < end; i = next) {
			next = TextUtils.indexOf(text, '\n', i, end);
			if (next < 0) {
				next = end;
			}

			int nl = 0;

			while (next < end && text.charAt(next) == '\n') {
				nl++;
				next++;
			}
			appendLine(out, text, i, next - nl, nl, next == end);
		}
		out.append("</p>\n");
	}

	/**
	 * Exports the style attributes of the provided Spanned as an HTML string.
	 */
	public String toHtml(Spanned text) {
		// The output holds only paragraph contents and breaks; no html or body wrapper is added.
		StringBuilder out = new StringBuilder();
		appendParagraphs(out, text);
		return out.toString();
	}
}
