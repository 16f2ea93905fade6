/*
 * Renders a mixed list of feedback items in a RecyclerView, picking a row layout from each item's
 * runtime class. ItemInfo items become icon-and-text rows whose icon is tinted green when selected
 * and red otherwise. String items become HTML text rows, and any other object becomes a bullet row
 * showing its string form as HTML. The list is kept by reference, and the colors are resolved once
 * in the constructor.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.model2.ItemInfo;

import com.prilelia.resume.R;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so item count and view types are read from its current contents on each
     * call.
     */
    private final List<Object> items;
    private final Context context;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private Typeface lightTypeface;
    /**
     * Tints for ItemInfo icons: green for selected items, red for the rest.
     */
    private int greenColor;
    private int redColor;

    public FeedbackAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;

        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        // getColor with a Theme argument exists from API 23; older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            greenColor = context.getResources().getColor(R.color.green, null);
            redColor = context.getResources().getColor(R.color.red, null);
        } else {
            greenColor = context.getResources().getColor(R.color.green);
            redColor = context.getResources().getColor(R.color.red);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 1 for ItemInfo and 2 for String. Anything else falls to the RecyclerView
        // default of 0, which selects the bullet layout.
        if (items.get(position) instanceof ItemInfo) {
            return 1;
        } else if (items.get(position) instanceof String) {
            return 2;
        } else
            return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type, which matches the code from getItemViewType for this
        // position.
        switch (holder.getItemViewType()) {
            case 0:
                BulletViewHolder bulletViewHolder = (BulletViewHolder) holder;
                // FROM_HTML_MODE_LEGACY exists from API 24; older versions use the single-argument
                // fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // String.valueOf lets any object render through its toString, because this
                    // case only receives items that are neither ItemInfo nor String.
                    bulletViewHolder.textView.setText(Html.fromHtml(String.valueOf(items.get(position)), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bulletViewHolder.textView.setText(Html.fromHtml(String.valueOf(items.get(position))));
                }

                break;
            case 1:
                FeedbackViewHolder theViewHolder = (FeedbackViewHolder) holder;
                ItemInfo infoList = (ItemInfo) items.get(position);

                // index is used as a drawable resource id. When create returns null the icon is
                // not set for this bind.
                VectorDrawableCompat iconDrawable = VectorDrawableCompat.create(context.getResources(), infoList.index, null);

                if (iconDrawable != null) {
                    Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(iconDrawable);

                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other drawables built from the same resource.
                    androidx.core.graphics.drawable.DrawableCompat.setTint(
                            wrappedDrawable.mutate(),
                            infoList.selected ? greenColor : redColor
                    );
                    theViewHolder.icon.setImageDrawable(wrappedDrawable);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    theViewHolder.text.setText(Html.fromHtml(infoList.label, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    theViewHolder.text.setText(Html.fromHtml(infoList.label));
                }

                break;
            case 2:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                String htmlText = (String) items.get(position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textViewHolder.textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textViewHolder.textView.setText(Html.fromHtml(htmlText));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View theView = null;
        // Rows are inflated with attachToRoot false because RecyclerView adds each row itself. The
        // default branch returns null, but getItemViewType only yields 0, 1 or 2.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                theView = inflater.inflate(R.layout.item_bullet_feedback, parent, false);
                return new BulletViewHolder(theView);
            case 1:
                theView = inflater.inflate(R.layout.item_feedback, parent, false);
                return new FeedbackViewHolder(theView);
            case 2:
                theView = inflater.inflate(R.layout.item_sample, parent, false);
                return new TextViewHolder(theView);
            default:

                break;
        }
        return null;
    }

    private class BulletViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;

        public BulletViewHolder(View itemView) {
            super(itemView);
            // The root view of item_bullet_feedback is cast directly, so that layout's root must
            // be an AppCompatTextView.
            textView = (AppCompatTextView) itemView;
        }
    }

    private class FeedbackViewHolder extends RecyclerView.ViewHolder {

        View root;

        ImageView icon;
        AppCompatTextView text;

        FeedbackViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            // Looked up once per holder so binding does not search the view tree each time.
            icon = (ImageView) itemView.findViewById(R.id.feedback_icon);
            text = (AppCompatTextView) root.findViewById(R.id.feedback_text);
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            // Casts the root of item_sample directly, so that layout's root must be an
            // AppCompatTextView.
            textView = (AppCompatTextView) itemView;
        }
    }

}
