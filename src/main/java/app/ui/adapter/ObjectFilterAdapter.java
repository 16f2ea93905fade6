/*
 * ArrayAdapter of NamedItem whose filter keeps an item when any space-separated word of its name
 * starts with the typed text, ignoring case. allItems is a copy taken at construction and is the
 * source for every filtering pass. items is the list given to the adapter and is refilled in
 * publishResults, so the shown list can shrink and grow again.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import form.NamedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ObjectFilterAdapter extends ArrayAdapter<NamedItem> {


	/**
	 * Filled only in the constructor, so later changes to the adapter's list are not searched.
	 */
	List<NamedItem> allItems;
	List<NamedItem> items;

	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults queryResults = new FilterResults();

			// A null constraint restores the full list.
			if(constraint == null)
			{
				queryResults.count = allItems.size();
				queryResults.values = allItems;
			}
			else
			{

				List<NamedItem> filteredList = new ArrayList<>();
				String constString = constraint.toString().toLowerCase(Locale.ENGLISH);
				for (NamedItem modelItem : allItems){
					// Example: "eng" matches "Software Engineer" through its second word, but
					// "dev" does not match "Web-dev", because only spaces split words.
					String[] searchableList = modelItem.getName().toLowerCase(Locale.ENGLISH).split(" ");
					for(int y = 0; y < searchableList.length; y++)
					{
						String searchable = searchableList[y];
						if(searchable.startsWith(constString))
						{
							filteredList.add(modelItem);
							// Stops at the first matching word so each item is added at most once.
							break;
						}
					}
				}
				queryResults.count = filteredList.size();
				queryResults.values = filteredList;
			}


			return queryResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			// Refills the adapter's own backing list in place, which is why allItems has to be a
			// separate copy.
			items.clear();
			items.addAll((List<NamedItem>) results.values);
			notifyDataSetChanged();
		}

	};



	public ObjectFilterAdapter(Context context, int resource, int textViewResourceId, List<NamedItem> objects) {
		super(context, resource, textViewResourceId, objects);
		this.items = objects;
		allItems = new ArrayList<NamedItem>();
		if (items != null)
			allItems.addAll(items);
	}


	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}


	@Override
	public Filter getFilter() {
		return filter;
	}
}
