/*
 * An autocomplete field that replaces a chosen suggestion with a one-character string carrying an
 * ImageSpan, a bitmap of the text drawn through a separately inflated TextView, so the choice
 * shows as a chip. Any edit after a choice removes the chip, keeps at most the first typed
 * character, and tells the listener the item is gone. Each text change and each new filter pass
 * cancels a pending RemoteFormAdapter subscription. Filtering shows the progress bar and clears
 * the error tint; a completion count of -1 tints the background red and shows the error icon.
 * setProgressIndicator and setErrorImage must be called before any filtering, since both are used
 * without null checks.
 */
package com.prilelia.resume.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.adapter.RemoteFormAdapter;

import com.prilelia.resume.R;

import rx.Subscription;

public class SpanAutoComplete extends AppCompatAutoCompleteTextView {

    private LayoutInflater inflater;
    /**
     * True between replaceText and the next text change. It gates caret movement and the
     * chip-removal branch in onTextChanged.
     */
    private boolean itemSelected;
    private TextAddedListener textAddedListener;
    private ProgressBar progressIndicator;
    private AppCompatImageView errorImage;

    /**
     * Only ever set to 0, so the error check in onFilterComplete depends on the count alone.
     */
    private int filterStatus;

    public SpanAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterStatus = 0;
        initInflater(context);
    }

    public void setProgressIndicator(ProgressBar progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    public void setErrorImage(AppCompatImageView errorImage) {
        this.errorImage = errorImage;
    }

    public interface TextAddedListener {
        void onTextAddedChanged(boolean textAdded);
    }

    public void setTextAddedListener(TextAddedListener textAddedListener) {
        this.textAddedListener = textAddedListener;
    }

    private void initInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
        progressIndicator.setVisibility(INVISIBLE);
        // Only the count of -1 marks an error. A count of 0 hides the progress bar and shows
        // nothing else.
        if (count == -1 && filterStatus == 0) {
            Drawable error = getBackground();
            // Tints the shared background drawable. performFiltering clears the tint at the start
            // of each new pass.
            error.setColorFilter(Color.parseColor("#f34d3d"), PorterDuff.Mode.SRC_IN);
            errorImage.setVisibility(VISIBLE);
        }
    }

    public void setIconText(String text) {
        replaceText(text);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // While a chip is selected, caret moves to position 0 are dropped, which keeps the caret
        // after the chip.
        if (itemSelected && selStart < 1) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof RemoteFormAdapter) {
            Subscription subscription = ((RemoteFormAdapter) adapter).getSubscription();
            // A new keystroke cancels an unfinished remote lookup, so stale results for older text
            // are dropped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        if (itemSelected) {
            // The flag is cleared before setText. The setText below then re-enters onTextChanged
            // without repeating this branch.
            itemSelected = false;
            if (textAddedListener != null) {
                textAddedListener.onTextAddedChanged(false);
            }
            if (lengthAfter == 0) {
                setText("");
            } else {
                // Example: typing "b" after the chip gives start 1 and lengthAfter 1, so the field
                // becomes "b" with the caret at 1. A paste of "abc" keeps only "a". A deletion
                // (lengthAfter 0) empties the field.
                CharSequence newText = text.subSequence(start, start + 1);
                setText(newText);
                setSelection(1);
            }
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The progress bar is shown only for non-empty text. An empty query still clears the error
        // state and cancels the subscription.
        if (text != null && text.length() > 0) {
            progressIndicator.setVisibility(VISIBLE);
        }
        getBackground().clearColorFilter();
        errorImage.setVisibility(INVISIBLE);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof RemoteFormAdapter) {
            Subscription subscription = ((RemoteFormAdapter) adapter).getSubscription();
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.performFiltering(text, keyCode);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // The chip span replaces the text. The selection flag and the listener notification come
        // afterwards.
        super.replaceText(renderSpan(text));
        itemSelected = true;
        if (textAddedListener != null) {
            textAddedListener.onTextAddedChanged(true);
        }
    }

    /**
     * The TextView is measured at most as wide as this field's content width, with unbounded
     * height. For wrapped text it is measured again at the widest line, so the chip has no empty
     * space on its right. It is then laid out, drawn into an ARGB_8888 bitmap, and returned as a
     * single space spanned by that image. The field must already be measured, since its measured
     * size sets the limits.
     */
    public CharSequence renderSpan(CharSequence sequence) {
        AppCompatTextView textView = (AppCompatTextView) inflater.inflate(R.layout.input_span_text, null);
        textView.setText(sequence);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingStart() - getPaddingEnd(),
                        View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        View.MeasureSpec.UNSPECIFIED)
        );

        Layout layout = textView.getLayout();
        int lineCount = layout.getLineCount();
        if (lineCount > 1) {
            float maxLineWidth = 0.0f;
            for (int i = 0;i < lineCount;i++) {
                maxLineWidth = Math.max(maxLineWidth, layout.getLineWidth(i));
            }
            int maxTextWidth = Math.round(maxLineWidth);
            // Example: content width 300 with lines of 250 and 180 px gives a second pass at most
            // 250 plus the TextView's padding, keeping the first pass's height exactly.
            if (maxTextWidth < getMeasuredWidth() - getPaddingStart() - getPaddingEnd()) {
                textView.measure(
                        View.MeasureSpec.makeMeasureSpec(maxTextWidth + textView.getPaddingStart() + textView.getPaddingEnd(),
                                View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(textView.getMeasuredHeight(), View.MeasureSpec.EXACTLY)
                );
            }
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        } else {
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        textView.draw(c);
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        ImageSpan span = new ImageSpan(getContext(), b);
        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
