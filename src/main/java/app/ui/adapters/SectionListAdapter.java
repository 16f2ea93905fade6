/*
 * Adapter for a list with a dropdown, such as a Spinner, where the closed view and every dropdown
 * row show a section's title and an icon. The icon is found by matching the section's name against
 * a fixed name table. Levels 0, 1 and 2 tint both the icon and the title red, amber or green.
 * Dropdown rows also show a tick on the row at selectedPosition, which setSelectedPosition
 * changes. Both views reuse convertView when Android supplies one.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.Arrays;
import java.util.List;

import app.model.Section;
import androidx.core.graphics.drawable.DrawableCompat;

public class SectionListAdapter extends ArrayAdapter<Section> {

    private List<Section> sections;
    int[] icons;
    String[] sectionNames;
    private Context context;
    /**
     * Starts at 0, so the first dropdown row is ticked until setSelectedPosition picks another.
     */
    int selectedPosition = 0;
    int redColor;
    int amberColor;
    int greenColor;

    public SectionListAdapter(Context context, int layoutResourceId, List<Section> sections) {
        // No list is handed to ArrayAdapter, so its own storage stays empty. getCount and both
        // view builders read sections instead.
        super(context, layoutResourceId);
        // icons and sectionNames are parallel, with 19 entries each: icons[i] is the drawable for
        // the section named sectionNames[i]. Reordering one array without the other pairs the
        // wrong icon with a name.
        this.icons = new int[]{R.drawable.ic_achievement, R.drawable.ic_additional_data, R.drawable.ic_certificate, R.drawable.ic_courses, R.drawable.ic_extra_curricular_activities, R.drawable.ic_interest, R.drawable.ic_internship, R.drawable.ic_section_leadership, R.drawable.ic_objective, R.drawable.ic_personal_details, R.drawable.ic_projects, R.drawable.ic_reference, R.drawable.ic_skills, R.drawable.ic_technical_skills, R.drawable.ic_training, R.drawable.ic_overview, R.drawable.ic_education, R.drawable.ic_experience, R.drawable.ic_publication};
        this.sectionNames = new String[]{"achievements", "additional data", "certifications", "courses", "extra curricular activities", "interests", "internships", "leadership", "objective", "personal information", "projects", "references", "skills", "technical skills", "training", "overview", "education", "experience", "publication"};
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged.
        this.sections = sections;
        this.context = context;
        // Colours are resolved once here rather than on every row bind.
        this.redColor = ContextCompat.getColor(context, R.color.red);
        this.amberColor = ContextCompat.getColor(context, R.color.amber);
        this.greenColor = ContextCompat.getColor(context, R.color.green);
    }

    /**
     * Redraws only when the position actually changes, so repeating the same selection costs
     * nothing.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a dropdown row: a tick on the selected row, the title, and an icon and colour chosen
     * by name and level.
     */
    public View bindDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_undergrad_section, viewGroup, false);
        }
        AppCompatImageView icon = view.findViewById(R.id.icon);
        ImageView tick = (AppCompatImageView) view.findViewById(R.id.tick);
        TextView sectionNameTv = (TypeAppCompatTextView) view.findViewById(R.id.name);
        if (selectedPosition == i) {
            tick.setVisibility(View.VISIBLE);
        } else {
            tick.setVisibility(View.GONE);
        }

        sectionNameTv.setText(sections.get(i).getTitle());
        // Matching uses equals on the exact name. For example, "skills" gives index 12 and
        // ic_skills, while "Skills" or any name not in the table gives -1, which falls back to
        // index 0, ic_achievement.
        int index = Arrays.asList(sectionNames).indexOf(sections.get(i).getName());
        if (index == -1)
            index = 0;
        sectionNameTv.setText(sections.get(i).getTitle());

        // If create returns null, the icon and text colour are not set in this bind, so a reused
        // row keeps what it showed before.
        VectorDrawableCompat spectrumAnalyzerVectorDrawable = VectorDrawableCompat.create(context.getResources(), icons[index], null);
        if (spectrumAnalyzerVectorDrawable != null) {
            // Wrapping, then calling mutate before setTint, tints only this drawable and not the
            // state shared with other uses of the same resource.
            Drawable drawable = DrawableCompat.wrap(spectrumAnalyzerVectorDrawable);
            // Levels 0, 1 and 2 map to red, amber and green. Any other level sets the icon with no
            // tint and leaves the text colour unchanged.
            if (sections.get(i).getLevel() == 0) {
                sectionNameTv.setTextColor(redColor);
                DrawableCompat.setTint(drawable.mutate(), redColor);
            } else if (sections.get(i).getLevel() == 1) {
                sectionNameTv.setTextColor(amberColor);
                DrawableCompat.setTint(drawable.mutate(), amberColor);
            } else if (sections.get(i).getLevel() == 2) {
                sectionNameTv.setTextColor(greenColor);
                DrawableCompat.setTint(drawable.mutate(), greenColor);
            }
            icon.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * Builds the closed view shown for the current item. It uses its own layout and has no tick,
     * but the name lookup and level colouring are the same as in the dropdown rows.
     */
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_toolbar_undergrad_item, viewGroup, false);
        }
        AppCompatImageView icon = view.findViewById(R.id.icon);
        TextView sectionNameTv = (TypeAppCompatTextView) view.findViewById(R.id.name);
        int index = Arrays.asList(sectionNames).indexOf(sections.get(position).getName());
        if (index == -1)
            index = 0;
        sectionNameTv.setText(sections.get(position).getTitle());

        VectorDrawableCompat spectrumAnalyzerVectorDrawable = VectorDrawableCompat.create(context.getResources(), icons[index], null);
        if (spectrumAnalyzerVectorDrawable != null) {
            Drawable drawable = DrawableCompat.wrap(spectrumAnalyzerVectorDrawable);
            if (sections.get(position).getLevel() == 0) {
                sectionNameTv.setTextColor(redColor);
                DrawableCompat.setTint(drawable.mutate(), redColor);
            } else if (sections.get(position).getLevel() == 1) {
                sectionNameTv.setTextColor(amberColor);
                DrawableCompat.setTint(drawable.mutate(), amberColor);
            } else if (sections.get(position).getLevel() == 2) {
                sectionNameTv.setTextColor(greenColor);
                DrawableCompat.setTint(drawable.mutate(), greenColor);
            }
            icon.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * The count comes from sections, not from ArrayAdapter's empty internal list.
     */
    @Override
    public int getCount() {
        return sections.size();
    }

    /**
     * Routes each dropdown row to bindDropDownView.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindDropDownView(position, convertView, parent);
    }

    /**
     * Routes the closed view to bindView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
