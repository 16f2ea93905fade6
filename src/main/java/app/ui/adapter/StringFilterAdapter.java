/*
 * ArrayAdapter of strings whose filter splits both the typed text and each item on spaces. It
 * keeps an item only when every typed term is a prefix of some word in it, ignoring case. allItems
 * is a copy taken at construction and is searched on each pass, while items is the adapter's own
 * list and is refilled in publishResults.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringFilterAdapter extends ArrayAdapter<String> {


	/**
	 * Filled only in the constructor; this is the list each filtering pass searches.
	 */
	List<String> allItems;
	List<String> items;

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults queryResults = new FilterResults();

            // A null constraint restores every item.
            if (constraint == null) {
                queryResults.count = allItems.size();
                queryResults.values = allItems;
            } else {

                List<String> filteredList = new ArrayList<>();
                String constString = constraint.toString().toLowerCase(Locale.ENGLISH);
                for (String show : allItems) {
                    String[] searchableList = show.toLowerCase(Locale.ENGLISH).split(" ");
                    // Example: "sen jav" keeps "Senior Java Developer" because "sen" prefixes
                    // "senior" and "jav" prefixes "java", but drops "Java Tester" because no word
                    // starts with "sen". Typing only spaces gives no terms, so found stays false
                    // and nothing is kept.
                    String[] constraintList = constString.split(" ");
                    // After the loops, found holds the result for the last term checked; because a
                    // failing term ends the outer loop, true means every term matched.
                    boolean found = false;
                    // every term must match some word; the first term that matches none drops the item
                    for (int i1 = 0; i1 < constraintList.length; i1++) {
                        String constraintTerm = constraintList[i1];

                        for (int y = 0; y < searchableList.length; y++) {
                            String searchable = searchableList[y];
                            // Reassigned for each word, but the break stops at the first match, so
                            // a later word cannot reset found to false.
                            found = searchable.startsWith(constraintTerm);
                            if (found) {
                                break;
                            }
                        }
                        if (!found) {
                            break;
                        }
                    }
                    if (found) {
                        filteredList.add(show);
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
            // Refills the adapter's backing list in place, so allItems must stay a separate copy.
            items.clear();
            items.addAll((List<String>) results.values);
            notifyDataSetChanged();
        }

    };




    public StringFilterAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.items = objects;
        allItems = new ArrayList<String>();
        if (items != null)
            allItems.addAll(items);
    }


	@Override
	public int getCount() {
		// Null-safe because the constructor accepts a null list.
		return items == null ? 0 : items.size();
	}


	@Override
	public Filter getFilter() {
		return filter;
	}
}
