package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notebook.TodoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MyRichEditText extends BaseEditText implements DrawableCallback {

    /**
     * Image getter used when parsing img snippets in insertImage; it is created with this view as
     * its second argument.
     */
    public RichEditImageGetter editHelper;

    /**
     * Optional; when null, onKeyDown still deletes normally but reports nothing.
     */
    RichEditActionListener richEditListener = null;

    private Hashtable<String, String> localPathMap = new Hashtable<String, String>();
    /**
     * Loaded image holders keyed by source string, so two images with the same source share one
     * entry and the later load replaces the earlier one.
     */
    private Map<String, ImageHolder> spanMap = new HashMap<String, ImageHolder>();

    /**
     * Any of these may stay null; onSelectionChanged checks each one before updating it.
     */
    ToggleButton boldToggle, italicsToggle, underlineToggle;
    Handler handler = new RichTextHandler(this);

    public MyRichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MyRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyRichEditText(Context context) {
        super(context);
        initView();
    }

    /**
     * Toggles one style over the selection: 0 is bold, 1 italic, 2 underline. Any other value, or
     * an empty selection, changes nothing.
     */
    void applyStyleToSelection(int style) {
        int start = getSelectionStart();// 编辑框的选中文字的开始和结束位置
        int end = getSelectionEnd();

        // The selection start is after its end when it was dragged backwards, so the two ends are
        // swapped into order first.
        int tempStart = start;
        if (start > end) {
            start = end;
            end = tempStart;
        }

        if (end > start) {
            Spannable text = getText();
            switch (style) {
            case 0: // bold
                // getSpans returns every StyleSpan that overlaps the range. If any of them is
                // BOLD, each BOLD one is removed whole and no new span is added, so the action
                // works as an off switch. BOLD_ITALIC spans are not touched.
                StyleSpan[] boldSpans = text.getSpans(start, end, StyleSpan.class);// 看看选中文字有没有StyleSpan
                boolean addBold = true;
                for (int i = 0; i < boldSpans.length; i++) {
                    if (boldSpans[i].getStyle() == Typeface.BOLD) {
                        text.removeSpan(boldSpans[i]);// 有，则去掉
                        addBold = false;
                    }
                }
                // SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the end of the range take on the
                // style, but not text typed at its start.
                if (addBold) {
                    // 没有，则添加
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                // Reselects the range in forward order.
                setSelection(start, end);// 重新选中此区间
                break;
            case 1: // italic
                StyleSpan[] italicSpans = text.getSpans(start, end, StyleSpan.class);
                boolean addItalic = true;
                for (int i = 0; i < italicSpans.length; i++) {
                    if (italicSpans[i].getStyle() == Typeface.ITALIC) {
                        text.removeSpan(italicSpans[i]);
                        addItalic = false;

                    }
                }
                if (addItalic) {
                    text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                setSelection(start, end);
                break;
            case 2: // underline
                UnderlineSpan[] underlineSpans = text.getSpans(start, end, UnderlineSpan.class);
                boolean addUnderline = true;
                // Unlike the bold and italic cases there is no style check: every overlapping
                // UnderlineSpan is removed.
                for (int i = 0; i < underlineSpans.length; i++) {
                    text.removeSpan(underlineSpans[i]);
                    addUnderline = false;

                }
                if (addUnderline) {
                    text.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                setSelection(start, end);
                break;
            }
        }
    }

    /**
     * Shared by all three constructors.
     */
    private void initView() {
        editHelper = new RichEditImageGetter(getContext(), this);
        // The minimum height is the screen height in pixels less 115 converted by
        // AppUtils.dipToPx.
        setMinHeight(getResources().getDisplayMetrics().heightPixels - AppUtils.dipToPx(getContext(), 115));
        addTextChangedListener(new StyleTextWatcher(this));
        setClickable(true);
        setFocusable(true);
        // clickListener is set by a field initializer, which Java runs before the constructor body
        // reaches initView, so it is already assigned here.
        setOnClickListener(clickListener);
    }

    /**
     * Calls release on each recorded holder, but leaves both the map entries and the spans in the
     * text as they are.
     */
    public void releaseSpans() {
        for (Map.Entry<String, ImageHolder> entry : spanMap.entrySet()) {
            ImageHolder holder = entry.getValue();
            if (holder != null) {
                holder.release();
            }
        }
    }

    /**
     * Reloads the images whose ImageHolder spans overlap start..end, and drops every recorded
     * holder whose source is not among them.
     */
    public void refreshImageSpans(int start, int end) {
        Spanned spanned = getText();
        Spannable spannable = getEditableText();

        ImageHolder[] holders = spanned.getSpans(start, end, ImageHolder.class);
        // With no holder in the range, nothing is dropped, even if spanMap has entries.
        if (holders.length == 0) {
            return;
        }

        // Starts from all recorded sources and strikes out those seen in the range. For example,
        // with keys A, B and C and holders for A and C in range, only B is removed from the map,
        // unhooked from the text and released.
        ArrayList<String> toRemove = new ArrayList<String>(spanMap.keySet());
        for (ImageHolder holder : holders) {
            String src = holder.getSource();
            if (!TextUtils.isEmpty(src) && spanMap.containsKey(src)) {
                toRemove.remove(src);
            }
        }

        for (String path2Remove : toRemove) {
            ImageHolder holder = spanMap.remove(path2Remove);
            spannable.removeSpan(holder.getImageSpan());
            holder.release();
        }

        System.gc();
        // Every holder in the range is reloaded, including ones whose source is empty or not yet
        // recorded.
        for (ImageHolder holder : holders) {
            holder.load(this);
        }
    }

    /**
     * The handler parameter shadows the field of the same name, so both the message and the thread
     * use the caller's handler. The message is sent before the thread starts.
     */
    public void startDownload(Activity activity, String source, Handler handler) {

        handler.sendEmptyMessage(11);
        Thread thread = new ImageLoadThread(this, source, activity, handler);
        thread.start();
    }

    /**
     * The ImageSpan is laid over exactly the characters that the holder span covers.
     */
    @Override
    public void onDrawableLoaded(ImageHolder imgObj) {

        ImageSpan imgSpan = imgObj.getImageSpan();
        // Without an ImageSpan there is nothing to show, and the holder is not recorded.
        if (imgSpan == null) {
            return;
        }

        Editable etext = getText();
        int start = etext.getSpanStart(imgObj);
        int end = etext.getSpanEnd(imgObj);

        // getSpanStart returns -1 once a span is no longer in the text. A holder whose characters
        // were deleted before loading finished is therefore neither shown nor recorded.
        if (start > -1 && end >= start) {
            String key = imgObj.getSource();
            spanMap.put(key, imgObj);
            etext.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void removeTodoSpan(NoteTodoSpan todoSpan, ArrayList<NoteBookTodoBean> data) {
        Spannable spannable = getEditableText();
        int start = spannable.getSpanStart(todoSpan);
        int end = spannable.getSpanEnd(todoSpan);

        getEditableText().delete(start, end);
        spannable.removeSpan(todoSpan);
        if (data != null && data.size() > 0) {
            insertTodoList(data);
        }
    }

    /**
     * Builds an HTML snippet holding one image and inserts the parsed result at the selection end.
     */
    public void insertImage(String imagePath, Activity activity) {
        int index = Selection.getSelectionEnd(getText());
        String colorHtml;
        if (imagePath.startsWith("http:")) {
            if (!imagePath.contains(".static.media.example")) {
                colorHtml = "<img src=\"" + imagePath + "\"/> ";
            } else {
                colorHtml = "<img src=\"" + imagePath + "!w480.jpg\"/> ";
            }
        } else {
            colorHtml = "<img src=\"file://" + imagePath + "\"/> ";
        }

        // Parsed with editHelper as the image getter; the trailing space in the snippet lands
        // after the image.
        Spanned colorSpan = SpannedToHtml.parseHtml(colorHtml, editHelper, null, activity);

        // Selection.getSelectionEnd returns -1 when the text has no selection, so the insert then
        // goes to the start of the text.
        if (index <= 0) {
            index = 0;
        }
        getText().insert(index, colorSpan);

    }

    public void registerLocalPath(String webpath, String localPath) {
        // Hashtable rejects null values, so a missing local path is skipped rather than stored.
        if (localPath == null) {
            return;
        }

        if (!webpath.startsWith("http:")) {
            localPathMap.put("file://" + webpath, localPath);
        } else {
            localPathMap.put(webpath, localPath);
        }

    }

    public void insertVideo(String videoPath, String assetID, Activity activity) {
        StringBuffer html = new StringBuffer();
        html.append("<video controls=\"controls\">");
        if (!videoPath.startsWith("http:")) {
            html.append("<source src=\"file://" + videoPath + "\" media_id=\"" + assetID + "\"/>");
        } else {
            html.append("<source src=\"" + videoPath + "\" media_id=\"" + assetID + "\"/>");
        }
        html.append("</video>");

        int index = Selection.getSelectionEnd(getText());
        Spanned videoSpan = SpannedToHtml.parseHtml(html.toString(), null, null, activity);
        if (index <= 0) {
            index = 0;
        }
        getText().insert(index, videoSpan);
    }

    public void insertTodoList(ArrayList<NoteBookTodoBean> data) {
        int index = Selection.getSelectionEnd(getText());
        TodoListView todoView = new TodoListView(getContext(), data);
        NoteTodoSpan todoSpan = new NoteTodoSpan(getContext(), todoView, data);
        SpannableString spanString = new SpannableString("\uFFFC");
        // EXCLUSIVE_EXCLUSIVE keeps text typed on either side from joining the span.
        spanString.setSpan(todoSpan, 0, spanString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (index <= 0) {
            index = 0;
        }
        getText().insert(index, spanString);
    }

    private View.OnClickListener clickListener = new RichEditClickListener(this);

    public Spanned getSpannedText() {

        return getText();
    }

    public String getStringText() {

        return getText().toString();
    }

    /**
     * Null or empty text gives an empty string rather than an empty wrapper div. Otherwise the
     * converted body, with paths resolved through localPathMap, is wrapped in a div carrying a
     * format attribute.
     */
    public String getTextHTML() {
        String html = (getText() == null || getText().length() <= 0) ? ""
                : ("<div suishen-format='limited'>" + new SpannedToHtml(localPathMap).toHtml(getText()) + "</div>");

        return html;
    }

    /**
     * On a delete key-down, reports each image or view span in the range about to be deleted to
     * the listener, then lets the default handling delete it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Spannable spannable;
        // Every other key and action goes straight to the default handling.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        int selStart = Selection.getSelectionStart(getText());
        int selEnd = Selection.getSelectionEnd(getText());
        if (selStart > selEnd) {
            int tempStart = selStart;
            selStart = selEnd;
            selEnd = tempStart;
        }
        // A collapsed caret deletes the character before it, so the range is widened back by one:
        // a caret at 5 checks 4..5. At offset 0 there is nothing to delete, and false is returned
        // without calling the default handling.
        if (selStart >= selEnd) {
            selStart = selEnd - 1;
            if (selStart < 0)
                return false;
        }
        spannable = getText();
        ImageHolder[] images = spannable.getSpans(selStart, selEnd, ImageHolder.class);
        for (ImageHolder image : images) {
            System.out.println("ob=" + image.toString());
            if (richEditListener != null)
                richEditListener.onLinkClick(image.getSource().replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""));
        }
        ViewSpan[] viewSpans = spannable.getSpans(selStart, selEnd, ViewSpan.class);
        for (ViewSpan span : viewSpans) {
            if (richEditListener != null)
                richEditListener.onTextPathSelected(span.getUrl().replace("file://", ""));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets each toggle to whether its style applies at the caret or across the whole selection.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {

        boolean bold = false, italics = false, underline = false;

        // For a caret after the first character, the spans on the character just before it decide,
        // since that is the style new text continues.
        if (selStart > 0 && selStart == selEnd) {
            // 选中的区域的前一位是否格式化标签
            CharacterStyle[] c = getText().getSpans(selStart - 1, selStart, CharacterStyle.class);
            for (int i = 0; i < c.length; i++) {
                if (c[i] instanceof StyleSpan) {
                    if (((StyleSpan) c[i]).getStyle() == Typeface.BOLD) {
                        bold = true;
                    } else if (((StyleSpan) c[i]).getStyle() == Typeface.ITALIC) {
                        italics = true;
                    } else if (((StyleSpan) c[i]).getStyle() == Typeface.BOLD_ITALIC) {
                        // A combined bold-italic span turns on both toggles.
                        bold = true;
                        italics = true;
                    }
                } else if (c[i] instanceof UnderlineSpan) {
                    underline = true;
                }
            }

        } else {

            // 判断被选中的空间中，是否含有标签
            CharacterStyle[] c = getText().getSpans(selStart, selEnd, CharacterStyle.class);

            // For a range, or for a caret at offset 0, a style counts only when one span covers
            // the whole range. A bold span that ends halfway through the selection leaves bold
            // off.
            for (int i = 0; i < c.length; i++) {
                if (c[i] instanceof StyleSpan) {
                    if (((StyleSpan) c[i]).getStyle() == Typeface.BOLD) {
                        if (getText().getSpanStart(c[i]) <= selStart && getText().getSpanEnd(c[i]) >= selEnd) {
                            bold = true;
                        }
                    } else if (((StyleSpan) c[i]).getStyle() == Typeface.ITALIC) {
                        if (getText().getSpanStart(c[i]) <= selStart && getText().getSpanEnd(c[i]) >= selEnd) {
                            italics = true;
                        }
                    } else if (((StyleSpan) c[i]).getStyle() == Typeface.BOLD_ITALIC) {
                        if (getText().getSpanStart(c[i]) <= selStart && getText().getSpanEnd(c[i]) >= selEnd) {
                            bold = true;
                            italics = true;
                        }
                    }
                } else if (c[i] instanceof UnderlineSpan) {
                    if (getText().getSpanStart(c[i]) <= selStart && getText().getSpanEnd(c[i]) >= selEnd) {
                        underline = true;
                    }
                }
            }
        }

        // Null toggles are skipped. A toggle that is set is always overwritten, so a style that is
        // not found shows as off.
        if (boldToggle != null) {
            if (bold)
                boldToggle.setChecked(true);
            else
                boldToggle.setChecked(false);
        }
        if (italicsToggle != null) {

            if (italics)
                italicsToggle.setChecked(true);
            else
                italicsToggle.setChecked(false);
        }
        if (underlineToggle != null) {
            if (underline)
                underlineToggle.setChecked(true);
            else
                underlineToggle.setChecked(false);
        }

    }

    /**
     * Stores the toggle and gives it a click listener bound to this editor; onSelectionChanged
     * keeps its checked state in step from then on.
     */
    public void setBoldToggleButton(ToggleButton view) {
        boldToggle = view;
        boldToggle.setOnClickListener(new BoldClickListener(this));
    }

    public void setItalicsToggleButton(ToggleButton view) {
        italicsToggle = view;
        italicsToggle.setOnClickListener(new ItalicClickListener(this));
    }

    public void setRichEditTextListener(RichEditActionListener l) {
        richEditListener = l;
    }

    public void setSpannedText(Spanned source) {

        setText(source);
    }

    public void setStringText(String source) {

        setText(source);
    }

    public void setUnderlineToggleButton(ToggleButton view) {
        underlineToggle = view;
        underlineToggle.setOnClickListener(new UnderlineClickListener(this));
    }

}
