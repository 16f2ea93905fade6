/*
 * Lists the FAQ categories, one row per name in the faq_category array, each with an icon chosen
 * by the same position. Tapping a row starts FaqCategoryDetails with the category name in the
 * "faq_category" extra and with scene-transition options, so that activity's window slides play.
 */
package com.prilelia.resume.settings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.settings.activities.FaqCategoryDetails;
import com.prilelia.resume.views.TypeAppCompatTextView;

public class FaqCategoryAdapter extends
        RecyclerView.Adapter<FaqCategoryAdapter.FaqCategoryAdapterViewHolder> {

    private String[] categoryNames;
    private int[]    iconIds;
    private Activity activity;

    public FaqCategoryAdapter(Activity activity) {
        // Icons are matched to category names by index, so their order must follow faq_category.
        // With more than six names, binding position 6 would index past the end of this array.
        this.iconIds = new int[]{
                R.drawable.ic_faq_cloud, R.drawable.ic_faq_color, R.drawable.ic_faq_system,
                R.drawable.ic_faq_bullet, R.drawable.ic_faq_network, R.drawable.ic_faq_notes
        };
        this.activity = activity;
        this.categoryNames = activity.getResources().getStringArray(R.array.faq_category);
    }

    @Override public void onBindViewHolder(
            FaqCategoryAdapterViewHolder faqCategoryAdapterViewHolder,
            int                          position) {
        faqCategoryAdapterViewHolder.bind(categoryNames[position], iconIds[position]);
    }

    @Override public FaqCategoryAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int                                                                i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_faq_category, viewGroup, false);
        return new FaqCategoryAdapterViewHolder(v);
    }

    @Override public int getItemCount() {
        // The count comes from the names alone; iconIds is not consulted.
        return categoryNames == null ? 0 : categoryNames.length;
    }

    class FaqCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.faqCategory) TypeAppCompatTextView faqCategory;
        @BindView(R.id.faq_cat_con) AppCompatImageView faq_cat_con;
        private View rootView;

        private FaqCategoryAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

        /**
         * The listener is set again on every bind, so a recycled row starts the category it
         * currently shows, captured through the final parameter.
         */
        public void bind(final String categoryName, int categoryIcon) {
            faqCategory.setText(categoryName);
            faq_cat_con.setImageResource(categoryIcon);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(activity, FaqCategoryDetails.class);
                    intent.putExtra("faq_category", categoryName);
                    // No shared elements are passed; the options only turn on the activity window
                    // transitions.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, null);
                    activity.startActivity(intent, options.toBundle());
                }
            });
        }
    }
}
