/*
 * Shows a list of FeedbackOption rows with one highlighted row, tracked by index in
 * selectedPosition. The highlight moves when a row is tapped or when the D-pad up or down key is
 * pressed on the list. Each move notifies the old and new rows so both rebind with the right tint
 * and selected state. A tap also writes the option name to a Crashlytics custom key and passes the
 * new index and option to the listener, while each row shows an indicator image chosen by the
 * option's status.
 */
package com.prilelia.resume.systemfeedback.adapter;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feedback.model.FeedbackOption;
import listener.FeedbackOptionListener;
import androidx.core.graphics.drawable.DrawableCompat;

public class SystemFeedbackAdapter extends RecyclerView.Adapter<SystemFeedbackAdapter.SystemFeedbackAdapterViewHolder> {

  /**
   * Index into items of the highlighted row; a value outside the list matches no row, so nothing
   * is highlighted.
   */
  private int selectedPosition = 0;

  @Override
  public void onBindViewHolder(SystemFeedbackAdapterViewHolder holder, int position) {

    FeedbackOption option = items.get(position);

    // Compares against the holder's current adapter position rather than the position argument.
    boolean selected = selectedPosition == holder.getAdapterPosition();

    VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(holder.itemView.getContext().getResources(), option.getIconResId(), null);

    // When the icon is not a vector drawable, the holder keeps whatever drawable it showed before
    // being recycled.
    if (vectorDrawable != null) {
      Drawable drawable = DrawableCompat.wrap(vectorDrawable);

      int color =
          ContextCompat.getColor(
              holder.itemView.getContext(),
              selected ? R.color.colorPrimary : R.color.nameDefaultBackground);
      // mutate gives this drawable its own state, so the tint does not carry over to other uses of
      // the same icon.
      DrawableCompat.setTint(drawable.mutate(), color);

      holder.icon.setImageDrawable(drawable);
    }

    holder.itemView.setSelected(selected);
    // Visibility is reset first because a recycled holder may have been hidden for an unknown
    // status.
    holder.indicator.setVisibility(View.VISIBLE);
    // Status 2 shows a tick, 1 a bang and 0 a cross; any other value hides the indicator.
    if (items.get(position).getStatus() == 2) {
      holder.indicator.setImageResource(R.drawable.ic_tick);
    } else if (items.get(position).getStatus() == 1) {
      holder.indicator.setImageResource(R.drawable.ic_bang);
    } else if (items.get(position).getStatus() == 0) {
      holder.indicator.setImageResource(R.drawable.ic_cross);
    } else {
      holder.indicator.setVisibility(View.GONE);
    }
    // rootView is the item view whose selected flag was just set, so this copies the highlight
    // onto the icon and text.
    if (holder.rootView.isSelected()) {
      holder.icon.setSelected(true);
      holder.text.setSelected(true);

    } else {
      holder.icon.setSelected(false);
      holder.text.setSelected(false);
    }

    holder.text.setText(option.getName());

    holder.rootView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The shared map is cleared each time so the key holds only this click, for example
            // {Feature Clicked=Layout} when the option is named Layout.
            analyticsParams.clear();
            analyticsParams.put("Feature Clicked", option.getName());
            FirebaseCrashlytics.getInstance()
                .setCustomKey("System Feedback", analyticsParams.toString());
            notifyItemChanged(selectedPosition);

            // Read at click time, so a row that moved since it was bound reports where it is now.
            selectedPosition = holder.getAbsoluteAdapterPosition();

            notifyItemChanged(selectedPosition);
            selectionListener.onOptionSelected(selectedPosition, option);
          }
        });
  }

  @Override
  public SystemFeedbackAdapterViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_system_feedback, parent, false);

    return new SystemFeedbackAdapterViewHolder((itemView));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class SystemFeedbackAdapterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon_image) AppCompatImageView icon;
    @BindView(R.id.icon_text) TypeAppCompatTextView text;
    @BindView(R.id.indicator) AppCompatImageView indicator;

    int redColor;
    int amberColor;
    int greenColor;

    View rootView;

    public SystemFeedbackAdapterViewHolder(View itemView) {
      super(itemView);
      rootView = itemView;

      ButterKnife.bind(this, itemView);

      redColor = ContextCompat.getColor(itemView.getContext(), R.color.red);
      amberColor = ContextCompat.getColor(itemView.getContext(), R.color.amber);
      greenColor = ContextCompat.getColor(itemView.getContext(), R.color.green);
    }
  }

  private FeedbackOptionListener selectionListener;
  private List<FeedbackOption> items = new ArrayList<>();
  private Map<String, String> analyticsParams = new HashMap<>();

  public SystemFeedbackAdapter(
      List<FeedbackOption> items, int defaultSelection, FeedbackOptionListener selectionListener) {
    this.items = items;
    this.selectionListener = selectionListener;
    this.selectedPosition = defaultSelection;
  }

  /**
   * Shifts the highlight by value and scrolls to it, or returns false without change when the
   * result leaves the list. For example, with 3 items and selection 2, a step of 1 gives 3, which
   * fails the bound, so the key is not consumed.
   */
  private boolean moveSelection(RecyclerView.LayoutManager layoutManager, int value) {

    int newPosition = selectedPosition + value;

    if (newPosition >= 0 && newPosition < getItemCount()) {
      notifyItemChanged(selectedPosition);
      selectedPosition = newPosition;
      notifyItemChanged(newPosition);
      layoutManager.scrollToPosition(selectedPosition);
      return true;
    }
    return false;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

    // Only key-down events for D-pad down and up are handled, moving by 1 and -1; every other
    // event returns false and passes on.
    recyclerView.setOnKeyListener(
        new View.OnKeyListener() {
          @Override
          public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
              if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return moveSelection(layoutManager, 1);
              } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return moveSelection(layoutManager, -1);
              }
            }
            return false;
          }
        });
  }
}
