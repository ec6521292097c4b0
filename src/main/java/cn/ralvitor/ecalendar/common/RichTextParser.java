package cn.ralvitor.ecalendar.common;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.notebook.TodoListView;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class RichTextParser implements ContentHandler {
    /**
     * Indexed by HeadingMarker.level: h1 uses 1.5 and h6 uses 1.
     */
    private static final float[] HEADING_SCALES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
    /**
     * Maps lowercase color names to RGB values with no alpha byte; endFont adds full alpha.
     */
    private static HashMap<String, Integer> COLOR_MAP = buildColorMap();
    private String html;
    private SpannableStringBuilder output;
    private XMLReader reader;
    private Html.ImageGetter imageGetter;
    private Html.TagHandler tagHandler;
    private ArrayList<NoteBookTodoBean> todoItems;
    /**
     * While set, character data is discarded and a closing br adds no newline.
     */
    private boolean inTodoList = false;

    /**
     * parser is the XMLReader the document is fed through; parse() installs this object as
     * its content handler.
     */
    public RichTextParser(String source, Html.ImageGetter getter, Html.TagHandler handler, org.ccil.cowan.tagsoup.Parser parser) {
        html = source;
        output = new SpannableStringBuilder();
        imageGetter = getter;
        tagHandler = handler;
        reader = parser;
    }

    /**
     * Parses an optional minus sign, then a radix prefix: 0x, 0X and # mean hex, and a leading 0
     * means octal. Traces: "#ff" gives 255, "010" gives 8, "-0x10" gives -16, and "0" alone
     * returns 0 early. Null returns defaultValue, and bad digits throw NumberFormatException from
     * Integer.parseInt.
     */
    public static int parseInteger(CharSequence s, int defaultValue) {
        if (s != null) {
            String str = s.toString();
            int pos = 0;
            int len = str.length();

            boolean isNegative = false;
            if ('-' == str.charAt(0)) {
                isNegative = true;
                pos++;
            }

            int radix = 10;
            if ('0' == str.charAt(pos)) {
                if (pos == len - 1) {
                    return 0;
                }

                char ch = str.charAt(pos + 1);
                if ('x' == ch || 'X' == ch) {
                    radix = 16;
                    pos += 2;
                } else {
                    radix = 8;
                    pos++;
                }
            } else if ('#' == str.charAt(pos)) {
                radix = 16;
                pos++;
            }

            return Integer.parseInt(str.substring(pos), radix) * (isNegative ? -1 : 1);
        }
        return defaultValue;
    }

    /**
     * Returns the last entry getSpans gives for cls, which open/close matching treats as the
     * innermost still-open marker, or null when there is none.
     */
    private static Object findLastSpan(Spanned spanned, Class cls) {
        Object spans[] = spanned.getSpans(0, spanned.length(), cls);
        if (spans.length == 0) {
            return null;
        } else {
            return spans[spans.length - 1];
        }
    }

    /**
     * Makes output end in a blank line without stacking more. Empty output stays empty, and text
     * with no trailing newline gains two. Text ending in one newline gains a second, and text
     * already ending in two is unchanged.
     */
    private static void ensureBlankLine(SpannableStringBuilder builder) {
        int len = builder.length();
        if (len >= 1 && builder.charAt(len - 1) == '\n') {
            if (len >= 2 && builder.charAt(len - 2) == '\n') {
                return;
            } else {
                builder.append("\n");
                return;
            }
        }

        if (len != 0) {
            builder.append("\n\n");
            return;
        } else {
            return;
        }
    }

    /**
     * Requires the matching open tag to have attached a marker of cls. The marker is always
     * removed, but the real span is set only when text was added since it.
     */
    private static void replaceSpan(SpannableStringBuilder builder, Class cls, Object obj) {
        int end = builder.length();
        Object mark = findLastSpan(builder, cls);
        int start = builder.getSpanStart(mark);
        builder.removeSpan(mark);
        if (start != end) {
            builder.setSpan(obj, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The zero-length span keeps its start where the tag opened while
     * later text is appended after it.
     */
    private static void attachSpan(SpannableStringBuilder builder, Object obj) {
        int len = builder.length();
        builder.setSpan(obj, len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * Puts one object-replacement character under a ViewSpan that shows the attachment view, then
     * adds a plain space after it, outside the span.
     */
    private static void appendSourceImage(SpannableStringBuilder builder, Attributes attributes) {
        String src = attributes.getValue("", "src");
        String media_id = attributes.getValue("", "media_id");
        int start = builder.length();
        builder.append("\uFFFC");
        View attachView = createAttachmentView(src);
        builder.setSpan(new ViewSpan(SpannedToHtml.activity, attachView, src), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
    }

    /**
     * Shows the default icon as a placeholder sized to the real image's aspect ratio, and tags the
     * same character with an ImageHolder that keeps the source.
     */
    private static void appendImage(SpannableStringBuilder builder, Attributes attributes, Html.ImageGetter getter) {
        String src = attributes.getValue("", "src");
        DisplayMetrics metrics = SpannedToHtml.activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Drawable drawable = SpannedToHtml.activity.getResources().getDrawable(R.drawable.img_default_icon);
        String[] path = ImagePathResolver.getInstance().resolveImagePath(
                src.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""),
                CachePaths.iconDir, metrics.widthPixels);
        // With no local file, the icon keeps its intrinsic size.
        if (path[0].equals("")) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            // The bounds-only decode reads the size without allocating pixels. A 500 by 250 image
            // on a 1080 px wide screen gives scale 2.16 and bounds of 1080 by 540.
            BitmapFactory.decodeFile(path[0], options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            if (imageWidth > 0 && imageHeight > 0) {
                float scale = (float) metrics.widthPixels / imageWidth;
                int newHeight = (int) (imageHeight * scale);
                drawable.setBounds(0, 0, metrics.widthPixels, newHeight);
            } else {
                // A decode that reports no positive size, such as an unreadable file, also falls
                // back to the intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        int start = builder.length();
        builder.append("\uFFFC");
        builder.setSpan(new ImageSpan(drawable), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ImageHolder(src), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Mirror of openTag for end events. br acts only here, as a newline, because openTag ignores
     * it; p and div pad with a blank line on both sides.
     */
    private void closeTag(String tag) {
        if (tag.equalsIgnoreCase("br") && !inTodoList) {
            appendNewline(output);
        } else if (tag.equalsIgnoreCase("p")) {
            ensureBlankLine(output);
        } else if (tag.equalsIgnoreCase("div")) {
            ensureBlankLine(output);
        } else if (tag.equalsIgnoreCase("strong")) {
            replaceSpan(output, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equalsIgnoreCase("b")) {
            replaceSpan(output, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equalsIgnoreCase("em")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("cite")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("dfn")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("i")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("big")) {
            replaceSpan(output, BigMarker.class, new RelativeSizeSpan(1.25F));
        } else if (tag.equalsIgnoreCase("small")) {
            replaceSpan(output, SmallMarker.class, new RelativeSizeSpan(0.8F));
        } else if (tag.equalsIgnoreCase("font")) {
            endFont(output);
        } else if (tag.equalsIgnoreCase("blockquote")) {
            // The blank line is added before the quote span is set, so the span ends on a
            // paragraph boundary; parse() later trims one of those newlines.
            ensureBlankLine(output);
            replaceSpan(output, QuoteMarker.class, new QuoteSpan());
        } else if (tag.equalsIgnoreCase("tt")) {
            replaceSpan(output, MonospaceMarker.class, new TypefaceSpan("monospace"));
        } else if (tag.equalsIgnoreCase("a")) {
            endLink(output);
        } else if (tag.equalsIgnoreCase("u")) {
            replaceSpan(output, UnderlineMarker.class, new UnderlineSpan());
        } else if (tag.equalsIgnoreCase("sup")) {
            replaceSpan(output, SuperscriptMarker.class, new SuperscriptSpan());
        } else if (tag.equalsIgnoreCase("sub")) {
            replaceSpan(output, SubscriptMarker.class, new SubscriptSpan());
        } else if (tag.equalsIgnoreCase("inputs")) {
            inTodoList = false;
            appendTodoView(output);
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            ensureBlankLine(output);
            endHeading(output);
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, output, reader);
        }
    }

    /**
     * br does nothing here; its newline comes from closeTag.
     */
    private void openTag(String tag, Attributes attributes) {
        if (tag.equalsIgnoreCase("br")) {
            return;
        }
        if (tag.equalsIgnoreCase("p")) {
            ensureBlankLine(output);
            return;
        }
        if (tag.equalsIgnoreCase("div")) {
            ensureBlankLine(output);
            return;
        }
        if (tag.equalsIgnoreCase("strong")) {
            attachSpan(output, new BoldMarker());
            return;
        }
        if (tag.equalsIgnoreCase("b")) {
            attachSpan(output, new BoldMarker());
            return;
        }
        if (tag.equalsIgnoreCase("em")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (tag.equalsIgnoreCase("cite")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (tag.equalsIgnoreCase("dfn")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (tag.equalsIgnoreCase("i")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (tag.equalsIgnoreCase("big")) {
            attachSpan(output, new BigMarker());
            return;
        }
        if (tag.equalsIgnoreCase("small")) {
            attachSpan(output, new SmallMarker());
            return;
        }
        if (tag.equalsIgnoreCase("font")) {
            startFont(output, attributes);
            return;
        }
        if (tag.equalsIgnoreCase("blockquote")) {
            ensureBlankLine(output);
            attachSpan(output, new QuoteMarker());
            return;
        }
        if (tag.equalsIgnoreCase("tt")) {
            attachSpan(output, new MonospaceMarker());
            return;
        }
        if (tag.equalsIgnoreCase("a")) {
            startLink(output, attributes);
            return;
        }
        if (tag.equalsIgnoreCase("u")) {
            attachSpan(output, new UnderlineMarker());
            return;
        }
        if (tag.equalsIgnoreCase("sup")) {
            attachSpan(output, new SuperscriptMarker());
            return;
        }
        if (tag.equalsIgnoreCase("sub")) {
            attachSpan(output, new SubscriptMarker());
            return;
        }
        if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            ensureBlankLine(output);
            // Subtracting 49, the char code of '1', maps h1 to level 0 and h6 to level 5.
            attachSpan(output, new HeadingMarker(tag.charAt(1) - 49));
        } else if (tag.equalsIgnoreCase("img")) {
            appendImage(output, attributes, imageGetter);
        } else if (tag.equalsIgnoreCase("source")) {
            appendSourceImage(output, attributes);
        } else if (tag.equalsIgnoreCase("inputs")) {
            inTodoList = true;
            todoItems = new ArrayList<>();
        } else if (tag.equalsIgnoreCase("input")) {
            addTodoItem(output, attributes);
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, output, reader);
        }
    }

    /**
     * Shows the last path segment, cut to its final 18 characters when longer, so a 25-character
     * name loses its first 7. The size is shown for a local file. Otherwise DownloadUtil's path is
     * tried, and if it is null the size view keeps its inflated visibility.
     */
    private static View createAttachmentView(String source) {
        View attachView = SpannedToHtml.activity.getLayoutInflater().inflate(R.layout.view_attach_notdetail, null);
        BaseTextView tvName = (BaseTextView) attachView.findViewById(R.id.tv_name_attach_notdetail);
        String name = source.substring(source.lastIndexOf("/") + 1);
        if (name.length() > 18) {
            tvName.setText(name.substring(name.length() - 18, name.length()));
        } else {
            tvName.setText(name);
        }
        File file = new File(source);
        BaseTextView fileSize;
        if (file.exists()) {
            fileSize = (BaseTextView) attachView.findViewById(R.id.tv_size_attach_notdetail);
            fileSize.setVisibility(View.VISIBLE);
            fileSize.setText(AppUtils.formatFileSize(file.length()));
        } else {
            String tu = DownloadUtil.getImagePath(source, null);
            if (tu != null) {
                file = new File(tu);
                fileSize = (BaseTextView) attachView.findViewById(R.id.tv_size_attach_notdetail);
                fileSize.setVisibility(View.VISIBLE);
                fileSize.setText(AppUtils.formatFileSize(file.length()));
            }
        }
        return attachView;
    }

    /**
     * Keys are lowercase, so parseColor lowercases its input before the lookup.
     */
    private static HashMap<String, Integer> buildColorMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("aqua", 65535);
        map.put("black", 0);
        map.put("blue", 255);
        map.put("fuchsia", 16711935);
        map.put("green", 32768);
        map.put("grey", 8421504);
        map.put("lime", 65280);
        map.put("maroon", 8388608);
        map.put("navy", 128);
        map.put("olive", 8421376);
        map.put("purple", 8388736);
        map.put("red", 16711680);
        map.put("silver", 12632256);
        map.put("teal", 32896);
        map.put("white", 16777215);
        map.put("yellow", 16776960);
        return map;
    }

    private static void appendNewline(SpannableStringBuilder builder) {
        builder.append("\n");
    }

    /**
     * A missing or empty checked attribute becomes "check"; value is stored as given, possibly
     * null.
     */
    private void addTodoItem(SpannableStringBuilder builder, Attributes attributes) {
        String value = attributes.getValue("", "value");
        String checked = attributes.getValue("", "checked");
        if (checked == null || "".equals(checked)) {
            checked = "check";
        }
        NoteBookTodoBean item = new NoteBookTodoBean();
        item.content = value;
        item.checked = checked;
        todoItems.add(item);
    }

    /**
     * Named colors are tried first, then numeric forms via parseInteger. -1 means no color, so an
     * input that parses to -1 is also dropped, and a swallowed NumberFormatException gives the
     * same result.
     */
    private static int parseColor(String name) {
        int color = -1;
        Integer integer = COLOR_MAP.get(name.toLowerCase());
        if (integer != null) {
            color = integer.intValue();
        } else {
            try {
                color = parseInteger(name, color);
            } catch (NumberFormatException e) {

            }
        }
        return color;
    }

    private void appendTodoView(SpannableStringBuilder builder) {
        TodoListView view = new TodoListView(SpannedToHtml.activity, todoItems);
        NoteTodoSpan noteTodoSpan = new NoteTodoSpan(SpannedToHtml.activity, view, todoItems);
        int start = builder.length();
        builder.append("\uFFFC");
        builder.setSpan(noteTodoSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Like attachSpan, but the marker keeps the raw color and face attributes, either possibly
     * null.
     */
    private static void startFont(SpannableStringBuilder builder, Attributes attributes) {
        String color = attributes.getValue("", "color");
        String face = attributes.getValue("", "face");
        int len = builder.length();
        builder.setSpan(new FontMarker(color, face), len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * A color starting with @ names a system color resource; an unknown name gives identifier 0
     * and no span. Other colors go through parseColor and are forced opaque by OR-ing in 255 <<
     * 24, so "#ff" becomes 0xFF0000FF. face applies independently of color.
     */
    private static void endFont(SpannableStringBuilder builder) {
        int end = builder.length();
        Object marker = findLastSpan(builder, FontMarker.class);
        int start = builder.getSpanStart(marker);
        builder.removeSpan(marker);
        // An empty font element leaves no spans at all.
        if (start == end) {
            return;
        }
        FontMarker fontMarker = (FontMarker) marker;
        if (!TextUtils.isEmpty(fontMarker.color)) {
            if (fontMarker.color.startsWith("@")) {
                Resources resources = Resources.getSystem();
                String name = fontMarker.color.substring(1);
                int colorId = resources.getIdentifier(name, "color", "android");
                if (colorId != 0) {
                    ColorStateList colors = resources.getColorStateList(colorId);
                    builder.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int color = parseColor(fontMarker.color);
                if (color != -1) {
                    builder.setSpan(new ForegroundColorSpan(color | 255 << 24), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (fontMarker.face != null) {
            builder.setSpan(new TypefaceSpan(fontMarker.face), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void startLink(SpannableStringBuilder builder, Attributes attributes) {
        String href = attributes.getValue("", "href");
        int len = builder.length();
        builder.setSpan(new LinkMarker(href), len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * A link with text but no href keeps its text unstyled.
     */
    private static void endLink(SpannableStringBuilder builder) {
        int end = builder.length();
        Object marker = findLastSpan(builder, LinkMarker.class);
        int start = builder.getSpanStart(marker);
        builder.removeSpan(marker);
        if (start == end) {
            return;
        }
        LinkMarker linkMarker = (LinkMarker) marker;
        if (linkMarker.href != null) {
            builder.setSpan(new URLSpan(linkMarker.href), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * For "Title" followed by two newlines, start 0 and end 7 shrink to 5, so size and bold cover
     * only the title; a heading made only of newlines gets no span.
     */
    private static void endHeading(SpannableStringBuilder builder) {
        int end = builder.length();
        Object marker = findLastSpan(builder, HeadingMarker.class);
        int start = builder.getSpanStart(marker);
        builder.removeSpan(marker);
        // Trailing line breaks are kept out of the heading span
        for (; end > start && builder.charAt(end - 1) == '\n'; end--) {
        }
        if (start == end) {
            return;
        } else {
            HeadingMarker headingMarker = (HeadingMarker) marker;
            builder.setSpan(new RelativeSizeSpan(HEADING_SCALES[headingMarker.level]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
    }

    /**
     * Installs this object as the reader's handler and wraps IOException and SAXException in
     * RuntimeException.
     */
    public Spanned parse() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(html)));
        } catch (IOException ioexception) {
            throw new RuntimeException(ioexception);
        } catch (SAXException saxexception) {
            throw new RuntimeException(saxexception);
        }
        // Paragraph spans such as quotes that end in a blank line are shortened by one newline.
        // They are then re-set with SPAN_PARAGRAPH, which needs paragraph boundaries at
        // both ends. Spans left empty are removed.
        Object spans[] = output.getSpans(0, output.length(), ParagraphStyle.class);
        for (int i = 0; i < spans.length; i++) {
            int start = output.getSpanStart(spans[i]);
            int end = output.getSpanEnd(spans[i]);
            // For a quote span over 7 characters ending in two newlines, end drops from 7 to 6.
            if (end - 2 >= 0 && output.charAt(end - 1) == '\n' && output.charAt(end - 2) == '\n') {
                end--;
            }
            if (end == start) {
                output.removeSpan(spans[i]);
            } else {
                output.setSpan(spans[i], start, end, Spanned.SPAN_PARAGRAPH);
            }
        }

        return output;
    }

    @Override
    public void setDocumentLocator(Locator locator) {

    }

    @Override
    public void startDocument() {

    }

    @Override
    public void endDocument() {

    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {

    }

    @Override
    public void endPrefixMapping(String prefix) {

    }

    /**
     * Dispatch uses localName and ignores qName; tag comparisons are case-insensitive.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        openTag(localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        closeTag(localName);
    }

    /**
     * Collapses line breaks: each newline becomes a space unless the previous character is already
     * a space or newline. That character is looked up in this chunk, then in output, and counts as
     * a newline at the very start. So a, newline, b becomes "a b", and a leading newline on empty
     * output is dropped. Tabs and repeated spaces pass through unchanged.
     */
    @Override
    public void characters(char chars[], int start, int length) {
        if (!inTodoList) {
            StringBuilder chunk = new StringBuilder();
            for (int k = 0; k < length; k++) {
                char c = chars[k + start];
                if (c == '\n') {
                    char prev;
                    int l = chunk.length();
                    if (l == 0) {
                        l = output.length();
                        if (l == 0) {
                            prev = '\n';
                        } else {
                            prev = output.charAt(l - 1);
                        }
                    } else {
                        prev = chunk.charAt(l - 1);
                    }
                    if (prev == ' ' || prev == '\n') {
                    } else {
                        chunk.append(' ');
                    }
                } else {
                    chunk.append(c);
                }
            }
            output.append(chunk);
        }


    }

    /**
     * Ignorable whitespace is dropped rather than appended.
     */
    @Override
    public void ignorableWhitespace(char[] chars, int start, int length) {

    }

    @Override
    public void processingInstruction(String target, String data) {

    }

    @Override
    public void skippedEntity(String name) {

    }
}
