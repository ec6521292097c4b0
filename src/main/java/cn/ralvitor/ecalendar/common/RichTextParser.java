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
import cn.ralvitor.ecalendar.manager.ResultCallback;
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
     * Indexed by heading level minus one: h1 gets 1.5x and h6 stays at normal size.
     */
    private static final float[] HEADING_SCALES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
    /**
     * Values are 24-bit RGB with no alpha byte; endFont makes them opaque.
     */
    private static HashMap<String, Integer> COLOR_MAP = buildColorMap();
    private String html;
    private SpannableStringBuilder output;
    private XMLReader reader;
    private Html.ImageGetter imageGetter;
    private Html.TagHandler tagHandler;
    private ArrayList<NoteBookTodoBean> todoItems;
    private boolean inTodoList = false;

    /**
     * parserwrapper is the XMLReader the document is fed through; parse() installs this object as
     * its content handler.
     */
    public RichTextParser(String s, Html.ImageGetter imagegetter, Html.TagHandler taghandler, org.ccil.cowan.tagsoup.Parser parserwrapper) {
        html = s;
        output = new SpannableStringBuilder();
        imageGetter = imagegetter;
        tagHandler = taghandler;
        reader = parserwrapper;
    }

    /**
     * Accepts an optional leading '-', then "0x"/"0X" or "#" for hex, or a leading "0" for octal;
     * otherwise decimal. For example, "#ff0000" gives 16711680, "010" gives 8 and "0" gives 0.
     * Null returns defaultValue, but malformed digits throw NumberFormatException rather than
     * falling back.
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
                // A lone "0" (or "-0") has nothing after it, so this returns before reading past
                // the end.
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
     * The last span in the array is taken as the most recently opened tag of that class, so nested
     * tags of the same kind close innermost first.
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
     * Leaves the builder ending in exactly one blank line by appending one or two newlines as
     * needed. An empty builder gets nothing, so the output never starts with blank lines.
     */
    private static void ensureBlankLine(SpannableStringBuilder spannableStringBuilder) {
        int i = spannableStringBuilder.length();
        if (i >= 1 && spannableStringBuilder.charAt(i - 1) == '\n') {
            if (i >= 2 && spannableStringBuilder.charAt(i - 2) == '\n') {
                return;
            } else {
                spannableStringBuilder.append("\n");
                return;
            }
        }

        if (i != 0) {
            spannableStringBuilder.append("\n\n");
            return;
        } else {
            return;
        }
    }

    /**
     * Requires the matching open tag to have attached a marker of cls. The marker is always
     * removed, but the real span is set only when text was added since it. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private static void replaceSpan(SpannableStringBuilder spannableStringBuilder, Class cls, Object obj) {
        int i = spannableStringBuilder.length();
        Object mark = findLastSpan(spannableStringBuilder, cls);
        int j = spannableStringBuilder.getSpanStart(mark);
        spannableStringBuilder.removeSpan(mark);
        if (j != i) {
            spannableStringBuilder.setSpan(obj, j, i, 33);
        }
    }

    /**
     * Flag 17 is SPAN_MARK_MARK. The zero-length span keeps its start where the tag opened while
     * later text is appended after it.
     */
    private static void attachSpan(SpannableStringBuilder spannableStringBuilder, Object obj) {
        int i = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(obj, i, i, 17);
    }

    /**
     * The U+FFFC object replacement character stands in for the attachment, and the ViewSpan draws
     * the inflated view over it. The trailing space keeps following text off that character.
     */
    private static void appendSourceImage(SpannableStringBuilder builder, Attributes attributes) {
        String src = attributes.getValue("", "src");
        String media_id = attributes.getValue("", "media_id");
        int i = builder.length();
        builder.append("\uFFFC");
        View attachView = createAttachmentView(src);
        builder.setSpan(new ViewSpan(SpannedToHtml.activity, attachView, src), i, builder.length(), 33);
        builder.append(" ");
    }

    /**
     * Reserves the image's place right away with a placeholder drawable sized for layout. The
     * ImageHolder span over the same character carries the source, so the real bitmap can be
     * loaded later.
     */
    private static void appendImage(SpannableStringBuilder spannableStringBuilder, Attributes attributes, Html.ImageGetter imagegetter) {
        String s = attributes.getValue("", "src");
        DisplayMetrics metrics = SpannedToHtml.activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Drawable drawable = SpannedToHtml.activity.getResources().getDrawable(R.drawable.img_default_icon);
        String[] path = ImagePathResolver.getInstance().resolveImagePath(
                s.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""),
                CachePaths.iconDir, metrics.widthPixels);
        if (path[0].equals("")) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            // This decode reads only the dimensions and allocates no pixels.
            BitmapFactory.decodeFile(path[0], options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            if (imageWidth > 0 && imageHeight > 0) {
                // Fills the screen width and keeps the aspect ratio. For example, 500x250 on a
                // 1080-px screen gives a scale of 2.16 and a height of 540.
                float scale = (float) metrics.widthPixels / imageWidth;
                int newHeight = (int) (imageHeight * scale);
                drawable.setBounds(0, 0, metrics.widthPixels, newHeight);
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        int i = spannableStringBuilder.length();
        spannableStringBuilder.append("\uFFFC");
        spannableStringBuilder.setSpan(new ImageSpan(drawable), i, spannableStringBuilder.length(), 33);
        spannableStringBuilder.setSpan(new ImageHolder(s), i, spannableStringBuilder.length(), 33);
    }

    private void closeTag(String s) {
        if (s.equalsIgnoreCase("br") && !inTodoList) {
            appendNewline(output);
        } else if (s.equalsIgnoreCase("p")) {
            ensureBlankLine(output);
        } else if (s.equalsIgnoreCase("div")) {
            ensureBlankLine(output);
        } else if (s.equalsIgnoreCase("strong")) {
            replaceSpan(output, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (s.equalsIgnoreCase("b")) {
            replaceSpan(output, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (s.equalsIgnoreCase("em")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (s.equalsIgnoreCase("cite")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (s.equalsIgnoreCase("dfn")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (s.equalsIgnoreCase("i")) {
            replaceSpan(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (s.equalsIgnoreCase("big")) {
            replaceSpan(output, BigMarker.class, new RelativeSizeSpan(1.25F));
        } else if (s.equalsIgnoreCase("small")) {
            replaceSpan(output, SmallMarker.class, new RelativeSizeSpan(0.8F));
        } else if (s.equalsIgnoreCase("font")) {
            endFont(output);
        } else if (s.equalsIgnoreCase("blockquote")) {
            // The blank line is added before the quote span closes, so the span takes it in.
            // parse() later trims one trailing newline off paragraph spans.
            ensureBlankLine(output);
            replaceSpan(output, QuoteMarker.class, new QuoteSpan());
        } else if (s.equalsIgnoreCase("tt")) {
            replaceSpan(output, MonospaceMarker.class, new TypefaceSpan("monospace"));
        } else if (s.equalsIgnoreCase("a")) {
            endLink(output);
        } else if (s.equalsIgnoreCase("u")) {
            replaceSpan(output, UnderlineMarker.class, new UnderlineSpan());
        } else if (s.equalsIgnoreCase("sup")) {
            replaceSpan(output, SuperscriptMarker.class, new SuperscriptSpan());
        } else if (s.equalsIgnoreCase("sub")) {
            replaceSpan(output, SubscriptMarker.class, new SubscriptSpan());
        } else if (s.equalsIgnoreCase("inputs")) {
            // Clearing the flag first lets later <br> tags and text through again. The view is
            // built from the items gathered since <inputs> opened.
            inTodoList = false;
            appendTodoView(output);
        } else if (s.length() == 2 && Character.toLowerCase(s.charAt(0)) == 'h' && s.charAt(1) >= '1' && s.charAt(1) <= '6') {
            // Here the blank line comes first. endHeading then trims trailing newlines, so only
            // the heading text is sized and bolded.
            ensureBlankLine(output);
            endHeading(output);
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, s, output, reader);
        }
    }

    private void openTag(String s, Attributes attributes) {
        if (s.equalsIgnoreCase("br")) {
            return;
        }
        if (s.equalsIgnoreCase("p")) {
            ensureBlankLine(output);
            return;
        }
        if (s.equalsIgnoreCase("div")) {
            ensureBlankLine(output);
            return;
        }
        if (s.equalsIgnoreCase("strong")) {
            attachSpan(output, new BoldMarker());
            return;
        }
        if (s.equalsIgnoreCase("b")) {
            attachSpan(output, new BoldMarker());
            return;
        }
        if (s.equalsIgnoreCase("em")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (s.equalsIgnoreCase("cite")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (s.equalsIgnoreCase("dfn")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (s.equalsIgnoreCase("i")) {
            attachSpan(output, new ItalicMarker());
            return;
        }
        if (s.equalsIgnoreCase("big")) {
            attachSpan(output, new BigMarker());
            return;
        }
        if (s.equalsIgnoreCase("small")) {
            attachSpan(output, new SmallMarker());
            return;
        }
        if (s.equalsIgnoreCase("font")) {
            startFont(output, attributes);
            return;
        }
        if (s.equalsIgnoreCase("blockquote")) {
            ensureBlankLine(output);
            attachSpan(output, new QuoteMarker());
            return;
        }
        if (s.equalsIgnoreCase("tt")) {
            attachSpan(output, new MonospaceMarker());
            return;
        }
        if (s.equalsIgnoreCase("a")) {
            startLink(output, attributes);
            return;
        }
        if (s.equalsIgnoreCase("u")) {
            attachSpan(output, new UnderlineMarker());
            return;
        }
        if (s.equalsIgnoreCase("sup")) {
            attachSpan(output, new SuperscriptMarker());
            return;
        }
        if (s.equalsIgnoreCase("sub")) {
            attachSpan(output, new SubscriptMarker());
            return;
        }
        if (s.length() == 2 && Character.toLowerCase(s.charAt(0)) == 'h' && s.charAt(1) >= '1' && s.charAt(1) <= '6') {
            ensureBlankLine(output);
            // '1' is char code 49, so h1 stores level 0 and h6 level 5, the index into
            // HEADING_SCALES.
            attachSpan(output, new HeadingMarker(s.charAt(1) - 49));
        } else if (s.equalsIgnoreCase("img")) {
            appendImage(output, attributes, imageGetter);
        } else if (s.equalsIgnoreCase("source")) {
            appendSourceImage(output, attributes);
        } else if (s.equalsIgnoreCase("inputs")) {
            inTodoList = true;
            todoItems = new ArrayList<>();
        } else if (s.equalsIgnoreCase("input")) {
            addTodoItem(output, attributes);
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, s, output, reader);
        }
    }

    /**
     * The displayed name is the text after the last '/', cut to its last 18 characters when
     * longer. The size line is shown only when the file exists locally or a cached download path
     * is returned.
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
            String tu = DownloadUtil.getImagePath(source, (ResultCallback) null);
            if (tu != null) {
                file = new File(tu);
                fileSize = (BaseTextView) attachView.findViewById(R.id.tv_size_attach_notdetail);
                fileSize.setVisibility(View.VISIBLE);
                fileSize.setText(AppUtils.formatFileSize(file.length()));
            }
        }
        return attachView;
    }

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
     * A missing or empty checked attribute is stored as "check".
     */
    private void addTodoItem(SpannableStringBuilder spannableStringBuilder, Attributes attributes) {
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
     * Named colours match case-insensitively, and anything else goes through parseInteger. A
     * result of -1 means unrecognised, so a numeric value of -1 also gets no span.
     */
    private static int parseColor(String s) {
        int i = -1;
        Integer integer = COLOR_MAP.get(s.toLowerCase());
        if (integer != null) {
            i = ((Integer) (integer)).intValue();
        } else {
            try {
                i = parseInteger(s, i);
            } catch (NumberFormatException e) {

            }
        }
        return i;
    }

    private void appendTodoView(SpannableStringBuilder spannableStringBuilder) {
        TodoListView view = new TodoListView(SpannedToHtml.activity, todoItems);
        NoteTodoSpan noteTodoSpan = new NoteTodoSpan(SpannedToHtml.activity, view, todoItems);
        int i = spannableStringBuilder.length();
        spannableStringBuilder.append("\uFFFC");
        spannableStringBuilder.setSpan(noteTodoSpan, i, spannableStringBuilder.length(), 33);
    }

    private static void startFont(SpannableStringBuilder spannableStringBuilder, Attributes attributes) {
        String s = attributes.getValue("", "color");
        String s1 = attributes.getValue("", "face");
        int i = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new FontMarker(s, s1), i, i, 17);
    }

    /**
     * Color and face are applied independently over the same range. Nothing is set when the font
     * tag enclosed no text.
     */
    private static void endFont(SpannableStringBuilder spannableStringBuilder) {
        int i = spannableStringBuilder.length();
        Object obj = findLastSpan(spannableStringBuilder, FontMarker.class);
        int j = spannableStringBuilder.getSpanStart(obj);
        spannableStringBuilder.removeSpan(obj);
        if (j == i) {
            return;
        }
        FontMarker fontmark = (FontMarker) obj;
        if (!TextUtils.isEmpty(fontmark.color)) {
            // "@name" is looked up among Android's own color resources. An unknown name yields
            // identifier 0 and no span.
            if (fontmark.color.startsWith("@")) {
                Resources resources = Resources.getSystem();
                String s = fontmark.color.substring(1);
                int i1 = resources.getIdentifier(s, "color", "android");
                if (i1 != 0) {
                    ColorStateList colorstatelist = resources.getColorStateList(i1);
                    spannableStringBuilder.setSpan(new TextAppearanceSpan(null, 0, 0, colorstatelist, null), j, i, 33);
                }
            } else {
                int color = parseColor(fontmark.color);
                if (color != -1) {
                    // OR-ing in an 0xFF alpha byte makes the colour opaque: "red" 0xFF0000 becomes
                    // 0xFFFF0000.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color | 255 << 24), j, i, 33);
                }
            }
        }
        if (fontmark.face != null) {
            spannableStringBuilder.setSpan(new TypefaceSpan(fontmark.face), j, i, 33);
        }
    }

    private static void startLink(SpannableStringBuilder spannableStringBuilder, Attributes attributes) {
        String s = attributes.getValue("", "href");
        int i = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new LinkMarker(s), i, i, 17);
    }

    private static void endLink(SpannableStringBuilder spannableStringBuilder) {
        int i = spannableStringBuilder.length();
        Object obj = findLastSpan(spannableStringBuilder, LinkMarker.class);
        int j = spannableStringBuilder.getSpanStart(obj);
        spannableStringBuilder.removeSpan(obj);
        if (j == i) {
            return;
        }
        LinkMarker linkMarker = (LinkMarker) obj;
        // A link without href gets no URLSpan, though its marker is still removed.
        if (linkMarker.href != null) {
            spannableStringBuilder.setSpan(new URLSpan(linkMarker.href), j, i, 33);
        }
    }

    private static void endHeading(SpannableStringBuilder spannableStringBuilder) {
        int i = spannableStringBuilder.length();
        Object obj = findLastSpan(spannableStringBuilder, HeadingMarker.class);
        int j = spannableStringBuilder.getSpanStart(obj);
        spannableStringBuilder.removeSpan(obj);
        // Trailing line breaks are kept out of the heading span
        for (; i > j && spannableStringBuilder.charAt(i - 1) == '\n'; i--) {
        }
        if (j == i) {
            return;
        } else {
            HeadingMarker headingmark = (HeadingMarker) obj;
            spannableStringBuilder.setSpan(new RelativeSizeSpan(HEADING_SCALES[headingmark.level]), j, i, 33);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), j, i, 33);
            return;
        }
    }

    /**
     * Parses the whole string in one pass, and IO and SAX errors surface as unchecked
     * RuntimeExceptions.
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
        // They are then re-set with flag 51, SPAN_PARAGRAPH, which needs paragraph boundaries at
        // both ends. Spans left empty are removed.
        Object spans[] = output.getSpans(0, output.length(), ParagraphStyle.class);
        for (int i = 0; i < spans.length; i++) {
            int j = output.getSpanStart(spans[i]);
            int k = output.getSpanEnd(spans[i]);
            if (k - 2 >= 0 && output.charAt(k - 1) == '\n' && output.charAt(k - 2) == '\n') {
                k--;
            }
            if (k == j) {
                output.removeSpan(spans[i]);
            } else {
                output.setSpan(spans[i], j, k, 51);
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
    public void startPrefixMapping(String s, String s1) {

    }

    @Override
    public void endPrefixMapping(String s) {

    }

    @Override
    public void startElement(String s, String s1, String s2, Attributes attributes) {
        // Dispatches on the local name, so namespace prefixes don't affect matching.
        openTag(s1, attributes);
    }

    @Override
    public void endElement(String s, String s1, String s2) {
        closeTag(s1);
    }

    @Override
    public void characters(char chars[], int i, int j) {
        if (!inTodoList) {
            StringBuilder stringbuilder = new StringBuilder();
            for (int k = 0; k < j; k++) {
                char c = chars[k + i];
                // Each source newline becomes one space. The space is dropped when the previous
                // character, in this chunk or already in output, is a space or newline. At the
                // very start of output a newline counts as preceded by one, so leading newlines
                // vanish.
                if (c == '\n') {
                    char c1;
                    int l = stringbuilder.length();
                    if (l == 0) {
                        l = output.length();
                        if (l == 0) {
                            c1 = '\n';
                        } else {
                            c1 = output.charAt(l - 1);
                        }
                    } else {
                        c1 = stringbuilder.charAt(l - 1);
                    }
                    if (c1 == ' ' || c1 == '\n') {
                    } else {
                        stringbuilder.append(' ');
                    }
                } else {
                    stringbuilder.append(c);
                }
            }
            output.append(stringbuilder);
        }


    }

    @Override
    public void ignorableWhitespace(char[] chars, int i, int i1) {

    }

    @Override
    public void processingInstruction(String s, String s1) {

    }

    @Override
    public void skippedEntity(String s) {

    }
}
