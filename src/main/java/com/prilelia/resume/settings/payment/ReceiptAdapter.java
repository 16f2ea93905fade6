/*
 * Shows a list of receipts in a RecyclerView, using one item layout for every row. In verification
 * mode the first row is a full receipt with title and logo, and all other rows are compact with
 * both hidden. The list is held by reference, so the owner changes its contents and then notifies
 * the adapter instead of passing a new list. View type 0 selects the compact holder and 1 the full
 * one, which ties getItemViewType to onCreateViewHolder.
 */
package com.prilelia.resume.settings.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.AppUtils;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.settings.Receipt;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.List;
import java.util.Locale;

public class ReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned and filled by ReceiptFragment; never replaced here.
     */
    private List<Receipt> receipts;
    private boolean verification;

    ReceiptAdapter(List<Receipt> receipts, boolean verification) {
        this.receipts = receipts;
        this.verification = verification;
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With verification on, position 0 is type 1 and positions 1, 2, ... are type 0. With it
        // off, every row is type 0.
        if (verification && position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both checks run, but both holder classes extend ReceiptViewHolder separately, so exactly
        // one of them binds.
        if (holder instanceof FullReceiptViewHolder) {
            ((FullReceiptViewHolder) holder).bindReceipt(receipts.get(position));
        }
        if (holder instanceof CompactReceiptViewHolder) {
            ((CompactReceiptViewHolder) holder).bindReceipt(receipts.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_primary_receipt, parent, false);
        switch (viewType) {
            case 0:
                return new CompactReceiptViewHolder(itemView);
            case 1:
                return new FullReceiptViewHolder(itemView);
            // getItemViewType returns only 0 or 1, so this branch is not reached.
            default:
                return null;
        }
    }

    public static class ReceiptViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TypeAppCompatTextView title;
        @BindView(R.id.logo)
        AppCompatImageView logo;
        @BindView(R.id.order_id)
        TypeAppCompatTextView orderId;
        @BindView(R.id.payment_amount)
        TypeAppCompatTextView paymentAmount;
        @BindView(R.id.date)
        TypeAppCompatTextView date;
        @BindView(R.id.time)
        TypeAppCompatTextView time;
        @BindView(R.id.payment_type)
        TypeAppCompatTextView paymentType;
        @BindView(R.id.name)
        TypeAppCompatTextView name;
        @BindView(R.id.address)
        TypeAppCompatTextView address;
        @BindView(R.id.pin)
        TypeAppCompatTextView pin;
        @BindView(R.id.phone)
        TypeAppCompatTextView phone;
        @BindView(R.id.contact_us)
        TypeAppCompatTextView contactUs;

        ReceiptViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindReceipt(Receipt receipt) {
            orderId.setText(String.valueOf(receipt.getId()));
            paymentAmount.setText(receipt.getCurrency() + " " + receipt.getAmount());
            date.setText(receipt.getCreatedAt());
            time.setText("Paid " + AppUtils.formatRelativeSeconds(receipt.getTimeAgo()));
            paymentType.setText(receipt.getGateway());
            name.setText(receipt.getName());

            // Joins with a space after the street and commas after city and state. "12 Main St",
            // "Springfield", "IL", "US" gives "12 Main St Springfield, IL, US".
            address.setText(receipt.getAddress() + " " + receipt.getCity() + ", " +
                    receipt.getState() + ", " + receipt.getCountry());
            // A zip of "560001" is shown as "Zip-560001".
            pin.setText(String.format(Locale.US, "Zip-%s", receipt.getZip()));

            phone.setText(String.format(Locale.US, "Phone: %s", receipt.getPhone()));
            // The contact view is hidden on every receipt row.
            contactUs.setVisibility(View.GONE);
        }
    }

    private static class CompactReceiptViewHolder extends ReceiptViewHolder {
        CompactReceiptViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindReceipt(Receipt receipt) {
            // The parent binds first, then title and logo are hidden. RecyclerView reuses a holder
            // only for rows of the same view type, so these views never need to be shown again.
            super.bindReceipt(receipt);

            // we don't want to show the header / title on receipt list
            title.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
        }
    }

    private static class FullReceiptViewHolder extends ReceiptViewHolder {
        FullReceiptViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindReceipt(Receipt receipt) {
            // Adds nothing, so title and logo keep the visibility set in the item layout.
            super.bindReceipt(receipt);
        }
    }
}
