/*
 * ArrayAdapter of strings whose filter asks a remote form endpoint for values that match the typed
 * text. The query uses the form set by setFormId and a service built with the token passed to the
 * constructor. performFiltering subscribes to getFormAsyncData and returns the results object that
 * the observer callbacks fill. publishResults replaces the adapter's list with the returned
 * values, or leaves it empty when results is null.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.config.ApiEndpoints;
import app.network.ApiClient;

import app.model.FormData;

import com.prilelia.resume.rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class RemoteFormAdapter extends ArrayAdapter<String>
{
	private ApiInterface apiService;

	private String formId;
	/**
	 * The latest request subscription, available through getSubscription.
	 */
	private Subscription subscription;
	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			final FilterResults results = new FilterResults();

			// Null or empty input skips the request and yields an empty list.
			if(constraint != null && constraint.length() != 0)
			{
				subscription = apiService.getFormAsyncData(formId, constraint.toString()).subscribe(new Observer<FormData>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// -1 marks a failed request; the check below turns it into a null return.
						results.count = -1;
					}

					@Override
					public void onNext(FormData strings) {
						results.count = strings.getValues().size();
						results.values = strings.getValues();
					}
				});
			}
			else
			{
				results.count = 0;
				results.values = new ArrayList<String>();
			}

			if(results.count == -1)
			{
				return null;
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			items.clear();


			// A null result, from a failed request, leaves the list empty instead of keeping
			// earlier values.
			if(results != null)
			{
				items.addAll((List<String>) results.values);
			}
			notifyDataSetChanged();
		}

	};

	private List<String> items;

	public RemoteFormAdapter(Context context, int resource, int textViewResourceId, List<String> objects, String akittoken) {
		super(context, resource, textViewResourceId, objects);
		this.items = objects;

		apiService =
				ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accountsBaseUrl, akittoken);
	}

	public Subscription getSubscription() {
		return subscription;
	}

	/**
	 * Needed before filtering, since formId is sent with every query.
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
